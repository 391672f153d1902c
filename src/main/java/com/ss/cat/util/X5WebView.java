/*
 * A WebView subclass for layouts. Its two-argument constructor serves inflation, and every
 * instance has JavaScript enabled.
 */
package com.ss.cat.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView the video screen inflates. It turns JavaScript on itself, because the pages it
 * shows drive their players (and the "Android" bridge) from script.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
