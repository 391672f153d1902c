/*
 * Observer that, when a String result succeeds, asks the detail activity to show its detail view;
 * the string itself is not used, and the view passed in goes only to BaseObserver.
 */
package app.detail;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.activity.detail.DetailActivity;

/**
 * 刷新 UI
 */
public class ActivityRefreshCallback extends BaseObserver<String> {
    public final DetailActivity activity;

    public ActivityRefreshCallback(DetailActivity activity, MvpView mvpView) {
        super(mvpView);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        activity.showDetail();
    }
}
