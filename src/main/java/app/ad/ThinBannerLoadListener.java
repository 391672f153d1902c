/*
 * Places the thin banner from loadBannerThin. It follows the same steps as the quarter listener:
 * first ad only, slide interval 30 * 1000, render, then dislike binding; errors are ignored.
 */
package app.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ThinBannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ViewGroup container;
    public final AdController controller;

    public ThinBannerLoadListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    public void onError(int code, String message) {

    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list leaves the container as loadBannerThin cleared it.
        if (list != null && list.size() != 0) {
            TTNativeExpressAd ttNativeExpressAd = list.get(0);
            ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
            AdController.renderAdFor(controller, ttNativeExpressAd, container);
            AdController.setDislikeFor(controller, ttNativeExpressAd, false, container);
        }
    }
}
