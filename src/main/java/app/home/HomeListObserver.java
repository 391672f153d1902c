/*
 * Delivers the parsed home sections to the view's list, and on failure shows the error code and
 * message; HomePresenter.loadHomeSections subscribes it to the fetched and parsed home page.
 */
package app.home;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.model.entity.MySection;

import java.util.List;

public class HomeListObserver extends BaseObserver<List<MySection>> {

    private final HomePresenter presenter;

    public HomeListObserver(HomePresenter presenter, MvpView mvpView, boolean isLoading) {
        super(mvpView, isLoading);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<MySection> model) {
        presenter.getView().showHomeList(model);
    }

    @Override
    public void onFailure(String code, String msg, boolean netError) {
        presenter.getView().showMsg(code, msg);
    }
}
