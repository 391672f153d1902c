/*
 * Runs once per process before any activity is created, so everything started here is in place
 * when the first screen opens.
 */
package com.ss.cat;

import android.app.Application;
import android.content.Context;

import app.parse.ConfigManager;
import app.preinit.AppPreInitCallback;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.svo.tp.R;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: keeps the app context for the rest of the code, starts the X5 engine, the ad
 * SDK and Umeng, applies the remote config saved last time and fetches it again in the background.
 */
public class App extends Application {
    /**
     * Set in onCreate to the application context, which lives as long as the process, so code
     * without a Context of its own can use it.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        QbSdk.initX5Environment(this, new AppPreInitCallback(this));
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_AD_APP_ID")
                .appName(getString(R.string.app_name))
                .build());
        // preInit only records the key and channel; it collects and sends nothing.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "default");
        // The config saved last time is applied synchronously first, so its settings hold from the
        // start; the fresh copy loads afterwards without holding up start-up.
        new ConfigManager(this).applyCachedConfig();
        ConfigManager.loadConfigAsync(this);
    }
}
