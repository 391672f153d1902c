package app.list;

import app.mvp.BasePresenter;
import app.rx.RxTransformers;

public class ListPresenter extends BasePresenter<ListModel, ListView> {

    public void loadList(String type, int pageNum) {
        // The page number goes both to the parser and back to the view.
        getModel().loadList(type, pageNum).compose(RxTransformers.applySchedulers(getLifecycleView())).subscribe(new ListObserver(this, getView(), false, pageNum));
    }

    @Override
    public ListModel createModel() {
        return new ListModelImpl();
    }
}
