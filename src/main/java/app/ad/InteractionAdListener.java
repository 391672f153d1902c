/*
 * Shows an interstitial express ad once it has rendered, over the activity held by the controller
 * that started the load; the other callbacks do nothing.
 */
package app.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InteractionAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final InteractionLoadListener loadListener;
    public final TTNativeExpressAd ad;

    public InteractionAdListener(InteractionLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdDismiss() {

    }

    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The activity is looked up at render time through the load listener's controller, so it
        // is whatever that controller holds at that moment.
        Activity activity = AdController.getActivity(loadListener.controller);
        ad.showInteractionExpressAd(activity);
    }
}
