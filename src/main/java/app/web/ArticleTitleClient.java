/*
 * Web chrome client that passes each page title reported by the WebView to
 * VideoParseDialog.updateTitle for the given dialog, after the default handling.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ArticleTitleClient extends WebChromeClient {

    private final VideoParseDialog videoParseDialog;

    public ArticleTitleClient(VideoParseDialog videoParseDialog) {
        super();
        this.videoParseDialog = videoParseDialog;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        VideoParseDialog.updateTitle(videoParseDialog, title);
    }
}
