/*
 * Gathers static helpers used across screens, and none of them keeps state between calls. Some
 * read the shared App.context, while the keyboard and sheet helpers work through the activity or
 * FragmentManager the caller passes in. blurBitmap runs the private boxBlur twice, once per axis,
 * through a scratch array. The URL helpers are plain string tests or java.net calls.
 */
package app.cache.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

import com.ss.cat.App;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.fragment.PlayOrCastDialog;

/**
 * Small helpers shared by the screens: keyboard, play sheet, blur, media URL tests, URL
 * resolving, clipboard and relative times.
 */
public class AppUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still names the window, so the
        // keyboard is hidden either way.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the play-or-cast sheet for url, tagged "play".
     */
    public static void showPlayFragment(FragmentManager fm, String title, String sub, String url) {
        PlayOrCastDialog dialog = new PlayOrCastDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("videoLink", url);
        dialog.setArguments(args);
        dialog.show(fm, "play");
    }

    /**
     * A blurred copy: a horizontal then a vertical box blur of the given radius.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass writes into tmp and the second reads tmp back into pixels, so neither
        // pass reads a value it has already overwritten.
        int[] tmp = new int[w * h];
        // Rows: each of the h lines holds w pixels one index apart, and lines start w indexes
        // apart.
        boxBlur(pixels, tmp, w, h, radius, 1, w);
        // Columns: each of the w lines holds h pixels w indexes apart, and lines start one index
        // apart.
        boxBlur(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its neighbours within radius along one axis: len pixels per line,
     * step between them, lineStep between lines.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line's ends, so edge pixels average fewer samples.
                // With radius 2, pixel 0 averages pixels 0 to 2 (n = 3), while pixel 5 averages
                // pixels 3 to 7 (n = 5).
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = src[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when its top bit makes the int
                    // negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each channel down: red values 10, 11 and 11 over n = 3
                // give 32 / 3 = 10.
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * A direct mp4/m3u8 link (by its path), or a link through an "xcx/?url=" player.
     */
    public static boolean isPlayableUrl(String url) {
        // The part before any '&' or '?' must end in .mp4 or .m3u8, in any case. A link whose
        // media name appears only in the query fails this first test.
        return url != null && (url.matches("[^&^?]+\\.(?i)(mp4|m3u8)\\??.*") || url.contains("xcx/?url="));
    }

    /**
     * A request for mp4 or m3u8 media, also when the media link sits in the query.
     */
    public static boolean isMediaUrl(String url) {
        // Lowercasing with Locale.ROOT keeps the test independent of the device language.
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.contains(".m3u8") || lower.contains(".mp4");
    }

    /**
     * path made absolute against baseUrl; path itself when baseUrl is not a URL.
     */
    public static String resolveUrl(String path, String baseUrl) {
        try {
            // A leading '/' in path keeps baseUrl's scheme and host and replaces its whole path. A
            // bare name replaces only the last path segment.
            return new URL(new URL(baseUrl), path).toString();
        } catch (MalformedURLException e) {
            return path;
        }
    }

    /**
     * Decodes %XX (UTF-8) escapes, keeping '+'; throws on a malformed escape.
     */
    public static String unescape(String s) throws Exception {
        // Rewriting '+' as %2B first makes the decoder yield a literal '+' instead of a space.
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "N天前" (under 30 days), else the date as yyyy-MM-dd.
     */
    public static String formatRelativeTime(long ms) {
        // A time in the future gives a negative count and lands in the first branch.
        long minutes = (System.currentTimeMillis() - ms) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            // Whole units are truncated: 90 minutes gives 1小时前, and 1500 minutes (25 hours) gives
            // 1天前.
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }
}
