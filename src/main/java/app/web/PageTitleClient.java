/*
 * Does the same title forwarding for a MediaDialog: each title reported by the WebView goes to
 * MediaDialog.updateTitle after the default handling.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PageTitleClient extends WebChromeClient  {

    private final MediaDialog mediaDialog;

    public PageTitleClient(MediaDialog mediaDialog) {
        super();
        this.mediaDialog = mediaDialog;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        MediaDialog.updateTitle(mediaDialog, title);
    }
}
