/*
 * Downloads the help page, strips it to its body HTML and hands the string to EssenceLoadCallback;
 * the static showEssence lets such a callback put it on screen.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import app.cache.util.AppConfig;
import app.cache.util.HttpUtils;
import app.rx.RxTransformers;
import app.ui.listeners.EssenceLoadCallback;

import com.svo.tp.R;

import io.reactivex.Observable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Shows the article at AppConfig.helpPageUrl as text.
 */
public class EssenceActivity extends BaseActivity {
    private TextView essenceTv;

    public static void showEssence(EssenceActivity activity, String text) {
        // Html.fromHtml turns the markup into styled text, so tags such as links and bold show as
        // formatting rather than as raw characters.
        activity.essenceTv.setText(Html.fromHtml(text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_essence;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        essenceTv = findViewById(R.id.essenceTv);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // only the page's body, without scripts and styles: they are not text to read
        Observable.fromCallable(() -> {
            // Runs inside fromCallable, so the network read happens only on subscribe, and an
            // exception reaches the callback as an error.
            Document page = Jsoup.parse(HttpUtils.get(AppConfig.helpPageUrl));
            page.select("script, style").remove();
            return page.body().html();
        })
                .compose(RxTransformers.applySchedulers(this))
                .subscribe(new EssenceLoadCallback(this, this));
    }
}
