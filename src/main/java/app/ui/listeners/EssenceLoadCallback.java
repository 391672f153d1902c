/*
 * Observer for a string load whose non-empty success result is trimmed and passed to
 * EssenceActivity.showEssence; failure handling is inherited from BaseObserver, which also
 * receives the MvpView.
 */
package app.ui.listeners;

import android.text.TextUtils;

import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.activity.EssenceActivity;

public class EssenceLoadCallback extends BaseObserver<String> {
    private final EssenceActivity activity;

    public EssenceLoadCallback(EssenceActivity activity, MvpView mvpView) {
        super(mvpView);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty result is dropped without any message.
        if (!TextUtils.isEmpty(result)) {
            EssenceActivity.showEssence(activity, result.trim());
        }
    }

}
