package com.ss.cat.activity;

import android.content.Intent;

import app.cache.util.AppConfig;

import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.DetailActivity;
import com.ss.cat.model.entity.ListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResListActivityTest {
    private LocalServer server;

    private static String item(int i) {
        return "<div class='movie-item'><a href='/v/" + i + ".html' title='片" + i + "'><img src='/i/" + i + ".jpg'></a></div>";
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer()
                .serve("/list/7.html", item(1) + item(2) + "<div class='page clearfix'><a>1</a><a>2</a></div>")
                .serve("/list/7_2.html", item(3));
        AppConfig.homeUrl = server.url("/");
        AppConfig.noticeUrl = server.url("/list/%s.html");
        AppConfig.shareUrl = server.url("/list/%s_%d.html");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void layout(ResListActivity activity) {
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 5000);
    }

    @Test
    public void listsPageOneAppendsPageTwoAndOpensDetail() {
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent().putExtra("type", "7")).setup().get();
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 2);
        layout(activity);
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 3);
        assertEquals("片3", activity.adapter.getItem(2).getTitle());
        // page 2 is the last page the list's pager named: no further request
        layout(activity);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.requests.stream().filter(r -> r.contains("7_2.html")).count());
        assertEquals(0, server.requests.stream().filter(r -> r.contains("7_3.html")).count());

        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("/v/1.html"), next.getStringExtra("url"));
        assertEquals("片1", ((ListEntity) next.getSerializableExtra("entity")).getTitle());
    }
}
