/*
 * Adapts an RxJava Observer to an MvpView. onSubscribe turns the loading state on, and onError or
 * onComplete turns it off, whichever ends the stream. Subclasses implement onSuccess and may
 * override onFailure or onError(code, msg, flag) to change how errors are shown.
 */
package app.observer;

import java.io.IOException;

import app.cache.util.ToastUtils;
import app.mvp.MvpView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one request: each value goes to onSuccess, each error to onError(code, msg, flag)
 * and from there to onFailure. With isLoading, the view shows its loading state until the
 * request ends.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final MvpView view;
    private final boolean isLoading;

    public BaseObserver(MvpView view) {
        this(view, false);
    }

    public BaseObserver(MvpView view, boolean isLoading) {
        this.view = view;
        this.isLoading = isLoading;
    }

    public abstract void onSuccess(T t);

    /**
     * Shows msg through the view, or as a toast when there is no view.
     */
    public void onFailure(String code, String msg, boolean netError) {
        if (view != null) {
            view.showMsg(code, msg);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    public void onError(String code, String msg, boolean hideDefError) {
        onFailure(code, msg, hideDefError);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isLoading && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        // An IOException, also when wrapped, is a network error.
        boolean netError = e instanceof IOException || e.getCause() instanceof IOException;
        // toString stands in for a null message, so msg is never null.
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        // The code is "net_error" or "error", and the flag travels on as onFailure's netError.
        onError(netError ? "net_error" : "error", msg, netError);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (isLoading && view != null) {
            view.hideLoading();
        }
    }
}
