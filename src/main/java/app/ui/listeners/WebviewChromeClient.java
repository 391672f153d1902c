/*
 * Chrome client for WebviewActivity that feeds load progress to the activity's progress bar. It
 * also uses the page title as the activity's title, but only when the activity does not have one
 * yet.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.cat.activity.WebviewActivity;

public class WebviewChromeClient extends WebChromeClient {
    private final WebviewActivity activity;

    public WebviewChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebviewActivity.progressBarOf(activity).setProgress(newProgress);
        // The bar is hidden at 100, and nothing in this class makes it visible again.
        if (newProgress == 100) {
            WebviewActivity.progressBarOf(activity).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // An existing activity title takes priority, and an empty page title is ignored.
        if (TextUtils.isEmpty(WebviewActivity.titleOf(activity)) && !TextUtils.isEmpty(title)) {
            activity.initTitle(title);
        }
    }

}
