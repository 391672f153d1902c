/*
 * Drives ad display and media playback for one activity. Each banner loader checks the isHideAd
 * preference, builds an AdSlot sized in dp from the screen width, and hands the SDK a listener
 * holding this controller and the target container. Those listeners call back through the static
 * helpers into renderAd and bindDislike to place the view. The interstitial path has no container
 * and shows a popup over the held activity. openMedia picks a player and records the item in
 * history on a background thread.
 */
package app.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.cat.App;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsVideo;
import com.ss.cat.activity.VideoActivity;

import app.cache.util.AppConfig;
import app.db.HistoryDao;
import common.util.DensityUtils;
import common.util.SpHelper;

public class AdController {
    /**
     * Used to create ad natives, launch VideoActivity and anchor interstitials and dislike
     * dialogs; listeners read it through getActivity.
     */
    public Activity activity;

    public AdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static bridge the banner load listeners use to render an ad into the container they were
     * built with.
     */
    public static void renderAdFor(AdController controller, TTNativeExpressAd ttNativeExpressAd, ViewGroup container) {
        controller.renderAd(ttNativeExpressAd, container);
    }

    /**
     * The history write runs on its own thread so the database work does not delay opening the
     * player, and addHistory drops an empty title. Streams open in the X5 full-screen player only
     * when X5 can be loaded; any other case starts X5 setup and opens VideoActivity with title and
     * url extras.
     */
    public final void playVideo(String url, String title, boolean isStream) {

        new Thread(() -> {
            new HistoryDao(App.context).addHistory(title, "", url);
        }).start();

        // Both conditions are needed: a non-stream url goes to VideoActivity even when X5 is
        // available.
        if (QbSdk.canLoadX5(App.context) && isStream) {
            Bundle bundle = new Bundle();
            bundle.putInt("screenMode", 102);
            bundle.putString("title", title);
            TbsVideo.openVideo(App.context, url, bundle);
        } else {
            // X5InitListener ignores both callbacks, so VideoActivity starts without waiting for
            // this setup.
            QbSdk.initX5Environment(App.context, new X5InitListener(this));
            Intent it = new Intent(activity, VideoActivity.class);
            it.putExtra("title", title);
            it.putExtra("url", url);
            activity.startActivity(it);
        }
    }

    public void loadInteractionAd() {
        // A stored true skips the request entirely; the default false lets ads load when the key
        // was never set.
        boolean hideAd = (boolean) SpHelper.get("isHideAd", false);

        if (hideAd) return;

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int screenWidth = DensityUtils.getScreenWidth(App.context);
        // Square request, in dp as the slot takes it. A 1080 px width gives 1080 * 3 / 4 = 810 px,
        // which px2dip turns into 270 dp at density 3.
        int sizeDp = DensityUtils.px2dip(App.context, screenWidth * 3 / 4);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.interactionAdCodeId) // 广告id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(sizeDp, sizeDp) // 期望广告模板的大小
                .build();

        // 加载插播广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new InteractionLoadListener(this));
    }


    /**
     * Requests a banner half as tall as it is wide, in dp. With widthDp 360 the size is 360 x
     * 180.
     */
    public void loadBannerHalf(ViewGroup container) {
        boolean hideAd = (boolean) SpHelper.get("isHideAd", false);

        if (hideAd) return;

        // Cleared before the request, so the old banner disappears at once and the container stays
        // empty if loading or rendering fails.
        container.removeAllViews();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int screenWidth = DensityUtils.getScreenWidth(App.context);
        // The slot takes dp, so the pixel width is converted; the height below is derived from
        // this width.
        int widthDp = DensityUtils.px2dip(App.context, screenWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.halfBannerCodeId) // 广告id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, widthDp / 2) // 期望广告模板的大小
                .build();

        // 加载banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this, container));
    }

    /**
     * Requests a banner with a 4:1 ratio, in dp. With widthDp 360 the size is 360 x 90.
     */
    public void loadBannerQuarter(ViewGroup container) {
        boolean hideAd = (boolean) SpHelper.get("isHideAd", false);

        if (hideAd) return;

        // Cleared up front for the same reason as in loadBannerHalf.
        container.removeAllViews();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int screenWidth = DensityUtils.getScreenWidth(App.context);
        int widthDp = DensityUtils.px2dip(App.context, screenWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.quarterBannerCodeId) // 广告id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, widthDp / 4) // 期望广告模板的大小
                .build();

        // 加载banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new QuarterBannerLoadListener(this, container));
    }

    /**
     * Requests a banner with a 20:3 ratio, in dp. With widthDp 360, 360 * 3 / 20 = 54 in
     * integer math.
     */
    public void loadBannerThin(ViewGroup container) {
        boolean hideAd = (boolean) SpHelper.get("isHideAd", false);

        if (hideAd) return;

        // Cleared up front for the same reason as in loadBannerHalf.
        container.removeAllViews();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int screenWidth = DensityUtils.getScreenWidth(App.context);
        int widthDp = DensityUtils.px2dip(App.context, screenWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.thinBannerCodeId) // 广告id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, widthDp * 3 / 20) // 期望广告模板的大小
                .build();

        // 加载banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new ThinBannerLoadListener(this, container));
    }

    /**
     * Live list footer: the thin banner.
     */
    public void loadAd(LinearLayout container) {
        loadBannerThin(container);
    }

    /**
     * History screen, list at the top: the quarter banner.
     */
    public void showHistoryAd(LinearLayout container) {
        loadBannerQuarter(container);
    }

    /**
     * Resource list, list at the top: the quarter banner.
     */
    public void showResListAd(LinearLayout container) {
        loadBannerQuarter(container);
    }

    public void openMedia(String url, String title) {
        boolean isStream = url.contains("mp4") || url.contains("m3u8") || url.contains("video");

        playVideo(url, title, isStream);
    }

    /**
     * Static bridge the quarter and thin banner listeners call after renderAdFor; bindDislike does
     * not read customStyle.
     */
    public static void setDislikeFor(AdController controller, TTNativeExpressAd ttNativeExpressAd, boolean customStyle, ViewGroup container) {
        controller.bindDislike(ttNativeExpressAd, customStyle, container);
    }

    /**
     * Static accessor InteractionAdListener uses to reach the activity the popup is shown over.
     */
    public static Activity getActivity(AdController controller) {
        return controller.activity;
    }

    /**
     * The interaction listener is set before render() so the render-success callback, which puts
     * the view into the container, is received. The dislike handler attached next empties the same
     * container.
     */
    public final void renderAd(TTNativeExpressAd ttNativeExpressAd, ViewGroup container) {
        //设置广告互动监听回调
        ttNativeExpressAd.setExpressInteractionListener(new ExpressInteractionListener(this, container));
        ttNativeExpressAd.render();
        bindDislike(ttNativeExpressAd, false, container);
    }

    /**
     * Binds the SDK dislike dialog to the held activity; choosing a reason clears the container
     * through DislikeListener.
     */
    public final void bindDislike(TTNativeExpressAd ad, boolean customStyle, ViewGroup container) {
        ad.setDislikeCallback(activity, new DislikeListener(this, container));
    }
}
