/*
 * Opens MediaWebActivity with a site and a key and checks the SearchWebFragment it hosts. The site
 * name picks the search page that is loaded with the key, and the floating button stays hidden.
 * Captured media URLs are parsed, and the menu item with id 1 hands the parsed URL to a dialog
 * tagged play.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fragment.SearchWebFragment;

import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaWebActivityTest {

    @Test
    public void hostedSiteSearchPlaysTheCapturedMediaUrl() {
        Intent intent = new Intent().putExtra("site", "qq").putExtra("key", "abc");
        MediaWebActivity activity = Robolectric.buildActivity(MediaWebActivity.class, intent).setup().get();
        SearchWebFragment page = (SearchWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("https://m.v.qq.com/search.html?act=0&keyWord=abc", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.getView().findViewById(R.id.fab).getVisibility());

        // A media URL whose query holds no URL is kept whole; an embedded one is taken out.
        page.captureUrl("http://127.0.0.1:1/v.m3u8?token=x");
        assertEquals("http://127.0.0.1:1/v.m3u8?token=x", page.parsedUrl);
        page.captureUrl("http://127.0.0.1:1/p.m3u8?url=http://127.0.0.1:2/real.mp4");
        assertEquals("http://127.0.0.1:2/real.mp4", page.parsedUrl);

        // The dialog is added through the child fragment manager by posted work, so the looper is
        // idled before it is looked up.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(activity.getMainLooper()).idle();
        Fragment dialog = page.getChildFragmentManager().findFragmentByTag("play");
        assertEquals("http://127.0.0.1:2/real.mp4", dialog.getArguments().getString("videoLink"));
    }
}
