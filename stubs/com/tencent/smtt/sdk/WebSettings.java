// Stand-in for the Tencent X5 engine's com.tencent.smtt.sdk.WebSettings (the engine is fetched at run time and can't be had here).
package com.tencent.smtt.sdk;

/**
 * Settings of the stand-in WebView, passed on to the system WebView's settings.
 */
public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    /**
     * Only SINGLE_COLUMN here, unlike X5, which also has NORMAL and NARROW_COLUMNS.
     */
    public enum LayoutAlgorithm {
        SINGLE_COLUMN
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }
}
