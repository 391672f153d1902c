/*
 * Chrome client for MediaWebActivity that refreshes the activity's title whenever the page reports
 * one and mirrors load progress on the activity's progress bar.
 */
package app.ui.listeners;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.cat.activity.MediaWebActivity;

public class MediaWebChromeClient extends WebChromeClient {
    private final MediaWebActivity activity;

    public MediaWebChromeClient(MediaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The received title is not passed on; updateTitle is given only the activity.
        MediaWebActivity.updateTitle(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MediaWebActivity.progressBarOf(activity).setProgress(newProgress);
        // The bar is hidden at 100 and shown again for any lower value, so it reappears when the
        // next page starts loading.
        if (newProgress == 100) {
            MediaWebActivity.progressBarOf(activity).setVisibility(View.INVISIBLE);
        } else {
            MediaWebActivity.progressBarOf(activity).setVisibility(View.VISIBLE);
        }
    }

}
