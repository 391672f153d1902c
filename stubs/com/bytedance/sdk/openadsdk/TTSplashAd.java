// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTSplashAd (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash ad whose view is a plain full-size placeholder. Once a listener is set, the ad's time
 * runs out after SHOW_TIME_MS and onAdTimeOver is called on the main looper.
 */
public class TTSplashAd {
    private static final long SHOW_TIME_MS = 3000;

    private final View splashView;

    TTSplashAd(Context context) {
        splashView = new View(context);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setBackgroundColor(Color.DKGRAY);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        // Only onAdTimeOver is called here, timed from this call; the SDK also reports onAdShow
        // and, from its skip button, onAdSkip.
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, SHOW_TIME_MS);
    }
}
