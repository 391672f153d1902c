package app.cache.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppUtilsTest {

    @Test
    public void playableUrlsRelativeLinksAndTimes() throws Exception {
        assertTrue(AppUtils.isPlayableUrl("http://h/v/a.M3U8?t=1"));
        assertTrue(AppUtils.isPlayableUrl("http://h/xcx/?url=abc"));
        assertFalse(AppUtils.isPlayableUrl("http://h/play?u=a.mp4"));
        assertEquals("http://h/x/b.m3u8", AppUtils.resolveUrl("/x/b.m3u8", "http://h/show/1.html"));
        assertEquals("http://h/a b+c.mp4", AppUtils.unescape("http://h/a%20b+c.mp4"));
        long now = System.currentTimeMillis();
        assertEquals("刚刚", AppUtils.formatRelativeTime(now));
        assertEquals("5分钟前", AppUtils.formatRelativeTime(now - 5 * 60000 - 1000));
        assertEquals("2天前", AppUtils.formatRelativeTime(now - 2 * 86400000L - 1000));
    }
}
