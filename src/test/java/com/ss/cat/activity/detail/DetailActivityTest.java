/*
 * Tests the detail screen against a fake site served by LocalServer. AppConfig is pointed at that
 * site so its XPath rules pick the intro, the actor and director lines and the episode links out
 * of /d/1.html. open starts DetailActivity with a ListEntity and waits for the episode grid's
 * adapter, which appears only once the page has been fetched and parsed. The tests cover the
 * rendered fields and the favourite toggle stored through CollectDao. They also cover both ways an
 * episode click reaches the "play" fragment: a regex rule applied to the episode page, or sniffing
 * in the "parse_video" dialog when the rule is empty. The last test drives CommonDetailActivity
 * from a JSON rule.
 */
package com.ss.cat.activity.detail;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cache.util.AppConfig;
import app.db.CollectDao;

import com.ss.cat.LocalServer;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * A fresh server per test, closed in tearDown so its port is released.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer()
                .serve("/d/1.html", "<html><body><div class='intro'>一部好片</div>"
                        + "<p class='a'>主演:张三</p><p class='d'>导演:李四</p>"
                        + "<ul class='eps'><li><a href='/p/1.html'>第1集</a></li><li><a href='/p/2.html'>第2集</a></li></ul>"
                        + "</body></html>");
        // The episode page embeds the video link in JSON form, with every / escaped as \/, so
        // whichever path finds the link must still produce the server's plain /v/1.m3u8 url.
        server.serve("/p/1.html", "<script>var player_data={\"url\":\"" + server.url("/v/1.m3u8").replace("/", "\\/") + "\"}</script>");
        // AppConfig fields are static, so setUp rewrites them before each test;
        // episodeWithoutRuleIsSniffedInMediaDialog relies on this to get playVideoRule back for
        // the other tests.
        AppConfig.homeUrl = server.url("/");
        AppConfig.introXPath = "//div[@class='intro']/html()";
        AppConfig.thumbXPath = "//img/@abs:src";
        AppConfig.itemsXPath = "//ul[@class='eps']/li/a";
        AppConfig.attributeXPaths = Arrays.asList("//p[@class='a']/text()", "//p[@class='d']/text()");
        // Rule shape as used here: "regex:", a pattern, then ";" and a group number; group 1
        // captures the quoted url value from player_data.
        AppConfig.playVideoRule = "regex:\"url\":\"([^\"]+)\";1";
    }

    @After
    public void tearDown() {
        server.close();
    }

    private DetailActivity open() {
        ListEntity entity = new ListEntity();
        entity.setTitle("好片");
        entity.setLink(server.url("/d/1.html"));
        Intent intent = new Intent().putExtra("entity", entity).putExtra("url", entity.getLink());
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // The adapter is set only after the detail page has been parsed, so its presence marks the
        // screen as loaded.
        LocalServer.waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void showsTitleAttributesAndEpisodes() {
        DetailActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals("好片", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("主演:张三", ((TextView) activity.findViewById(R.id.zhuyanTv)).getText().toString());
        assertEquals("导演:李四", ((TextView) activity.findViewById(R.id.daoyanTv)).getText().toString());
        assertEquals("一部好片", ((TextView) activity.findViewById(R.id.summeryTv)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // Grid items are episode numbers as strings ("2" for the second), while the full links
        // live in episodeUrls, resolved against the page url so /p/2.html becomes the server's
        // absolute url.
        assertEquals("2", grid.getAdapter().getItem(1));
        assertEquals(server.url("/p/2.html"), activity.episodeUrls.get(1));

        // on a phone the banner above stays within the screen's width, and the episodes show below it
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout ad = activity.findViewById(R.id.adLl);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0).getWidth() <= ad.getWidth() && ad.getChildAt(0).getHeight() > 0);
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() == 2);
    }

    @Test
    public void favouriteToggleAddsAndRemoves() {
        DetailActivity activity = open();
        CollectDao dao = new CollectDao(activity);
        // The first click stores the entity's link as a favourite and selects the icon; the second
        // click removes it. Both are checked through a separate CollectDao reading the same data.
        activity.findViewById(R.id.collectIv).performClick();
        assertTrue(dao.isCollected(server.url("/d/1.html")));
        assertTrue(activity.findViewById(R.id.collectIv).isSelected());
        activity.findViewById(R.id.collectIv).performClick();
        assertFalse(dao.isCollected(server.url("/d/1.html")));
    }

    @Test
    public void regexEpisodeReachesPlayDialogWithMatchedLink() {
        DetailActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid);
        // Position 0 is the first episode, /p/1.html; the view argument can be null because the
        // item-click listener is invoked directly.
        grid.performItemClick(null, 0, 0);
        LocalServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("play") != null);
        Fragment play = activity.getSupportFragmentManager().findFragmentByTag("play");
        assertEquals(server.url("/v/1.m3u8"), play.getArguments().getString("videoLink"));
        assertEquals("好片", play.getArguments().getString("title"));
    }

    @Test
    public void episodeWithoutRuleIsSniffedInMediaDialog() {
        // With an empty rule the regex path is skipped: the episode page first goes to the
        // sniffing dialog tagged "parse_video", which then hands the found link to the "play"
        // fragment.
        AppConfig.playVideoRule = "";
        DetailActivity activity = open();
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("parse_video") != null);
        LocalServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("play") != null);
        Fragment play = activity.getSupportFragmentManager().findFragmentByTag("play");
        assertEquals(server.url("/v/1.m3u8"), play.getArguments().getString("videoLink"));
    }

    @Test
    public void pluginRuleWithoutAttributesStillListsEpisodes() {
        // This rule names no attribute XPaths, so the test checks that the episode list is still
        // built from "items" alone.
        String rule = "{\"root\":\"" + server.url("/") + "\",\"detail_rule\":{\"intro\":\"//div/text()\","
                + "\"thumb\":\"//img/@abs:src\",\"items\":\"//ul[@class='eps']/li/a\"}}";
        Intent intent = new Intent().putExtra("url", server.url("/d/1.html")).putExtra("title", "t").putExtra("argsJson", rule);
        CommonDetailActivity activity = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        LocalServer.waitFor(() -> activity.episodeNames.size() == 2);
        assertEquals(server.url("/p/2.html"), activity.episodeUrls.get(1));
    }
}
