package app.ui.listeners;

import android.util.Log;

import app.base.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.ss.cat.activity.VideoActivity;
import com.tencent.smtt.sdk.QbSdk;

public class VideoInitCallback implements QbSdk.PreInitCallback {
    private final VideoActivity activity;

    public VideoInitCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished(boolean success) {
        Log.d("VideoActivity", "onViewInitFinished() called with: success = [" + success + "]");
        // Loading starts either way: on false the page runs in the system web view.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // startLoad and the dismissal run inside the Observable chain's callback, not
                    // directly in this method.
                    VideoActivity.startLoad(activity);
                    LoadingDialog.stopLoading();
                });
    }

    @Override
    public void onCoreInitFinished() {
        Log.d("VideoActivity", "onCoreInitFinished() called");
    }

}
