/*
 * One shared instance sniffs media links from a page fetched with HttpUtils.get and scans it with
 * a pattern. The caller sets up prepare and setParseListener before startParse, which copies both
 * into a new thread, so later calls affect only the next start. The volatile listener also acts as
 * a cancel flag: complete, or a new setParseListener, ends the running scan.
 */
package app.cache.util;

import android.app.Activity;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the media links (mp4, m3u8) of a play page. startParse fetches the page on a worker
 * thread and reports each link found, in page order, until the listener calls complete(); when the
 * page holds no link the listener is told onError. Callbacks arrive on that worker thread.
 */
public class ParserLoader {
    private static final ParserLoader INSTANCE = new ParserLoader();
    // A quoted value ending in .mp4 or .m3u8, optionally followed by a query.
    private static final Pattern MEDIA_LINK =
            Pattern.compile("[\"']([^\"'\\s<>]+?\\.(?:mp4|m3u8)(?:\\?[^\"'\\s<>]*)?)[\"']", Pattern.CASE_INSENSITIVE);

    private String pageUrl;
    private volatile ParseListener listener;

    public static ParserLoader getInstance() {
        return INSTANCE;
    }

    public void prepare(Activity activity, String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParseListener(ParseListener listener) {
        this.listener = listener;
    }

    public void startParse() {
        String page = pageUrl;
        ParseListener parseListener = listener;
        new Thread(() -> {
            String error = "没有找到视频链接";
            try {
                // Pages often write links in scripts with escaped slashes.
                String html = HttpUtils.get(page).replace("\\/", "/");
                Matcher matcher = MEDIA_LINK.matcher(html);
                // The check before each report stops the scan once the listener has been cleared
                // or replaced.
                while (matcher.find() && listener == parseListener) {
                    // A relative or root-relative link is resolved against the page url.
                    parseListener.onSuccess(new URL(new URL(page), matcher.group(1)).toString(), page);
                }
            } catch (Exception e) {
                // A network or URL error replaces the default message, and getMessage may be null.
                error = e.getMessage();
            }
            // This is also reached after links were reported if none of them led to complete(), so
            // the listener then gets onError with the default message.
            if (listener == parseListener) {
                parseListener.onError(error);
            }
        }).start();
    }

    /**
     * Stops reporting links: the caller has the one it wants.
     */
    public void complete() {
        listener = null;
    }

    public interface ParseListener {
        void onSuccess(String videoUrl, String extra);

        void onError(String msg);
    }
}
