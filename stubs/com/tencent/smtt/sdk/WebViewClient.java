// Stand-in for the Tencent X5 engine's com.tencent.smtt.sdk.WebViewClient (the engine is fetched at run time and can't be had here).
package com.tencent.smtt.sdk;

/**
 * Page callbacks of the stand-in WebView. By default links load in the view itself.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
