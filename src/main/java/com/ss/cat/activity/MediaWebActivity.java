/*
 * Two modes, chosen by extra "site". Without it, the activity's WebView loads extra "url", and the
 * static updateTitle and progressBarOf let its clients reach the title and the progress bar. With
 * it, the WebView is hidden, and a SearchWebFragment for that site is added and searched for extra
 * "key". The "播放" menu item exists only in the second mode.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.fragment.SearchWebFragment;
import app.model.KeyHolder;
import app.ui.listeners.MediaWebChromeClient;
import app.ui.listeners.MediaWebViewClient;

import com.svo.tp.R;

/**
 * Shows the page of extra "url" in a WebView, or, with extras "site" and "key", that site's search
 * page in a SearchWebFragment, whose parse() the menu's "播放" calls in place of its hidden fab.
 */
public class MediaWebActivity extends BaseActivity {
    /**
     * Id of the "播放" menu item; only onOptionsItemSelected compares against it.
     */
    private static final int PARSE = 1;

    private WebView webView;
    private ProgressBar progressBar;
    private SearchWebFragment webFragment;
    private String url, site, key;

    public static void updateTitle(MediaWebActivity a) {
        a.getSupportActionBar().setTitle(a.webView.getTitle());
    }

    public static ProgressBar progressBarOf(MediaWebActivity a) {
        return a.progressBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_web;
    }

    @Override
    public void parseIntent(Intent intent) {
        url = intent.getStringExtra("url");
        site = intent.getStringExtra("site");
        key = intent.getStringExtra("key");
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new MediaWebChromeClient(this));
        webView.setWebViewClient(new MediaWebViewClient(this));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Without a site the fragment is never made, so webFragment stays null and the menu adds
        // no item.
        if (site == null) {
            webView.loadUrl(url);
            return;
        }
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        webFragment = SearchWebFragment.newInstance(site);
        // commitNow attaches the fragment before initData returns, so it is in place by
        // onPostCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment has its WebView from onStart on.
        if (webFragment != null) webFragment.search(new KeyHolder(key));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (webFragment != null) {
            menu.add(Menu.NONE, PARSE, Menu.NONE, "播放").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item exists only when webFragment is non-null, so reaching parse() means the
        // fragment was created.
        if (item.getItemId() != PARSE) return super.onOptionsItemSelected(item);
        webFragment.parse();
        return true;
    }
}
