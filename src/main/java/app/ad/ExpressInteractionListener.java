package app.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Render and show callbacks for banner ads. The view only reaches the screen in onRenderSuccess.
 */
public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ViewGroup container;
    public final AdController controller;

    public ExpressInteractionListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    public void onAdClicked(View view, int i) {
    }

    public void onAdShow(View view, int i) {
        Log.d("AdUtil", "onAdShow() called with: view = [" + view + "], type = [" + i + "]");
    }

    public void onRenderFail(View view, String s, int i) {
        Log.d("AdUtil", "render fail:"+i);
    }

    public void onRenderSuccess(View view, float v, float v1) {
        Log.d("AdUtil", "render suc:"+v1);
        // Clearing first keeps exactly one ad view in the container, even if an earlier banner is
        // still attached.
        container.removeAllViews();
        container.addView(view);
    }
}
