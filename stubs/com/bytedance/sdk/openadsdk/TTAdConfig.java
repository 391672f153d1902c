// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdConfig (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

/**
 * The app's identity for TTAdSdk.init; with no ad network the stand-in has no use for it.
 */
public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
