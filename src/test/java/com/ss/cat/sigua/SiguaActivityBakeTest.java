/*
 * Tests SiguaActivityBake's remote list against canned JSON answers. The JVM's HTTP proxy
 * properties point at LocalServer, so requests to the screen's API host are answered locally,
 * keyed by full url. The list fetches page after page until an empty page and gathers the items in
 * bake.items. A search query replaces them with the matches. An unparseable category response ends
 * in a toast. The Rx io scheduler is swapped for a trampoline in setUp and reset in tearDown.
 */
package com.ss.cat.sigua;

import android.os.Looper;

import com.ss.cat.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SiguaActivityBakeTest {
    // the screen's API host, reached through the local server as an HTTP proxy
    private static final String API = "http://api.sg00.xyz/api/videosort";
    /**
     * Suffix the screen appends to every list request.
     */
    private static final String Q = "&uuid=0000000&device=0";
    private LocalServer server;
    private SiguaActivityBake bake;
    /**
     * Read when the test object is created, before setUp overrides them, so tearDown can restore
     * the starting values; "" when they were unset.
     */
    private final String proxyHost = System.getProperty("http.proxyHost", "");
    private final String proxyPort = System.getProperty("http.proxyPort", "");

    @Before
    public void setUp() throws Exception {
        // the screen's io work runs at once, so each step is done when the main looper is idle
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Responses are keyed by absolute url because a proxied request carries the full url. Page
        // 3 and search page 2 are empty, which is where paging has to stop.
        server = new LocalServer()
                .serve(API + "?uuid=0000000&device=0", "{\"rescont\":[{\"id\":5,\"name\":\"comedy\"}]}")
                .serve(API + "/0?orderby=&page=1" + Q, "{\"rescont\":{\"data\":[{\"id\":1,\"title\":\"One\"},{\"id\":2,\"title\":\"Two\"}]}}")
                .serve(API + "/0?orderby=&page=2" + Q, "{\"rescont\":{\"data\":[{\"id\":3,\"title\":\"Three\"}]}}")
                .serve(API + "/0?orderby=&page=3" + Q, "{\"rescont\":{\"data\":[]}}")
                .serve(API + "/0?page=1&serach=cat" + Q, "{\"rescont\":{\"data\":[{\"id\":9,\"title\":\"Cat\"}]}}")
                .serve(API + "/0?page=2&serach=cat" + Q, "{\"rescont\":{\"data\":[]}}");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The greedy ".*:" strips everything up to the last colon of the server url, leaving just
        // its port.
        System.setProperty("http.proxyPort", server.url("").replaceAll(".*:", ""));
        // The activity is built only after the proxy is set, since it starts loading during setup.
        bake = Robolectric.buildActivity(SiguaActivityBake.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // back to the build's proxy, which keeps every other host off the network
        System.setProperty("http.proxyHost", proxyHost);
        System.setProperty("http.proxyPort", proxyPort);
        server.close();
        RxJavaPlugins.reset();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (JSONObject item : bake.items) {
            titles.add(item.optString("title"));
        }
        return titles;
    }

    @Test
    public void listsAndPagesTheRemoteList() {
        // The three titles in order mean page 2 was appended to page 1 and the empty page 3 ended
        // the paging.
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("One", "Two", "Three")));
        // The server records each request as the method, a space and the full url.
        assertTrue(server.requests.contains("GET " + API + "/0?orderby=&page=2" + Q));
    }

    @Test
    public void searchListsMatches() {
        LocalServer.waitFor(() -> titles().contains("One"));

        // Passing true submits the query, which starts a search that replaces the list instead of
        // adding to it.
        bake.searchView.setQuery("cat", true);
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Cat")));
    }

    @Test
    public void unreadableCategoriesAreReported() {
        server.serve("/bad", "not json");
        ActivityController<SiguaActivityBake> controller = Robolectric.buildActivity(SiguaActivityBake.class);
        // categoryUrl must be set between building and setup, before the activity issues its
        // category request.
        controller.get().categoryUrl = server.url("/bad");
        controller.setup();
        // String.valueOf keeps the poll from failing while no toast has been shown; the expected
        // text names JSONObject, as in the parse error message.
        LocalServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JSONObject"));
    }
}
