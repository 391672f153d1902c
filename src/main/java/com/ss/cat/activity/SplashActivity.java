/*
 * Launch screen. onCreate asks the ad SDK for a full-screen splash ad and hands
 * SplashAdLoadCallback this activity. The ad's skip or time-over events move on to the home screen
 * through goNext. The static helpers expose the container, a dialog that is always null, and
 * goNext to code holding this activity.
 */
package com.ss.cat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.SplashAdLoadCallback;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.cat.MainActivity;
import com.svo.tp.R;

/**
 * Launcher: shows the splash ad, then opens the home screen once the ad is skipped, times out or
 * fails to load.
 */
public class SplashActivity extends AppCompatActivity implements TTSplashAd.AdInteractionListener {
    private static final String SPLASH_CODE_ID = "YOUR_SPLASH_AD_ID";
    /**
     * Passed to loadSplashAd as its timeout.
     */
    private static final int AD_TIMEOUT = 3000;

    private ViewGroup container;

    /**
     * Finishing right after the start keeps the splash out of the back stack.
     */
    public static void goNext(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    // This screen shows no dialog, so SplashAdLoadCallback never drops a loaded ad.
    public static Dialog dialogOf(SplashActivity activity) {
        return null;
    }

    public static ViewGroup containerOf(SplashActivity activity) {
        return activity.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Found before the load starts, so containerOf already returns it when the callback runs.
        container = findViewById(R.id.splash_container);

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The image size requested is the screen's full pixel size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();
        adNative.loadSplashAd(adSlot, new SplashAdLoadCallback(this), AD_TIMEOUT);
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    /**
     * Skipping and the end of the ad's countdown both lead to the same step.
     */
    @Override
    public void onAdSkip() {
        goNext(this);
    }

    @Override
    public void onAdTimeOver() {
        goNext(this);
    }
}
