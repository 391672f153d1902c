/*
 * Derives the folder path from the url alone, so every step of one download computes the same
 * directory.
 */
package app.util;

import com.ss.cat.App;

/**
 * The directory where one m3u8 download keeps its segments, its local playlist and, once merged,
 * its video: a folder named by the MD5 of the m3u8 url under the external files dir.
 */
public class CacheDirs {
    public static String pathFor(String m3u8Url) {
        return App.context.getExternalFilesDir(null) + "/m3u8/" + CryptoUtils.encode(m3u8Url);
    }
}
