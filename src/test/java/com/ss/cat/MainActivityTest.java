package com.ss.cat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.AppConfig;
import app.parse.ConfigManager;

import com.ss.cat.activity.ResListActivity;
import com.svo.tp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The config article: its text is the params JSON (whitespace is dropped when it is read).
    private static final String CONFIG = "<div class='highlight'>{'config':{"
            + "'type':{'电影':'1','综艺':'3'},"
            + "'home_rule':{'section':'//div[@class=\"block\"]','section_title':'//h2/a/text()',"
            + "'section_link':'//h2/a/@href','list_title':'//li/a/@title','list_link':'//li/a/@href',"
            + "'list_img':'//li/img/@src','list_tag':'//li/span/text()'}}}</div>";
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
        LocalServer.waitFor(() -> homeList.getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "电视直播", "电影", "综艺", "热播电影", "Movie A", "HD", "Movie B", "热门综艺", "Show C")));
        assertTrue(!texts.contains("Not a block"));

        RecyclerView headGrid = main.findViewById(R.id.headGrid);
        headGrid.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void offlineShowsTheListCachedByTheLastRun() {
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
    }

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
