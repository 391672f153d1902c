/*
 * Fixes the start-up order for presenter-backed screens, so subclasses fill in the steps instead
 * of overriding onCreate themselves.
 */
package com.qunxun.baselib.base;

import android.content.Intent;
import android.os.Bundle;

import app.mvp.BasePresenter;

/**
 * Runs handleIntent, setContentView, the presenter's attach, initView, initListener and initData
 * in that order; the presenter is detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    public P presenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void handleIntent(Intent intent);

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        setContentView(getLayoutId());
        // The presenter is created and attached after the layout is set but before initView,
        // initListener and initData, so those steps may already call it. createPresenter may
        // return null, and both attach and detach check for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
