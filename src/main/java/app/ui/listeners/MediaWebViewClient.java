/*
 * Web view client for MediaWebActivity that cancels navigation to any scheme other than http or
 * https and records each page URL as it starts loading. That recorded pageUrl lets
 * shouldOverrideUrlLoading load a request for the current page explicitly; other http(s) links
 * fall through to the default handling.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.cat.activity.MediaWebActivity;

public class MediaWebViewClient extends WebViewClient {
    private final MediaWebActivity activity;

    /**
     * Set in onPageStarted and null until the first page starts.
     */
    private String pageUrl;

    public MediaWebViewClient(MediaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            String scheme = Uri.parse(url).getScheme();
            // Returning true cancels the navigation, so links with app or intent schemes are
            // dropped instead of opened.
            if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                return true;
            }
        }

        // A request for the URL that has just started loading is loaded explicitly in this web
        // view and then consumed.
        if (pageUrl != null && pageUrl.equals(url)) {
            view.loadUrl(url); // 可以正常打开网页
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("MediaWebActivity", "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
    }

}
