/*
 * Receives the two QbSdk pre-initialization callbacks on behalf of App and only logs them under
 * the tag "App", including the success flag from the view callback; nothing else changes.
 */
package app.preinit;

import android.util.Log;

import com.ss.cat.App;
import com.tencent.smtt.sdk.QbSdk;

public class AppPreInitCallback implements QbSdk.PreInitCallback {
    private final App app;

    public AppPreInitCallback(App app) {
        this.app = app;
    }

    @Override
    public void onViewInitFinished(boolean success) {
        Log.d("App", "onViewInitFinished() called with: success = [" + success + "]");
    }

    @Override
    public void onCoreInitFinished() {
        Log.d("App", "onCoreInitFinished() called");
    }

}
