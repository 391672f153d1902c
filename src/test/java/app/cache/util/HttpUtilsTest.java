package app.cache.util;

import com.ss.cat.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void cachedGetAsksTheNetworkOnceAndFailuresAreReported() throws Exception {
        String url;
        try (LocalServer server = new LocalServer()) {
            url = server.url("/page");
            server.serve("/page", "<p>hello</p>");
            assertEquals("<p>hello</p>", HttpUtils.fetchCached(url));
            assertEquals("<p>hello</p>", HttpUtils.getCachedWithTtl(url, 120));
            assertEquals(1, server.requests.size());
            assertNull(HttpUtils.getCachedDefault(server.url("/missing"), true));
            try {
                HttpUtils.fetchCached(server.url("/missing"));
                fail();
            } catch (RuntimeException expected) {
            }
        }
        // The server is gone: a fresh cached copy still answers, a request past the cache fails.
        assertEquals("<p>hello</p>", HttpUtils.getCachedDefault(url, true));
        assertNull(HttpUtils.getCachedDefault(url, false));
        try {
            HttpUtils.get(url);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void postsTheQueryAsAForm() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/search.php", "found");
            assertEquals("found", HttpUtils.fetchWithQuery(server.url("/search.php?wd=a&page=2")));
            assertEquals("POST /search.php wd=a&page=2", server.requests.get(0));
        }
    }
}
