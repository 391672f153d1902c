/*
 * Opens MainActivity with live-TV params already saved in ParamStore and follows taps down to a
 * channel. The host, config and changelog URLs all point at an empty LocalServer, so the
 * activity's startup fetches answer 404 locally. The saved params supply two groups with one
 * channel each. The first head-grid cell is expected to put TvLiveFragment in the container, with
 * one tab per group. Tapping the first channel on the first group's page must show a dialog
 * fragment tagged play that carries the channel's name and link as arguments.
 */
package app.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.AppConfig;
import app.db.ParamStore;

import com.google.android.material.tabs.TabLayout;
import com.ss.cat.LocalServer;
import com.ss.cat.MainActivity;
import com.svo.tp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TvLiveFragmentTest {

    @Test
    public void liveTabsFromParamsAndATappedChannelReachesThePlayDialog() throws Exception {
        try (LocalServer server = new LocalServer()) {
            AppConfig.hostUrl = server.url("/home");
            AppConfig.paramConfigUrl = server.url("/params");
            AppConfig.changelogUrl = server.url("/params");
            new ParamStore().saveParams(new JSONObject("{'live':["
                    + "{'title':'央视','channels':[{'name':'CCTV-1','url':'http://tv.local/cctv1.m3u8','icon':''}]},"
                    + "{'title':'卫视','channels':[{'name':'湖南卫视','url':'http://tv.local/hunan.m3u8','icon':''}]}]}"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView headGrid = main.findViewById(R.id.headGrid);
            // The head grid fills asynchronously; clicking before it has children would fail on a
            // null child.
            LocalServer.waitFor(() -> headGrid.getChildCount() > 0);
            headGrid.getChildAt(0).performClick();
            // idleFor advances the looper clock by 100 ms, so delayed posts run too before the
            // fragment is looked up.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

            TvLiveFragment live = (TvLiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
            TabLayout tabs = live.getView().findViewById(R.id.tabLayout);
            assertEquals(2, tabs.getTabCount());
            assertEquals("卫视", tabs.getTabAt(1).getText().toString());

            // Child fragment 0 is expected to be the first group's page, whose first channel is
            // the one asserted below.
            LiveListFragment page = (LiveListFragment) live.getChildFragmentManager().getFragments().get(0);
            RecyclerView channels = page.getView().findViewById(R.id.recyclerView);
            channels.getChildAt(0).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment play = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("play");
            assertEquals("CCTV-1", play.getArguments().getString("title"));
            assertEquals("http://tv.local/cctv1.m3u8", play.getArguments().getString("videoLink"));
        }
    }
}
