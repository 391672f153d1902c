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
            server.serve("/juzi.html", "<p>Less is more.</p><p>Stay hungry.</p>");
            AppConfig.helpPageUrl = server.url("/juzi.html");

            EssenceActivity activity = Robolectric.buildActivity(EssenceActivity.class).setup().get();
            TextView text = activity.findViewById(R.id.essenceTv);
            LocalServer.waitFor(() -> text.getText().toString().contains("Stay hungry."));
            assertTrue(text.getText().toString().startsWith("Less is more."));
        }
    }
}
