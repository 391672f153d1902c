package app.observer;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.mvp.MvpView;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

public class BaseObserverTest {
    private final List<String> calls = new ArrayList<>();

    private final MvpView view = new MvpView() {
        public void showLoading() { calls.add("showLoading"); }
        public void hideLoading() { calls.add("hideLoading"); }
        public void showMsg(String state, String msg) { calls.add("showMsg " + state + " " + msg); }
    };

    private BaseObserver<String> observer(boolean isLoading) {
        return new BaseObserver<String>(view, isLoading) {
            public void onSuccess(String s) { calls.add("onSuccess " + s); }
            public void onError(String code, String msg, boolean flag) {
                calls.add("onError " + code + " " + msg + " " + flag);
                super.onError(code, msg, flag);
            }
        };
    }

    @Test
    public void errorsGoThroughOnErrorToOnFailureWithinTheLoadingState() {
        Observable.<String>error(new IOException("down")).subscribe(observer(true));
        Observable.<String>error(new IllegalStateException("bad page")).subscribe(observer(false));
        Observable.just("page").subscribe(observer(true));
        assertEquals("[showLoading, hideLoading, onError net_error down true, showMsg net_error down, "
                + "onError error bad page false, showMsg error bad page, "
                + "showLoading, onSuccess page, hideLoading]", calls.toString());
    }
}
