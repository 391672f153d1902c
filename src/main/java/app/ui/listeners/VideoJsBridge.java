/*
 * Object exposed to page JavaScript for VideoActivity; each @JavascriptInterface method can be
 * called from the page. Only onX5ButtonClicked does anything, forcing fullscreen on the activity;
 * the other three just log.
 */
package app.ui.listeners;

import android.util.Log;
import android.webkit.JavascriptInterface;

import app.cache.util.Marker;

import com.ss.cat.activity.VideoActivity;

public class VideoJsBridge implements Marker {
    private final VideoActivity activity;

    public VideoJsBridge(VideoActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        // This is the same fullscreen call that VideoWebViewClient makes when a page finishes
        // loading.
        VideoActivity.forceEnableFullscreen(activity);
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        Log.d("VideoActivity", "onCustomButtonClicked() called");
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        Log.d("VideoActivity", "onLiteWndButtonClicked() called");
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        Log.d("VideoActivity", "onPageVideoClicked() called");
    }

}
