/*
 * Maps the MvpView callbacks onto the app's shared loading dialog and short toasts, and adds a
 * class-based startActivity shortcut; being an RxAppCompatActivity, it can bind Rx streams to its
 * own lifecycle.
 */
package com.qunxun.baselib.base;

import android.content.Intent;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.base.LoadingDialog;
import app.cache.util.ToastUtils;
import app.mvp.MvpView;

/**
 * An activity that is a LifecycleProvider and an MvpView: loading goes through the shared
 * LoadingDialog, messages are toasts.
 */
public class BaseActivity extends RxAppCompatActivity implements MvpView {

    public void showLoadingDialog() {
        LoadingDialog.show(this);
    }

    public void stopLoadingDialog() {
        LoadingDialog.stopLoading();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        stopLoadingDialog();
    }

    /**
     * The state argument is ignored; only msg is shown, as a short toast.
     */
    @Override
    public void showMsg(String state, String msg) {
        ToastUtils.showShortToastIn(this, msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
