/*
 * Hosts a web page in an X5 WebView set up for video playback. onCreate checks whether the X5 core
 * can be loaded. If it can, load runs at once. If not, it shows a loading message and starts X5
 * initialisation with a VideoInitCallback that holds this activity. load builds the layout and
 * reads the "url" and "title" extras. It then configures the WebView, attaches the shared client
 * and a JavaScript bridge, loads the page and requests X5 fullscreen playback. The static helpers
 * let other classes start load or fullscreen on a given activity.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.base.LoadingDialog;
import app.ui.listeners.VideoInitCallback;
import app.ui.listeners.VideoJsBridge;
import app.ui.listeners.VideoWebViewClient;

import com.ss.cat.App;
import com.ss.cat.util.X5WebView;
import com.svo.tp.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

public class VideoActivity extends AppCompatActivity {
    public String title;
    /**
     * Created during construction with this activity, and handed to the WebView in load.
     */
    public WebViewClient client = new VideoWebViewClient(this);
    public Toolbar toolbar;
    public X5WebView webView;

    public static void startLoad(VideoActivity activity) {
        activity.load();
    }

    public static void forceEnableFullscreen(VideoActivity activity) {
        activity.enableX5Fullscreen();
    }

    /**
     * The toolbar keeps its layout title when the argument is empty, and its back icon closes the
     * activity.
     */
    public void initTitle(String title) {
        toolbar = findViewById(R.id.toolbar);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_normal);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * The layout is set here rather than in onCreate, so the view fields stay null until this has
     * run.
     */
    public final void load() {
        setContentView(R.layout.activity_video);
        webView = findViewById(R.id.webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // With no "title" extra the toolbar gets a fixed fallback title.
            initTitle("视频播放");
        } else {
            initTitle(title);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Lets the page start media without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(client);
        // Page scripts reach the VideoJsBridge under the global name "Android".
        webView.addJavascriptInterface(new VideoJsBridge(this), "Android");
        webView.loadUrl(url);
        // Runs after loadUrl on the same WebView, so the video parameters apply to the page being
        // loaded.
        enableX5Fullscreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("VideoActivity", "onCreate:canLoadX5: " + QbSdk.canLoadX5(App.context) + QbSdk.canOpenWebPlus(App.context));
        // The X5 check decides between loading now and initialising the environment first, with
        // the loading dialog shown meanwhile.
        if (QbSdk.canLoadX5(App.context)) {
            load();
        } else {
            LoadingDialog.showMessage(this, "首次初始化中...");
            QbSdk.initX5Environment(App.context, new VideoInitCallback(this));
        }
    }

    // 开启X5全屏播放模式
    public final void enableX5Fullscreen() {
        try {
            // With no X5 extension nothing is sent, and only a warning is logged.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);// false表示X5全屏

                data.putBoolean("supportLiteWnd", false);// false：关闭小窗
                data.putInt("DefaultVideoScreen", 2);// 2：以全屏开始播放
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            } else {
                Log.w("VideoActivity", "enableX5FullscreenFunc: getX5WebViewExtension is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
