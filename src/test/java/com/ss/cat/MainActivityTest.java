/*
 * Runs MainActivity against a LocalServer that serves a config article and a home page, then
 * checks the home sections, channels, offline cache, ads, menu and config fallback. setUp repeats
 * App's startup. It points the config, changelog and host URLs at the server, clears
 * AppConfig.sectionXpath and waits until loadConfigAsync sets it again, so every test starts with
 * config applied. The home page has two blocks the config's section rule must match and one it
 * must skip. texts gathers every TextView's text under a view, for assertions on what is visible.
 */
package com.ss.cat;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.AppConfig;
import app.parse.ConfigManager;

import com.ss.cat.activity.ResListActivity;
import com.ss.cat.activity.WebviewActivity;
import com.svo.tp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The config article: its text is the params JSON (whitespace is dropped when it is read).
    private static final String CONFIG = "<div class='highlight'>{'ads':[{'name':'Game'}],'aboutUrl':'http://127.0.0.1/about',"
            + "'ddu':'http://127.0.0.1/ddu','config':{"
            + "'type':{'电影':'1','综艺':'3'},"
            + "'home_rule':{'section':'//div[@class=\"block\"]','section_title':'//h2/a/text()',"
            + "'section_link':'//h2/a/@href','list_title':'//li/a/@title','list_link':'//li/a/@href',"
            + "'list_img':'//li/img/@src','list_tag':'//li/span/text()'}}}</div>";
    /**
     * Two divs have class block and match the section rule; the third has another class, so its
     * heading must not appear. Only the first entry carries a span, which becomes its tag.
     */
    private static final String HOME = "<div class='block'><h2><a href='/more/1'>热播电影</a></h2><ul>"
            + "<li><a href='/v/1' title='Movie A'>A</a><span>HD</span></li>"
            + "<li><a href='/v/2' title='Movie B'>B</a></li></ul></div>"
            + "<div class='block'><h2><a href='/more/3'>热门综艺</a></h2><ul>"
            + "<li><a href='/v/3' title='Show C'>C</a></li></ul></div>"
            + "<div class='other'><h2><a href='/x'>Not a block</a></h2></div>";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.serve("/gitee/params", CONFIG).serve("/home", HOME);
        AppConfig.paramConfigUrl = server.url("/gitee/params");
        // An unserved path, so the changelog fallback yields 404 unless a test serves it.
        AppConfig.changelogUrl = server.url("/none");
        AppConfig.hostUrl = server.url("/home");
        // What App does at start: the config is fetched and applied in the background.
        AppConfig.sectionXpath = null;
        ConfigManager.loadConfigAsync(App.context);
        LocalServer.waitFor(() -> AppConfig.sectionXpath != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void showsSectionsFromTheHomePageAndChannelsFromTheConfig() {
        assertEquals(server.url("/home"), AppConfig.hostUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeList = main.findViewById(R.id.homeList);
        // The adapter is set once the home page has been fetched and parsed; idleFor then lets
        // layout create the rows whose text is read.
        LocalServer.waitFor(() -> homeList.getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> texts = texts(main.getWindow().getDecorView());
        // Expected: the fixed first head-grid label, both channel names from the config's type
        // map, both section titles, all three entry titles and the one tag.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "电视直播", "电影", "综艺", "热播电影", "Movie A", "HD", "Movie B", "热门综艺", "Show C")));
        assertTrue(!texts.contains("Not a block"));
        // the interstitial ad, loaded once as the screen is created
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView headGrid = main.findViewById(R.id.headGrid);
        // Child 1, after the fixed first entry, is expected to be the channel whose code is 1,
        // passed as the type extra.
        headGrid.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void offlineShowsTheListCachedByTheLastRun() {
        // The first run fetches and stores the home list and is fully torn down; closing the
        // server means the second run can only show what the first left behind.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView firstList = first.get().findViewById(R.id.homeList);
        LocalServer.waitFor(() -> firstList.getAdapter() != null);
        first.pause().stop().destroy();
        server.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeList = main.findViewById(R.id.homeList);
        LocalServer.waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() == 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(homeList).contains("Show C"));
        // the failed fetch of the home page is reported
        LocalServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
    }

    @Test
    public void appRowWithoutALinkStartsNoDownload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView games = main.findViewById(R.id.gameList);
        LocalServer.waitFor(() -> games.getAdapter().getCount() == 2); // the header, then the app
        // The row is built straight from the adapter, so no layout pass is needed to read it or
        // click it.
        View row = games.getAdapter().getView(1, null, games);
        assertEquals("Game", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        row.findViewById(R.id.downBtn).performClick();
        // The config's app row has a name but no link, so tapping its download button must queue
        // no request.
        assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void menuOpensAboutAndFeedbackPagesFromTheConfig() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is built by hand with MenuBuilder and the activity's callbacks are called
        // directly, so no toolbar or menu inflation by the window is involved.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), about.getComponent().getClassName());
        // The page URLs come from aboutUrl and ddu in the config and travel as the intent's data,
        // with the title as an extra.
        assertEquals("http://127.0.0.1/about", about.getDataString());
        assertEquals("关于", about.getStringExtra("title"));

        main.onOptionsItemSelected(menu.findItem(R.id.menu_feedback));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals("http://127.0.0.1/ddu", feedback.getDataString());
        assertEquals("反馈", feedback.getStringExtra("title"));
    }

    @Test
    public void configArticleThatFailsFallsBackToTheChangelog() {
        // The changelog path serves the same article while the config path is unserved and gets
        // 404, so config can only arrive through the fallback; the request log shows the fallback
        // was fetched.
        server.serve("/gitee/changelog", CONFIG);
        AppConfig.paramConfigUrl = server.url("/gitee/gone");
        AppConfig.changelogUrl = server.url("/gitee/changelog");
        AppConfig.sectionXpath = null;
        ConfigManager.loadConfigAsync(App.context);
        LocalServer.waitFor(() -> AppConfig.sectionXpath != null);
        assertTrue(server.requests.toString(), server.requests.contains("GET /gitee/changelog"));
    }

    @Test
    public void configArrivingAfterTheHomeOpenedFillsTheHome() {
        // App's own fetch failed; the home screen's fetch is answered only after its first loads
        AppConfig.sectionXpath = null;
        AppConfig.paramConfigUrl = server.url("/gitee/late");
        server.serve("/gitee/late", CONFIG);
        // The held request keeps the config away while the activity loads. The first toast marks
        // that load as done, and the home list must still have no adapter at that point.
        CountDownLatch late = server.hold("/gitee/late");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeList = main.findViewById(R.id.homeList);
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(homeList.getAdapter());

        // Releasing the latch lets the config through; the home list must then fill with four
        // items without reopening the activity.
        late.countDown();
        LocalServer.waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() == 4);
    }

    /**
     * Depth first in child order; views that are neither a TextView nor a ViewGroup add nothing,
     * and a TextView's own children are never visited.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
