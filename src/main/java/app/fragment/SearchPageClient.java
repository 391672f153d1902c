/*
 * Reports a WebView's page events back to its SearchWebFragment. onPageStarted records the page
 * URL and clears the fragment's parsedUrl. On Lollipop and later, each resource request goes to
 * captureUrl so media addresses can be found. onPageFinished runs the fragment's page cleanup and,
 * on matching hosts, injects the banner script. Both navigation overrides swallow non-http(s)
 * schemes and reload the current page URL inside this WebView.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SearchPageClient extends WebViewClient  {
    /**
     * The URL of the last page start, compared in the overrides to spot a navigation to the page
     * already being loaded.
     */
    public String pageUrl;
    private SearchWebFragment searchWebFragment;

    public SearchPageClient(SearchWebFragment fragment) {
        this.searchWebFragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("WebFragment", "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");

        searchWebFragment.cleanPage(view,url);

        //如果是该url, 就注入J到view
        if(url.matches("(?i)https?://\\S{1,9}\\.(qq|1905).com\\S+")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript exists from KitKat; older versions run the same script
                // through a javascript: URL.
                view.evaluateJavascript(
                        searchWebFragment.bannerScript + searchWebFragment.playTipScript, value -> {

                        });
            } else {
                view.loadUrl("javascript:" + searchWebFragment.bannerScript +
                        searchWebFragment.playTipScript);
            }
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageUrl = url;
        // Clearing here means a media address captured on the previous page is never offered by
        // parse for the new one.
        searchWebFragment.parsedUrl = "";
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // WebResourceRequest.getUrl needs Lollipop, so older devices capture nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            searchWebFragment.captureUrl(url);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Returning true without loading leaves the WebView on its current page instead of
            // trying to open a custom scheme.
            if (!scheme.equalsIgnoreCase("http")
                    && !scheme.equalsIgnoreCase("https")) {
                //这样可以拦截自定义scheme
                return true;
            }
        }
        // When the target equals the started page URL, it is loaded directly in this view and
        // reported as handled.
        if (pageUrl != null && pageUrl.equals(url)) {//无重定向，继续加载。
            view.loadUrl(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The same checks as the String overload, reached through the request-based callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!(scheme.equalsIgnoreCase("http")
                        || scheme.equalsIgnoreCase("https"))) {
                    //这样可以拦截自定义scheme
                    return true;
                }
            }
            if (pageUrl != null && pageUrl.equals(url)) {//无重定向，继续加载。
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
        return true;
    }
}
