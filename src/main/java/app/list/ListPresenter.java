package app.list;

import app.mvp.BasePresenter;
import app.rx.RxTransformers;

public class ListPresenter extends BasePresenter<ListModel, ListView2> {

    public void loadList(String url, int type) {
        // The type is both the parser's page number and the value handed back to the view.
        getModel().loadList(url, type).compose(RxTransformers.applySchedulers(getLifecycleView())).subscribe(new ListObserver(this, getView(), false, type));
    }

    @Override
    public ListModel createModel() {
        return new ListModelImpl();
    }
}
