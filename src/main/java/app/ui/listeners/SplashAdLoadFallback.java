/*
 * Load listener for the splash ad that shows the ad's view in SplashActivity's container when the
 * ad, its view and the container all exist and the activity is not finishing. In every other case,
 * including an error or a timeout, it calls goNext. Unlike SplashAdLoadCallback, it does not check
 * the activity's dialog first.
 */
package app.ui.listeners;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.cat.activity.SplashActivity;

public class SplashAdLoadFallback implements TTAdNative.SplashAdListener {
    private final SplashActivity activity;

    public SplashAdLoadFallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        SplashActivity.goNext(activity);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            SplashActivity.goNext(activity);
            return;
        }

        // 获取SplashView
        View view = ad.getSplashView();
        if (view != null && SplashActivity.containerOf(activity) != null && !activity.isFinishing()) {
            ad.setSplashInteractionListener(activity);
            // Removing all views before addView keeps a repeated load from stacking splash views.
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
