/*
 * Runs once on a background thread to load a FileCache's totals from disk. It sums the length and
 * count of every entry in the cache directory and records each one's last-modified time, which
 * sets the eviction order.
 */
package app.cache.util;

import java.io.File;

public class CacheDirScanner implements Runnable {
    public final ACache.FileCache fileCache;

    public CacheDirScanner(ACache.FileCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public void run() {

        int size = 0;
        int count = 0;
        File[] cachedFiles = fileCache.cacheDir.listFiles();
        if (cachedFiles != null) {
            for (File cachedFile : cachedFiles) {
                size += fileCache.fileSize(cachedFile);
                count++;
                fileCache.fileTimes.put(cachedFile, cachedFile.lastModified());
            }
            // Totals are written only when the listing succeeds; a null listing leaves them
            // unchanged.
            fileCache.cacheSize.set(size);
            fileCache.fileCount.set(count);
        }

    }
}
