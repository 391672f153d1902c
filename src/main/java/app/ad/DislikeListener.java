/*
 * Clears the ad container once the user picks a dislike reason; the cancel and show events are
 * ignored.
 */
package app.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final ViewGroup container;
    public final AdController controller;

    public DislikeListener(AdController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    public void onCancel() {
    }

    /**
     * Every child is removed, not only the ad view.
     */
    public void onSelected(int position, String value, boolean enforce) {
        //用户选择不喜欢原因后，移除广告展示
        container.removeAllViews();
    }

    public void onShow() {
    }
}
