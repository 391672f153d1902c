/*
 * Takes the result of loadInteractionAd, attaches an InteractionAdListener to the first ad and
 * starts its render; the popup is shown later by that listener.
 */
package app.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionLoadListener implements TTAdNative.NativeExpressAdListener {


    public final AdController controller;

    public InteractionLoadListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("AdUtil", "onError() called with: code = [" + code + "], message = [" + message + "]");
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Null or empty results return without logging; only a non-empty result is logged, with
        // its count.
        if (ads == null || ads.size() <= 0) {
            return;
        } else {
            Log.d("AdUtil", "onNativeExpressAdLoad() called with: ads = [" + ads.size() + "]");
        }

        final TTNativeExpressAd ad = ads.get(0);
        // The listener is set before render() so the success callback that shows the popup is
        // received.
        ad.setExpressInteractionListener(new InteractionAdListener(this, ad));
        ad.render();

    }
}
