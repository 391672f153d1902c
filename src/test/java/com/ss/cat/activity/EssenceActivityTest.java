/*
 * Serves an HTML page at AppConfig.helpPageUrl and checks that EssenceActivity puts only the text
 * of the body paragraphs into essenceTv.
 */
package com.ss.cat.activity;

import android.widget.TextView;

import app.cache.util.AppConfig;

import com.ss.cat.LocalServer;
import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EssenceActivityTest {

    @Test
    public void showsTheArticleServedAtHelpPageUrl() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/juzi.html", "<html><head><title>每日精华</title><style>p{color:#333}</style>"
                    + "<script>var tracker=1;</script></head><body><p>Less is more.</p><script>var inBody=1;</script><style>.y{top:0}</style><p>Stay hungry.</p></body></html>");
            // helpPageUrl is a static field, so this value stays for later tests in the same
            // process unless it is set again.
            AppConfig.helpPageUrl = server.url("/juzi.html");

            EssenceActivity activity = Robolectric.buildActivity(EssenceActivity.class).setup().get();
            TextView text = activity.findViewById(R.id.essenceTv);
            // Loading is asynchronous; waiting for the last paragraph means the whole body has
            // reached the view.
            LocalServer.waitFor(() -> text.getText().toString().contains("Stay hungry."));
            // only the body's text: no title, style or script text anywhere
            String shown = text.getText().toString();
            assertTrue(shown, shown.startsWith("Less is more.") && !shown.contains("inBody") && !shown.contains("top:0"));
        }
    }
}
