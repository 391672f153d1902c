/*
 * Screen-density helpers over the display metrics. Both conversions round by adding 0.5 before
 * truncating, so at density 3, 10.3 dp gives 31 px.
 */
package common.util;

import android.content.Context;

/**
 * Converts dp to pixels and back, and reads the screen width.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
