/*
 * Passes a JSON array from an Rx stream to the view's game list on success;
 * HomePresenter.loadGameList subscribes it to the ad array read from ParamStore.
 */
package app.home;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import org.json.JSONArray;

public class GameListObserver extends BaseObserver<JSONArray> {

    private final HomePresenter presenter;

    public GameListObserver(HomePresenter presenter, MvpView mvpView, boolean isLoading) {
        super(mvpView, isLoading);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONArray array) {
        presenter.getView().showGameList(array);
    }

    /**
     * This override does nothing with failures.
     */
    @Override
    public void onFailure(String code, String msg, boolean netError) {
    }
}
