/*
 * Exercises ACache's file-backed store in a temporary folder with a ten-byte limit. The tests read
 * the package-visible fileCache counters (cacheSize, fileCount, fileTimes) directly to check the
 * bookkeeping after puts, overwrites and removals. They cover three cases: overwriting a key keeps
 * the totals exact, oversized values and files deleted behind the cache's back don't stall put,
 * and misses and removals leave nothing tracked.
 */
package app.cache.util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ACacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ACache cache;

    @Before
    public void setUp() throws Exception {
        // ten bytes at most; the scan of the empty folder is done before the first put
        cache = new ACache(folder.getRoot(), 10, Integer.MAX_VALUE);
        Thread.sleep(200);
    }

    @Test
    public void overwritingAKeyInAFullCacheKeepsBothValuesAndTrueTotals() {
        cache.put("a", "12345");
        cache.put("b", "12345");
        cache.put("a", "xyz");
        assertEquals("xyz", cache.getAsString("a"));
        assertEquals("12345", cache.getAsString("b"));
        // After the overwrite, a holds 3 bytes and b holds 5, so the total must be 3 + 5 = 8
        // rather than 13, with two files counted.
        assertEquals(8, cache.fileCache.cacheSize.get());
        assertEquals(2, cache.fileCache.fileCount.get());
    }

    /**
     * The timeout turns a hang inside put into a failure instead of a stalled run.
     */
    @Test(timeout = 5000)
    public void valueOverTheLimitOrTrackedFileAlreadyGoneDoesNotHang() {
        cache.put("big", "12345678901234567890");
        assertEquals("12345678901234567890", cache.getAsString("big"));

        cache.put("a", "12345");
        // a's file is gone from disk while the cache still counts it, so putting nine bytes (5 + 9
        // > 10) must make room past an entry that no longer exists.
        cache.fileCache.keyToFile("a").delete();
        cache.put("c", "123456789");
        assertEquals("123456789", cache.getAsString("c"));
    }

    @Test
    public void missingKeyAndRemovedKeyAreNotTracked() {
        assertNull(cache.getAsString("none"));
        assertTrue(cache.fileCache.fileTimes.isEmpty());

        cache.put("a", "12345");
        assertTrue(cache.remove("a"));
        assertTrue(cache.fileCache.fileTimes.isEmpty());
        assertEquals(0, cache.fileCache.cacheSize.get());
        assertEquals(0, cache.fileCache.fileCount.get());
    }
}
