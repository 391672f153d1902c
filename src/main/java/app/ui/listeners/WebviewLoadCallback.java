/*
 * Observer that wraps a loaded HTML fragment in the activity's head part, a word-wrap style rule,
 * the body opening and the suffix, then loads the result into the activity's web view. Any failure
 * shows a short toast.
 */
package app.ui.listeners;

import android.text.TextUtils;

import app.cache.util.ToastUtils;
import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.activity.WebviewActivity;

public class WebviewLoadCallback extends BaseObserver<String> {
    private final WebviewActivity activity;

    public WebviewLoadCallback(WebviewActivity activity, MvpView mvpView) {
        super(mvpView);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            result = WebviewActivity.htmlHeadOf(activity) +
                    "body{word-wrap:break-word;font-family:Arial}" +
                    WebviewActivity.htmlBodyOpenOf(activity) +
                    result + WebviewActivity.htmlSuffixOf(activity);
            // With a null base URL, any relative links in the fragment have no page address to
            // resolve against.
            WebviewActivity.webViewOf(activity).loadDataWithBaseURL(null, result,
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void onFailure(String code, String msg, boolean isNetworkError) {
        ToastUtils.showShortToast("出错了");
    }

}
