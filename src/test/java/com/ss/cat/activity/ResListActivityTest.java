/*
 * Drives the paged listing in ResListActivity against a local server whose URLs replace the
 * AppConfig home, type and page formats. Page one of a type comes from typeUrlFormat with the
 * type, and later pages from pageUrlFormat with the type and page number. The page-link block on
 * page one names how many pages there are. The list appends the next page when scrolled to its
 * end, shows a failure footer that retries when tapped, and opens a detail page or the picture
 * browser when an item is tapped.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.AppConfig;

import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.DetailActivity;
import com.ss.cat.model.entity.ListEntity;

import java.time.Duration;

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

    /**
     * Builds one list entry in the markup the parser reads: a movie-item div holding a link to
     * /v/i.html, titled with the index, and its image.
     */
    private static String item(int i) {
        return "<div class='movie-item'><a href='/v/" + i + ".html' title='片" + i + "'><img src='/i/" + i + ".jpg'></a></div>";
    }

    @Before
    public void setUp() throws Exception {
        // Type 7 has two pages: page one holds items 1 and 2 and a pager naming pages 1 and 2, and
        // page two holds item 3.
        server = new LocalServer()
                .serve("/list/7.html", item(1) + item(2) + "<div class='page clearfix'><a>1</a><a>2</a></div>")
                .serve("/list/7_2.html", item(3));
        AppConfig.homeUrl = server.url("/");
        AppConfig.typeUrlFormat = server.url("/list/%s.html");
        AppConfig.pageUrlFormat = server.url("/list/%s_%d.html");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A height of 5000 is tall enough for every row and the footer to get view holders, and
     * reaching the end is what asks for the next page.
     */
    private static void layout(ResListActivity activity) {
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 5000);
    }

    private static String footerText(ResListActivity activity) {
        // a frame passes: the window lays the list out
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // The footer is the holder one past the last data item; null means it is not laid out yet,
        // which is reported as an empty string.
        RecyclerView.ViewHolder footer = activity.recyclerView.findViewHolderForAdapterPosition(activity.adapter.getData().size());
        return footer == null ? "" : ((TextView) footer.itemView).getText().toString();
    }

    @Test
    public void failedPageShowsTheFailureAndIsAskedForAgainWhenTheFooterIsTapped() {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 8; i++) page.append(item(i));
        // Eight items fill the first screen, and 8_2.html is not served yet, so the load-more
        // request fails.
        server.serve("/list/8.html", page + "<div class='page clearfix'><a>1</a><a>2</a></div>");
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent().putExtra("type", "8")).setup().get();
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 8);
        activity.recyclerView.scrollBy(0, 100000);
        LocalServer.waitFor(() -> "加载失败".equals(footerText(activity)));
        // Exactly one request shows that the failed page is not asked for again on its own.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("8_2.html")).count());

        // a tap on the footer asks for the same page again
        server.serve("/list/8_2.html", item(9));
        // Position 8 is the footer, right after the eight items.
        activity.recyclerView.findViewHolderForAdapterPosition(8).itemView.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 9);
        assertEquals(2, server.requests.stream().filter(r -> r.contains("8_2.html")).count());
    }

    @Test
    public void pictureChannelEntryOpensThePictureBrowser() {
        server.serve("/list/20.html", item(4)).serve("/v/4.html", "<div class='playpic'><img src='/img/1.jpg'></div>"
                + "<ul class='dslist-group'><li>1</li><li>2</li></ul>");
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent().putExtra("type", "20")).setup().get();
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 1);
        layout(activity);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        LocalServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowsePicActivity.class.getName(), next.getComponent().getClassName());
        // The picture page lists two entries, so two picture URLs are passed on.
        assertEquals(2, next.getStringArrayListExtra("pics").size());
    }

    @Test
    public void listsPageOneAppendsPageTwoAndOpensDetail() {
        ResListActivity activity = Robolectric.buildActivity(ResListActivity.class,
                new Intent().putExtra("type", "7")).setup().get();
        LocalServer.waitFor(() -> activity.adapter.getData().size() == 2);
        layout(activity);
        // Laying the list out shows its end, which asks for 7_2.html and appends item 3.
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
