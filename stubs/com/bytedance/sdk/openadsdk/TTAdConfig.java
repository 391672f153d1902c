// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdConfig (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

/**
 * The app's identity for TTAdSdk.init.
 */
public class TTAdConfig {
    String appId;
    String appName;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
