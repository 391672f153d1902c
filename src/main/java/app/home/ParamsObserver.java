/*
 * Receives the whitespace-stripped parameter text from HomePresenter.loadParams, parses it as a
 * JSON object, applies it through ConfigManager, and then shows it on the view.
 */
package app.home;

import android.text.TextUtils;

import app.mvp.MvpView;
import app.observer.BaseObserver;
import app.parse.ConfigManager;

import com.ss.cat.App;

import org.json.JSONObject;

public class ParamsObserver extends BaseObserver<String> {

    private final HomePresenter presenter;

    public ParamsObserver(HomePresenter presenter, MvpView mvpView, boolean isLoading) {
        super(mvpView, isLoading);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String config) {
        try {
            // Empty text is ignored. Malformed JSON throws before applyConfig runs, so nothing is
            // applied or shown, and the exception is only printed.
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                ConfigManager manager = new ConfigManager(App.context);
                manager.applyConfig(json);
                presenter.getView().showParams(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String code, String msg, boolean netError) {

    }
}
