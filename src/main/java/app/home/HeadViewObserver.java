/*
 * Hands the channel array that HomePresenter.loadHeadView reads from ChannelDao to the view's head
 * area on success; the failure override is empty.
 */
package app.home;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import org.json.JSONArray;

public class HeadViewObserver extends BaseObserver<JSONArray> {

    private final HomePresenter presenter;

    public HeadViewObserver(HomePresenter presenter, MvpView mvpView, boolean isLoading) {
        super(mvpView, isLoading);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONArray array) {
        presenter.getView().showHeadView(array);
    }

    @Override
    public void onFailure(String code, String msg, boolean netError) {
    }
}
