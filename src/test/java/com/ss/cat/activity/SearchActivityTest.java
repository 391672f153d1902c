/*
 * Checks SearchActivity end to end against a local server that serves a plugin rule, the plugin's
 * site and the site at AppConfig.siteUrl. setUp stores the rule URL in ParamStore; the activity
 * fetches the rule and builds its pages, and the tests wait for six fragments before typing. A
 * submitted query goes into the search history store, hides the history list and reaches every
 * page. Plugin SearchFragments fetch through the rule's search format, ChannelListFragment posts
 * to search.php, and SearchWebFragments load fixed site URLs in their web views.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cache.util.ACache;
import app.cache.util.AppConfig;
import app.db.ParamStore;
import app.db.SearchHistoryStore;
import app.fragment.ChannelListFragment;
import app.fragment.SearchFragment;
import app.fragment.SearchWebFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.CommonDetailActivity;
import com.ss.cat.activity.detail.KemiDetailActivity;
import com.svo.tp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Plugin rule as JSON: ROOT is replaced by the server's root URL, and search_format takes the
     * key and the page number. The rules pick title, link and image from result lists, and intro,
     * thumbnail, episodes and attributes from detail pages.
     */
    private static final String RULE = "{\"root\":\"ROOT\",\"search_format\":\"s?wd=%s&pg=%d\","
            + "\"search_rule\":{\"title\":\"//li/a/@title\",\"link\":\"//li/a/@abs:href\",\"img\":\"//li/img/@abs:src\"},"
            + "\"detail_rule\":{\"intro\":\"//p/text()\",\"thumb\":\"//img/@abs:src\",\"items\":\"//ul[@class='eps']/li/a\","
            + "\"attribute\":[\"//span/text()\"]}}";

    private LocalServer server;
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // The rule is served inside a div with class highlight, with ROOT swapped for the server's
        // root URL.
        server.serve("/gitee/rule", "<div class='highlight'>" + RULE.replace("ROOT", server.url("/")) + "</div>");
        server.serve("/s", "<ul><li><a href='/v/1.html' title='Movie One'>x</a><img src='/1.jpg'></li></ul>");
        server.serve("/v/1.html", "<p>intro</p><img src='/1.jpg'><span>actor</span>"
                + "<ul class='eps'><li><a href='/p/1.html'>第1集</a></li><li><a href='/p/2.html'>第2集</a></li></ul>");
        server.serve("/kemi/search.php", "<div class='search'><ul><li><a href='/kemi/vod/7/' title='Kemi Seven'>"
                + "<img data-original='" + server.url("/k7.jpg") + "'></a></li></ul></div>");
        AppConfig.siteUrl = server.url("/kemi/");
        new ParamStore().saveParams(new JSONObject().put("plugins", new JSONArray().put(server.url("/gitee/rule"))));
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        // Six fragments means one plugin page, one ChannelListFragment and four
        // SearchWebFragments, as the counts below bear out.
        LocalServer.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 6);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.close();
    }

    /**
     * Returns the hosted fragments of the given class, in fragment manager order.
     */
    private <T extends Fragment> List<T> pages(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) list.add(type.cast(f));
        }
        return list;
    }

    /**
     * Submits the query as if the search key were pressed, then idles the main looper so posted UI
     * work runs before the asserts.
     */
    private void type(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
        shadowOf(activity.getMainLooper()).idle();
    }

    private static RecyclerView listOf(Fragment page) {
        return page.getView().findViewById(R.id.listView);
    }

    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Waits for results, gives the list an exact 1000 by 2000 size so its rows get holders, then
     * taps the first row.
     */
    private static void tapFirst(RecyclerView list) {
        LocalServer.waitFor(() -> count(list) > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void queryIsStoredInHistoryAndReachesEachPage() {
        type("movie");

        assertEquals("movie", new SearchHistoryStore(activity).getHistory().get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.historyList).getVisibility());
        // The plugin result and the POST with searchword=movie both come from background loads, so
        // the test waits for both together.
        LocalServer.waitFor(() -> count(listOf(pages(SearchFragment.class).get(0))) == 1
                && server.requests.contains("POST /kemi/search.php searchword=movie"));
        assertTrue(server.requests.toString(), server.requests.contains("GET /s?wd=movie&pg=1"));
        List<String> loaded = new ArrayList<>();
        for (SearchWebFragment page : pages(SearchWebFragment.class)) {
            loaded.add(shadowOf(page.webView).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.contains("https://so.iqiyi.com/so/q_movie"));
        assertTrue(loaded.toString(), loaded.contains("https://m.v.qq.com/search.html?act=0&keyWord=movie"));
        // Four web pages load search URLs for their sites; two of them are checked here.
        assertEquals(4, loaded.size());
    }

    @Test
    public void pluginResultOpensCommonDetailWithItsEpisodes() {
        type("movie");
        RecyclerView list = listOf(pages(SearchFragment.class).get(0));
        tapFirst(list);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("/v/1.html"), next.getStringExtra("url"));
        assertEquals("Movie One", next.getStringExtra("title"));
        CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, next).setup().get();
        // The detail page applies the items rule to /v/1.html, which gives two episodes with
        // absolute links.
        LocalServer.waitFor(() -> detail.episodeNames.size() == 2);
        assertEquals(server.url("/p/2.html"), detail.episodeUrls.get(1));
    }

    @Test
    public void pluginLoadMoreAsksForTheNextPage() {
        StringBuilder page = new StringBuilder("<ul>");
        for (int i = 0; i < 10; i++) {
            page.append("<li><a href='/v/").append(i).append(".html' title='M").append(i).append("'>x</a><img src='/1.jpg'></li>");
        }
        // Ten results on page 1 for this key, where the plain /s route would give only one.
        server.serve("/s?wd=first&pg=1", page.append("</ul>").toString());
        type("first");
        RecyclerView list = listOf(pages(SearchFragment.class).get(0));
        LocalServer.waitFor(() -> count(list) == 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // A list 4000 tall shows its end, which asks for page 2; that request falls back to the
        // plain /s route and adds one entry, making 11.
        LocalServer.waitFor(() -> count(list) == 11);
        assertTrue(server.requests.toString(), server.requests.contains("GET /s?wd=first&pg=2"));
    }

    @Test
    public void pluginTabShownAgainAfterNoResultsSearchesTheSameKey() {
        server.serve("/s?wd=second&pg=1", "<ul></ul>");
        type("second");
        LocalServer.waitFor(() -> server.requests.contains("GET /s?wd=second&pg=1"));
        // With the cache cleared, switching away and back must make the plugin page ask for page 1
        // again, giving a second identical request.
        ACache.get(activity).clear();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        LocalServer.waitFor(() -> server.requests.stream().filter("GET /s?wd=second&pg=1"::equals).count() == 2);
    }

    @Test
    public void kemiSearchListsEntriesAndOpensKemiDetail() {
        type("kemi");
        ChannelListFragment page = pages(ChannelListFragment.class).get(0);
        tapFirst(listOf(page));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KemiDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail link is the result's href vod/7/ with play-0-0.html appended, and the
        // thumbnail comes from data-original.
        assertEquals(server.url("/kemi/vod/7/play-0-0.html"), next.getStringExtra("url"));
        assertEquals("Kemi Seven", next.getStringExtra("title"));
        assertEquals(server.url("/k7.jpg"), next.getStringExtra("thumb"));
    }

    @Test
    public void emptyQueryShowsHistoryAgain() {
        type("first");
        type("second");
        type("");

        ListView history = activity.findViewById(R.id.historyList);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
        assertEquals("", activity.getSearchKey());
        assertEquals(2 + 1, history.getAdapter().getCount()); // the keys, then 清除历史
        // The order of the history is not fixed by this test, so the index of first is found
        // rather than assumed.
        int first = "first".equals(history.getAdapter().getItem(0)) ? 0 : 1;

        // Tapping a stored key searches it again and hides the history.
        shadowOf(history).performItemClick(first);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("first", activity.getSearchKey());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void clearHistoryEntryEmptiesTheStoreAndTheList() {
        type("first");
        type("");
        ListView history = activity.findViewById(R.id.historyList);
        // The last adapter row is the clear entry; its view is built directly so that it can be
        // clicked.
        TextView clear = (TextView) history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history);
        assertEquals("清除历史", clear.getText().toString());
        clear.performClick();
        assertTrue(new SearchHistoryStore(activity).getHistory().isEmpty());
        // After clearing, only the clear entry is left in the adapter.
        assertEquals(1, history.getAdapter().getCount());
    }
}
