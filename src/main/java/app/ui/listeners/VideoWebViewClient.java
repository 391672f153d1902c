/*
 * Tencent smtt web view client for VideoActivity that keeps every navigation in the same web view
 * and reapplies forced fullscreen each time a page finishes loading.
 */
package app.ui.listeners;

import com.ss.cat.activity.VideoActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class VideoWebViewClient extends WebViewClient {
    private final VideoActivity activity;

    public VideoWebViewClient(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL here and returning true handles every link in place, whatever its
        // scheme.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        VideoActivity.forceEnableFullscreen(activity);
    }

}
