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

/**
 * Shows the article at AppConfig.helpPageUrl as text.
 */
public class EssenceActivity extends BaseActivity {
    private TextView essenceTv;

    public static void showEssence(EssenceActivity activity, String text) {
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
        Observable.fromCallable(() -> HttpUtils.get(AppConfig.helpPageUrl))
                .compose(RxTransformers.applySchedulers(this))
                .subscribe(new EssenceLoadCallback(this, this));
    }
}
