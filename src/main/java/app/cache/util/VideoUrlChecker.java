/*
 * Matches a whole url against one pattern of known video-page paths.
 */
package app.cache.util;

import java.util.regex.Pattern;

/**
 * Tells a video page of the big video sites (which only the parse API can play) from other pages.
 */
public class VideoUrlChecker {
    /**
     * Accepts http or https and any chain of subdomains before the host; the listed path prefix
     * must follow the host directly.
     */
    private static final Pattern VIDEO_PAGE = Pattern.compile(
            "https?://([\\w-]+\\.)*(v\\.qq\\.com/x/|iqiyi\\.com/v_|youku\\.com/v_show/|mgtv\\.com/b/"
                    + "|le\\.com/ptv/vplay/|tv\\.sohu\\.com/v/|bilibili\\.com/(video|bangumi/play)/"
                    + "|pptv\\.com/show/|1905\\.com/vod/play/).*");

    public static boolean isVideoUrl(String pageUrl) {
        return pageUrl != null && VIDEO_PAGE.matcher(pageUrl).matches();
    }
}
