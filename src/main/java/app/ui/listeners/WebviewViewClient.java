/*
 * Web view client for WebviewActivity that opens each link starting with "http" in a new
 * WebviewActivity instead of the current page, and loads any other URL in place.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.cat.activity.WebviewActivity;

public class WebviewViewClient extends WebViewClient {
    private final WebviewActivity activity;

    public WebviewViewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This prefix check also matches https links.
        if (url.startsWith("http")) {
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // This always returns true, so the web view never handles navigation on its own.
        return true;
    }

}
