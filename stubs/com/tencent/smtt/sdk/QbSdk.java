// Stand-in for the Tencent X5 engine's com.tencent.smtt.sdk.QbSdk (the engine is fetched at run time and can't be had here).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine here is the system WebView, so it is always there; it counts as loaded once
 * initX5Environment has reported it ready.
 */
public class QbSdk {
    private static volatile boolean x5Ready;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    public static boolean canLoadX5(Context context) {
        return x5Ready;
    }

    public static boolean canOpenWebPlus(Context context) {
        return x5Ready;
    }

    /** Reports the engine ready on the main thread. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            x5Ready = true;
            callback.onCoreInitFinished();
            // Always true here, unlike X5, which passes false when its core fails to load.
            callback.onViewInitFinished(true);
        });
    }
}
