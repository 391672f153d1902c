/*
 * Places the quarter banner from loadBannerQuarter. The first loaded ad gets the shared slide
 * interval, is rendered through the controller, and is then bound to the dislike handler; errors
 * are ignored.
 */
package app.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class QuarterBannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ViewGroup container;
    public final AdController controller;

    public QuarterBannerLoadListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    public void onError(int code, String message) {

    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list != null && list.size() != 0) {
            TTNativeExpressAd ttNativeExpressAd = list.get(0);
            ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
            AdController.renderAdFor(controller, ttNativeExpressAd, container);
            // renderAdFor already binds the dislike callback, so this sets the same callback a
            // second time on the same ad.
            AdController.setDislikeFor(controller, ttNativeExpressAd, false, container);
        }
    }
}
