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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SiguaActivityBakeTest {
    private static final String Q = "&uuid=0000000&device=0";
    private LocalServer server;
    private SiguaActivityBake bake;

    @Before
    public void setUp() throws Exception {
        // the screen's io work runs at once, so each step is done when the main looper is idle
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = new LocalServer()
                .serve("/api/videosort?uuid=0000000&device=0", "{\"rescont\":[{\"id\":5,\"name\":\"comedy\"}]}")
                .serve("/api/videosort/0?orderby=&page=1" + Q, "{\"rescont\":{\"data\":[{\"id\":1,\"title\":\"One\"},{\"id\":2,\"title\":\"Two\"}]}}")
                .serve("/api/videosort/0?orderby=&page=2" + Q, "{\"rescont\":{\"data\":[{\"id\":3,\"title\":\"Three\"}]}}")
                .serve("/api/videosort/0?orderby=&page=3" + Q, "{\"rescont\":{\"data\":[]}}")
                .serve("/api/videosort/0?page=1&serach=cat" + Q, "{\"rescont\":{\"data\":[{\"id\":9,\"title\":\"Cat\"}]}}")
                .serve("/api/videosort/0?page=2&serach=cat" + Q, "{\"rescont\":{\"data\":[]}}");
        SiguaActivityBake.apiHost = server.url("");
        bake = Robolectric.buildActivity(SiguaActivityBake.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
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
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("One", "Two", "Three")));
        assertTrue(server.requests.contains("GET /api/videosort/0?orderby=&page=2" + Q));
    }

    @Test
    public void searchListsMatches() {
        LocalServer.waitFor(() -> titles().contains("One"));

        bake.searchView.setQuery("cat", true);
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Cat")));
    }
}
