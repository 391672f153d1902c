/*
 * Serves an article page from a LocalServer, opens WebviewActivity on its url, and waits for the
 * page to be loaded into the WebView as data. The article body must arrive as plain text with its
 * markup removed. A plain http link followed inside the WebView must start another WebviewActivity
 * on that link instead of loading it in place.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.cat.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void articleShownAsTextAndHttpLinkOpensNewPage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/iteye/blog/1", "<html><body><div class='blog_content'><b>Hello</b> article</div></body></html>");
            Intent intent = new Intent().setData(Uri.parse(server.url("/iteye/blog/1")));
            WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
            WebView webView = WebviewActivity.webViewOf(activity);

            // The fetch runs off the main thread, so the test polls until a loadDataWithBaseURL
            // call has been recorded.
            LocalServer.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            // "<b>Hello</b> article" is reduced to its text, "Hello article", and wrapped in a
            // fresh body element.
            assertTrue(page, page.contains("<body>Hello article</body>"));
            assertFalse(page.contains("<b>"));

            // Calls the installed client directly, as the WebView would when a link is tapped; the
            // host is never contacted.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/next.html");
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://127.0.0.1:1/next.html", next.getDataString());
        }
    }
}
