/*
 * Receives the result of loadBannerHalf and hands the first ad to the controller, which renders it
 * into the container given at construction.
 */
package app.ad;

import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 广告加载监听器
 *
 */
public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    public final ViewGroup container;
    public final AdController controller;

    public BannerLoadListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    /**
     * Failure is only logged, so the container, already cleared by the loader, stays empty.
     */
    public void onError(int code, String message) {
        Log.d("AdUtil", "onError() called with: code = [" + code + "], message = [" + message + "]");
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Log.d("AdUtil", "onNativeExpressAdLoad() called with: list = [" + list + "]");

        // A null or empty list does nothing; when several ads arrive, only the first is used.
        if (list != null && list.size() != 0) {
            TTNativeExpressAd ttNativeExpressAd = list.get(0);
            ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
            AdController.renderAdFor(controller, ttNativeExpressAd, container);
        }
    }
}
