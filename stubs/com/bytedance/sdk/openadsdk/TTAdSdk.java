// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the ad SDK. The stand-in needs no setup, so init only hands back the manager.
 */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
