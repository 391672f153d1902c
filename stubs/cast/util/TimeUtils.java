// Stand-in for the casting library's (lib_screen) cast.util.TimeUtils (not served here).
package cast.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as "HH:mm:ss", the form UPnP uses for positions and seek targets.
     */
    public static String toTimeString(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
