/*
 * Shows either a remote URL or an HTML string in a system WebView. parseIntent takes the title
 * extra and, if present, the intent data URI as url. initView configures the WebView with
 * JavaScript, DOM storage, mixed content, a chrome client, a view client and a download listener.
 * initData picks the source. With no url, the "content" extra is loaded as HTML. For iteye, csdn
 * or oschina URLs, the article text is extracted in the background and delivered to
 * WebviewLoadCallback. Any other URL is loaded directly. Static accessors expose fields and HTML
 * fragments to the listener classes.
 */
package com.ss.cat.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.cache.util.HttpUtils;
import app.cache.util.ToastUtils;
import app.ui.listeners.WebviewChromeClient;
import app.ui.listeners.WebviewLoadCallback;
import app.ui.listeners.WebviewViewClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.svo.tp.R;

import us.codecraft.xsoup.Xsoup;

public class WebviewActivity extends BaseActivity {
    public ProgressBar progressBar;
    public String url;
    public String title;
    public WebView webView;
    /**
     * htmlHead opens a style block and htmlBodyOpen closes it before the body, so CSS text fits
     * between the two and body content goes before htmlSuffix.
     */
    public String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">" +
            "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=\">" +
            "<style type=\"text/css\">";
    public String htmlBodyOpen = "</style></head><body>";
    public String htmlSuffix = "</body></html>";

    /**
     * Static read accessors let the listener classes in other packages read these fields.
     */
    public static ProgressBar progressBarOf(WebviewActivity activity) {
        return activity.progressBar;
    }

    public static String titleOf(WebviewActivity activity) {
        return activity.title;
    }

    public static String htmlHeadOf(WebviewActivity activity) {
        return activity.htmlHead;
    }

    public static String htmlBodyOpenOf(WebviewActivity activity) {
        return activity.htmlBodyOpen;
    }

    public static String htmlSuffixOf(WebviewActivity activity) {
        return activity.htmlSuffix;
    }

    public static WebView webViewOf(WebviewActivity activity) {
        return activity.webView;
    }

    /**
     * Sends each WebView download to the system DownloadManager, then closes the activity.
     */
    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The file name comes from the URL, the Content-Disposition header and the MIME type.
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

            // Package archives are forced to end in .apk. For example, mimetype
            // "application/vnd.android.package-archive" with the guessed name "file.bin" becomes
            // "file.bin.apk", while "App.APK" is left as it is because the check is
            // case-insensitive.
            if (mimetype != null && mimetype.contains("android.package-archive") && !filename.toLowerCase().endsWith(".apk")) {
                filename += ".apk";
            }

            // Files go into the public Downloads directory under the qmedia subfolder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "qmedia/" + filename);
            request.setTitle(filename);

            if (!TextUtils.isEmpty(mimetype)) {
                request.setMimeType(mimetype);
            }

            // After the request is queued the user is told it started, and the activity finishes.
            manager.enqueue(request);
            ToastUtils.showToast(getApplicationContext(), "开始下载...", Toast.LENGTH_LONG);
            WebviewActivity.this.finish();
        }
    }

    /**
     * The map step runs on the io scheduler and the result is observed on the main thread. A fetch
     * or XPath failure is printed and leaves content as "", and URLs matching no site also yield
     * "".
     */
    public final void fetchArticle() {
        Observable.just(url).map(s -> {
            String content = "";
            try {
                String html = HttpUtils.fetchCached(url);
                if (url.contains("iteye")) {
                    content = Xsoup.select(html, "//div[@class='blog_content']/allText()").get();
                } else if (url.contains("oschina")) {
                    // For oschina, the second paragraph is tried first; if that is empty, the text
                    // of all paragraphs is used.
                    content = Xsoup.select(html, "//div[@id='articleContent']/p[2]/allText()").get();
                    if (TextUtils.isEmpty(content))
                        content = Xsoup.select(html, "//div[@id='articleContent']/p/allText()").get();
                } else if (url.contains("csdn")) {
                    content = Xsoup.select(html, "//div[@class='article_content']/allText()").get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WebviewLoadCallback(this, this));
    }

    @Override
    public void initData() {
        // With no url, only a non-empty "content" extra is shown. With neither, the WebView stays
        // blank.
        if (TextUtils.isEmpty(url)) {
            String content = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } else {
            if (url.contains("iteye") || url.contains("csdn") || url.contains("oschina")) {
                fetchArticle();
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initView() {
        // title is the value parseIntent read from the "title" extra.
        initTitle(title);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setDownloadListener(new WebviewActivity.DownloadStarter());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(false);
        // setMediaPlaybackRequiresUserGesture is only called on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists from API 21, so older devices keep their default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebviewChromeClient(this));
        webView.setWebViewClient(new WebviewViewClient(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Back steps through the WebView history first and only leaves the activity when there is
     * none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        title = intent.getStringExtra("title");
        // url is only set from the intent data URI; with none it stays null, and initData then
        // uses the "content" extra.
        if (intent.getData() != null) {
            url = intent.getData().toString();
        }
    }
}
