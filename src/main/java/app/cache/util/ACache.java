/*
 * Stores string values as files in one directory per cache, keeping running totals of bytes and
 * file count, and evicts the least recently stamped file when a new file would push either total
 * over its limit. ACache is the entry point: open returns one instance per directory and process,
 * put writes a file and then calls FileCache.makeRoom to account for it, and getAsString reads the
 * file back. ExpiryCodec can prefix a value with its write time and a lifetime in seconds, so
 * reads can drop expired entries. FileCache shares fileTimes, cacheSize and fileCount with
 * CacheDirScanner, which fills them from disk on a background thread when the cache is built.
 */
package app.cache.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    /**
     * Keyed by the absolute directory path plus the "_pid" suffix from myPid, so each process gets
     * its own instance per directory.
     */
    public static Map<String, ACache> instances = new HashMap();
    public FileCache fileCache;

    public class FileCache {
        public File cacheDir;
        /**
         * Last-use time in milliseconds for each tracked file; evictOldest removes the entry with
         * the smallest value. This is a synchronized map, so any iteration over it must hold its
         * lock.
         */
        public final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap());
        /**
         * Running byte total of tracked files, lowered by evictions and removals and raised by
         * makeRoom.
         */
        public final AtomicLong cacheSize;
        public final AtomicInteger fileCount;
        public final long sizeLimit;
        public final int countLimit;

        public FileCache(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            this.cacheSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            // The scan runs on a new thread, so the totals start at zero and are overwritten with
            // the disk totals when the scan finishes.
            startSizeScan();
        }

        public final void startSizeScan() {
            new Thread(new CacheDirScanner(this)).start();
        }

        /**
         * Called after newFile has been written. It evicts until one more file fits under
         * countLimit and counts the new file. It then evicts oldest files while the byte total
         * plus the new length exceeds sizeLimit, and finally adds the new length and stamps the
         * file on disk and in fileTimes. Example: sizeLimit 100, total 90, new file 30: old files
         * go until the total is 70 or less.
         */
        public final void makeRoom(File newFile) {
            int fCount = fileCount.get();
            while (fCount + 1 > countLimit) {
                long freedSize = evictOldest();
                fCount = fileCount.addAndGet(-1);
                cacheSize.addAndGet(-freedSize);
            }
            fileCount.addAndGet(1);
            long newSize = fileSize(newFile);
            long curCacheSize = cacheSize.get();
            // The empty-map check ends the loop when a single new file is larger than sizeLimit;
            // that file is then kept and the total stays above the limit.
            while (curCacheSize + newSize > sizeLimit && !fileTimes.isEmpty()) {
                curCacheSize = cacheSize.addAndGet(-evictOldest());
                fileCount.addAndGet(-1);
            }
            cacheSize.addAndGet(newSize);
            Long nowtime = System.currentTimeMillis();
            newFile.setLastModified(nowtime);
            fileTimes.put(newFile, nowtime);
        }

        /**
         * Returns the mapped File whether or not it exists; only an existing file gets its use
         * time refreshed, which moves it to the back of the eviction order.
         */
        public final File get(String key) {
            File file = keyToFile(key);
            if (!file.exists()) return file;
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            fileTimes.put(file, currentTime);
            return file;
        }

        /**
         * The file name is the decimal hashCode of the key: key "a" maps to file "97". Keys with
         * equal hash codes share one file.
         */
        public final File keyToFile(String key) {
            return new File(cacheDir, key.hashCode() + "");
        }

        public final long fileSize(File file) {
            return file.length();
        }

        /**
         * Returns the length of the removed file, or 0 when nothing is tracked; callers lower
         * cacheSize and fileCount themselves.
         */
        public final long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            File leastfile = null;
            Long leastTimestamp = null;
            // Iterating a synchronized map needs its lock. When two timestamps tie, the entry met
            // first is kept.
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastfile == null) {
                        leastfile = entry.getKey();
                        leastTimestamp = entry.getValue();
                    } else {
                        Long timestamp = entry.getValue();
                        if (timestamp < leastTimestamp) {
                            leastTimestamp = timestamp;
                            leastfile = entry.getKey();
                        }
                    }
                }
            }
            long freedSize = fileSize(leastfile);
            // The entry leaves the map even when the file was already gone.
            leastfile.delete();
            fileTimes.remove(leastfile);
            return freedSize;
        }

        /**
         * The length is read before deletion. The totals drop only if the file was tracked, and
         * the result is whether the file was deleted, which is false when it did not exist.
         */
        public final boolean remove(String key) {
            File file = keyToFile(key);
            long size = fileSize(file);
            if (fileTimes.remove(file) != null) {
                fileCount.addAndGet(-1);
                cacheSize.addAndGet(-size);
            }
            return file.delete();
        }

        /**
         * Tracking and totals are reset before the files directly in the directory are deleted; a
         * null listing deletes nothing.
         */
        public final void clear() {
            fileTimes.clear();
            cacheSize.set(0);
            fileCount.set(0);
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * A headered value is the 13-digit zero-padded write time in ms, a '-', the lifetime in
     * seconds, a space, then the value. Write time 5000 with lifetime 60 gives "0000000005000-60
     * value".
     */
    private static class ExpiryCodec {
        public static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                // Bytes 0 to 12 hold the write time, byte 13 holds the '-', and bytes 14 up to the
                // first space hold the lifetime.
                return new String[]{new String(copyOfRange(data, 0, 13)), new String(copyOfRange(data, 14, indexOfByte(data, ' ')))};
            }
            return null;
        }

        public static boolean isExpired(String str) {
            return isExpiredText(str);
        }

        public static String getValue(String str) {
            return stripHeader(str);
        }

        public static String encodeValue(int valueTimeLimit, String strValue) {
            return buildHeaderedValue(valueTimeLimit, strValue);
        }

        public static boolean isExpiredText(String str) {
            return isExpiredBytes(str.getBytes());
        }

        public static String buildHeaderedValue(int valueTimeLimit, String strValue) {
            return makeTimestamp(valueTimeLimit) + strValue;
        }

        public static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, a '-' at index 13, and a first space after index
            // 14, so at least one lifetime digit.
            return !(data == null || data.length <= 15 || data[13] != '-' || indexOfByte(data, ' ') <= 14);
        }

        /**
         * An entry is expired once the current time passes the write time plus lifetime times
         * 1000; with the example header, that is any time after 65000 ms. Values without a header
         * never expire.
         */
        public static boolean isExpiredBytes(byte[] data) {
            String[] timeInfo = splitHeader(data);
            if (timeInfo != null && timeInfo.length == 2) {
                String timeStamp = timeInfo[0];
                while (timeStamp.startsWith("0")) {
                    timeStamp = timeStamp.substring(1, timeStamp.length());
                }
                long timeStampLong = Long.valueOf(timeStamp).longValue();
                if (System.currentTimeMillis() > Long.valueOf(timeInfo[1]).longValue() * 1000 + timeStampLong) {
                    return true;
                }
            }
            return false;
        }

        public static String stripHeader(String str) {
            if (str == null) {
                return null;
            }
            byte[] data = str.getBytes();
            if (!hasHeader(data)) {
                return str;
            }
            // Returns everything after the first space, which ends the header.
            return str.substring(str.indexOf(' ') + 1, str.length());
        }

        /**
         * Padding to 13 digits fixes the '-' at index 13 and the lifetime start at index 14, which
         * hasHeader and splitHeader depend on.
         */
        public static String makeTimestamp(int valueTimeLimit) {
            String timestamp = System.currentTimeMillis() + "";
            while (timestamp.length() < 13) {
                timestamp = "0" + timestamp;
            }
            return timestamp + "-" + valueTimeLimit + " ";
        }

        /**
         * When to runs past the end of original, the copy keeps the full length and its tail stays
         * zero bytes; from greater than to throws.
         */
        public static byte[] copyOfRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }

        /**
         * Each byte is compared with the char's numeric value; the result is the first match or
         * -1.
         */
        public static int indexOfByte(byte[] bytes, char c) {
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == c) {
                    return i;
                }
            }
            return -1;
        }
    }

    public ACache(File cacheDir, long size, int countLimit) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.fileCache = new FileCache(cacheDir, size, countLimit);
    }

    public static ACache get(Context ctx) {
        return openNamed(ctx, "ACache");
    }

    public static ACache openNamed(Context ctx, String name) {
        // Default limits are 10,000,000 bytes and Integer.MAX_VALUE files.
        return open(new File(ctx.getCacheDir(), name), 10000000, Integer.MAX_VALUE);
    }

    public static ACache open(File cacheDir, long size, int countLimit) {
        // Lookup and insert build the same key, because a File's string form is its path.
        ACache manager = instances.get(cacheDir.getAbsoluteFile() + myPid());
        if (manager == null) {
            manager = new ACache(cacheDir, size, countLimit);
            instances.put(cacheDir.getAbsolutePath() + myPid(), manager);
        }
        return manager;
    }

    public void put(String key, String value) {
        // The old value under this key leaves the totals, and is not evicted for the new one.
        remove(key);
        File file = fileCache.keyToFile(key);
        BufferedWriter out = null;
        // The file is closed before makeRoom so that makeRoom reads the final length. After an
        // IOException the stack trace is printed and the file is still counted; other throwables
        // get the same accounting and are then rethrown.
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileCache.makeRoom(file);
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            fileCache.makeRoom(file);
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileCache.makeRoom(file);
            throw th;
        }
    }

    public void putWithExpiry(String key, String value, int saveTime) {
        // saveTime is the lifetime in seconds that ExpiryCodec writes into the header.
        put(key, ExpiryCodec.encodeValue(saveTime, value));
    }

    /**
     * Returns null for a missing file, for an expired entry, which is also removed, and for a read
     * error.
     */
    public String getAsString(String key) {
        File file = fileCache.get(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String readString = "";
            while (true) {
                String currentLine = in.readLine();
                if (currentLine == null) {
                    break;
                }
                // Lines are joined without separators, so line breaks inside a stored value are
                // not returned.
                readString = readString + currentLine;
            }
            if (ExpiryCodec.isExpired(readString)) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                remove(key);
                return null;
            }
            // Strips the header if one is present; a value without a header is returned as read.
            String value = ExpiryCodec.getValue(readString);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    public boolean remove(String key) {
        return fileCache.remove(key);
    }

    public void clear() {
        fileCache.clear();
    }

    public static String myPid() {
        // Uses the Android process id of the calling process.
        return "_" + android.os.Process.myPid();
    }
}
