/*
 * Drives the app from its launcher intent through the splash screen to the home screen under
 * Robolectric. The main looper's fake clock steps past the splash timeout. The test checks that
 * the launcher resolves to SplashActivity and that one view sits in its container before any
 * navigation. After five simulated seconds the next started activity must be MainActivity, and the
 * splash must be finishing. show and collect then print the visible text of each screen reached by
 * walking its view tree.
 */
package com.ss.cat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.cat.App;
import com.ss.cat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashAdThenOpensHomeWhenItTimesOut() {
        Intent launch = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling runs posted work without moving the clock, so the ad is in place but the timed
        // hand-off to home has not fired yet.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, SplashActivity.containerOf(splash).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // idleFor advances the fake clock by five seconds and runs whatever became due, which is
        // the only thing that starts MainActivity here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The README's start command: what each screen reached shows.
        show(splash);
        show(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    private static void show(Activity screen) {
        shadowOf(getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        // Prints one line per screen, "[SimpleName] title: | text | text", with texts in
        // depth-first order of the view tree.
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + screen.getTitle() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Returning before the ViewGroup branch means a hidden view's whole subtree is skipped,
        // even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
