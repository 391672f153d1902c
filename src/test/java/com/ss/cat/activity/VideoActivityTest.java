/*
 * Opens VideoActivity with a url and title extra and checks what it does with them. The wrapped
 * platform WebView must have loaded that exact url with JavaScript on, and a VideoJsBridge must be
 * registered under the name "Android". The toolbar must show the title.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.VideoJsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void loadsUrlInX5WebViewWithJsBridge() {
        // Only the recorded load is checked, so nothing has to answer on port 1.
        String url = "http://127.0.0.1:1/play/1.html";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "第1集");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // activity.webView is a wrapper; getView yields the platform WebView whose shadow records
        // loads and JavaScript interfaces.
        WebView page = (WebView) activity.webView.getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof VideoJsBridge);
        assertEquals("第1集", activity.toolbar.getTitle().toString());
    }
}
