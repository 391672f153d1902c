/*
 * All overloads funnel into the Context form, which shows the toast on the main thread, either
 * directly or by posting to it.
 */
package app.cache.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ss.cat.App;

/**
 * Toasts from any thread; the forms without a context use App.context.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        // The application context is used so the toast, even when posted, does not hold on to the
        // caller's activity.
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            // Off the main thread the toast is posted to the main looper, because Toast needs a
            // Looper thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, duration).show());
        }
    }

    public static void showToast(String msg) {
        showShortToast(msg);
    }

    public static void showShortToast(String msg) {
        showToast(App.context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToastIn(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(App.context, msg, Toast.LENGTH_LONG);
    }
}
