/*
 * Loads ChannelListFragment against channel pages served by LocalServer and checks paging, item
 * taps and pull-to-refresh. open sets the site root and the fragment's resUrl argument, then
 * attaches the fragment to a bare FragmentActivity. Pages arrive off the main thread, so the tests
 * poll getDataList through LocalServer.waitFor rather than asserting at once. page builds one
 * channel entry: an anchor with link and title around a thumbnail image.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.util.AppConfig;

import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.KemiDetailActivity;
import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelListFragmentTest {

    /**
     * Entries built by separate calls can be concatenated into one page; each is a complete
     * channel block with a single list item.
     */
    private static String page(String link, String title) {
        return "<div class='channel'><ul><li><a href='" + link + "' title='" + title + "'><img src='/t.jpg'></a></li></ul></div>";
    }

    /** The channel page index.html on the server, in a grid fragment of its own. */
    private static ChannelListFragment open(LocalServer server) {
        // The site root points at this server; the assertions below expect relative links and
        // image paths resolved against it.
        AppConfig.siteUrl = server.url("/kemi/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelListFragment fragment = new ChannelListFragment();
        Bundle args = new Bundle();
        args.putString("resUrl", server.url("/kemi/dy/index.html"));
        fragment.setArguments(args);
        // commitNow attaches synchronously, so the fragment's view exists and loading has begun
        // when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void channelPagesListEntriesAndOpenKemiDetail() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serve("/kemi/dy/index.html", page("/kemi/vod/1/", "One"));
            server.serve("/kemi/dy/index2.html", page("/kemi/vod/2/", "Two"));
            ChannelListFragment fragment = open(server);

            // Page 1 fills the grid; reaching its end loads index2.html.
            LocalServer.waitFor(() -> fragment.getDataList().size() == 2);
            // The whole request log is the failure message, so a miss shows what was fetched
            // instead.
            assertTrue(server.requests.toString(), server.requests.contains("GET /kemi/dy/index2.html"));

            RecyclerView list = fragment.getView().findViewById(R.id.listView);
            // The list is measured and laid out by hand at 1000 by 2000 px so view holders exist;
            // without a layout pass findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
            assertEquals(KemiDetailActivity.class.getName(), next.getComponent().getClassName());
            // Entry two's link /kemi/vod/2/ is expected to become its play-0-0.html page, and the
            // relative /t.jpg an absolute thumbnail URL on this server.
            assertEquals(server.url("/kemi/vod/2/play-0-0.html"), next.getStringExtra("url"));
            assertEquals("Two", next.getStringExtra("title"));
            assertEquals(server.url("/t.jpg"), next.getStringExtra("thumb"));
        }
    }

    @Test
    public void scrollingAfterAPullToRefreshBeforeThePageArrives() throws Exception {
        try (LocalServer server = new LocalServer()) {
            StringBuilder entries = new StringBuilder();
            // Twenty entries are more than a 600 px tall list shows, so scrolling can reach the
            // end and trigger a further load.
            for (int i = 0; i < 20; i++) {
                entries.append(page("/kemi/vod/" + i + "/", "T" + i));
            }
            server.serve("/kemi/dy/index.html", entries.toString());
            ChannelListFragment fragment = open(server);
            LocalServer.waitFor(() -> fragment.getDataList().size() == 20);
            RecyclerView list = fragment.getView().findViewById(R.id.listView);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 600);

            SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeRefreshLayout);
            // The refresh listener is fired straight from SwipeRefreshLayout's private field, then
            // the list is scrolled 2000 px before the reloaded page is back. The test passes if
            // the list still settles at twenty entries instead of throwing or hanging.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            list.scrollBy(0, 2000);
            LocalServer.waitFor(() -> fragment.getDataList().size() == 20);
        }
    }
}
