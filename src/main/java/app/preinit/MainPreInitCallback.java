/*
 * Receives the QbSdk pre-initialization callbacks on behalf of MainActivity and logs each one
 * under the tag "MainActivity". The success flag from onViewInitFinished appears in the log
 * message, but no branch depends on it.
 */
package app.preinit;

import android.util.Log;

import com.ss.cat.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

public class MainPreInitCallback implements QbSdk.PreInitCallback {
    private final MainActivity activity;

    public MainPreInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished(boolean success) {
        Log.d("MainActivity", "onViewInitFinished() called with: success = [" + success + "]");
    }

    @Override
    public void onCoreInitFinished() {
        Log.d("MainActivity", "onCoreInitFinished() called");
    }

}
