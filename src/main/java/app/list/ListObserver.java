/*
 * Forwards one loaded page of entries to the list view along with its page number.
 */
package app.list;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.model.entity.ListEntity;

import java.util.List;

public class ListObserver extends BaseObserver<List<ListEntity>> {

    private final ListPresenter presenter;
    /**
     * The page number given when subscribing; it is passed back to showList with the entries.
     */
    private final int pageNum;

    public ListObserver(ListPresenter presenter, MvpView mvpView, boolean isLoading, int pageNum) {
        super(mvpView, isLoading);
        this.presenter = presenter;
        this.pageNum = pageNum;
    }

    @Override
    public void onSuccess(List<ListEntity> result) {
        presenter.getView().showList(result, pageNum);
    }
}
