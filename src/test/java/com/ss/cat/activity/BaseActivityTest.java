/*
 * Checks the shared toolbar behaviour through WebviewActivity: the intent's title extra becomes
 * the action bar title, and the home menu item, the back arrow, finishes the activity.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void toolbarShowsTheTitleAndItsBackArrowClosesTheScreen() {
        // The data URI points at port 1 on the loopback address, so the test does not depend on
        // any page actually loading.
        Intent intent = new Intent().putExtra("title", "标题").setData(Uri.parse("http://127.0.0.1:1/a.html"));
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("标题", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
