// Stand-in for the casting library's (lib_screen) cast.util.LogUtils (not served here).
package cast.util;

import android.util.Log;

public class LogUtils {

    public static void log(String format, Object... args) {
        Log.d("ScreenCast", String.format(format, args));
    }
}
