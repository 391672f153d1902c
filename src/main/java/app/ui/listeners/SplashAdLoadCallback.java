/*
 * Load listener for the splash ad in SplashActivity. Any error, a timeout, a null ad, a missing
 * view or container, or a finishing activity sends the app onward through goNext. Otherwise the
 * ad's view replaces the container's contents and the activity receives the ad's interaction
 * events.
 */
package app.ui.listeners;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.cat.activity.SplashActivity;

public class SplashAdLoadCallback implements TTAdNative.SplashAdListener {
    private final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        SplashActivity.goNext(activity);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // If the activity's dialog is showing, the loaded ad is ignored; this path neither shows
        // the ad nor calls goNext.
        if (SplashActivity.dialogOf(activity) != null
                && SplashActivity.dialogOf(activity).isShowing()) {
            return;
        }
        if (ad == null) {
            SplashActivity.goNext(activity);
            return;
        }

        // 获取SplashView
        View view = ad.getSplashView();
        if (view != null && SplashActivity.containerOf(activity) != null && !activity.isFinishing()) {
            ad.setSplashInteractionListener(activity);

            // Clearing the container first ensures it holds only one splash view.
            SplashActivity.containerOf(activity).removeAllViews();
            //把SplashView 添加到ViewGroup中
            SplashActivity.containerOf(activity).addView(view);
        } else {
            SplashActivity.goNext(activity);
        }
    }

    @Override
    public void onTimeout() {
        SplashActivity.goNext(activity);
    }
}
