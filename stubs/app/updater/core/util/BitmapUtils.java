// Stand-in for the update library's (com.hailong.appupdate) app.updater.core.util.BitmapUtils (not served here).
package app.updater.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtils {

    /**
     * A bitmap of one colour; a side not laid out yet counts as 1 pixel.
     */
    public static Bitmap createBitmap(Context context, int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
