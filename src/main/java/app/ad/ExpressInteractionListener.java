/*
 * Handles render events for banner ads placed by renderAd. A successful render swaps the container
 * contents for the ad view; the other events are only logged or ignored.
 */
package app.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ViewGroup container;
    public final AdController controller;

    public ExpressInteractionListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    public void onAdClicked(View view, int type) {
    }

    public void onAdShow(View view, int type) {
        Log.d("AdUtil", "onAdShow() called with: view = [" + view + "], type = [" + type + "]");
    }

    /**
     * No view is added here, so the container keeps whatever it held.
     */
    public void onRenderFail(View view, String msg, int code) {
        Log.d("AdUtil", "render fail:"+code);
    }

    public void onRenderSuccess(View view, float width, float height) {
        Log.d("AdUtil", "render suc:"+height);
        // Removing first keeps a single ad view in the container even if render success fires
        // again for the same container.
        container.removeAllViews();
        container.addView(view);
    }
}
