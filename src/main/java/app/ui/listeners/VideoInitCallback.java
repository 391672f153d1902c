package app.ui.listeners;

import android.util.Log;

import app.cache.util.LoadingDialog;

import c.a.l_2;
import c.a.a.b.b_2;
import c.a.e.f_2;

import com.ss.cat.activity.VideoActivity;
import com.tencent.smtt.sdk.QbSdk;

public class VideoInitCallback implements QbSdk.PreInitCallback {
    private final VideoActivity activity;

    public VideoInitCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished(boolean b) {
        Log.d("VideoActivity", "onViewInitFinished() called with: b = [" + b + "]");
        // Loading starts only when view init reports true; on false the loading dialog is not
        // dismissed here.
        if (b) {
            l_2.Y("").a(b_2.mx())
                    .c((f_2<String>) s -> {
                        // startLoad and the dismissal run inside the l_2 chain's callback, not
                        // directly in this method.
                        VideoActivity.startLoad(activity);
                        LoadingDialog.dismiss();
                    });
        }
    }

    @Override
    public void onCoreInitFinished() {
        Log.d("VideoActivity", "onCoreInitFinished() called");
    }

}
