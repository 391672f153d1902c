// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdDislike (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

/**
 * Holds the dislike callback type; TTNativeExpressAd's dislike dialog calls it.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
