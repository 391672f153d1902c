/*
 * Drives the detail screen's banner slot under Robolectric against a blank loopback page and
 * checks what ends up in its adLl container. Each test opens DetailActivity through
 * openDetailBanner, which needs the LocalServer started in setUp. tearDown stops that server so
 * none outlives a test. The tests cover a banner being added and then removed through its dislike
 * dialog, the size requested on a fixed-size screen, and the isHideAd preference leaving the
 * container empty.
 */
package app.ad;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.ss.cat.LocalServer;
import com.ss.cat.activity.detail.DetailActivity;
import com.svo.tp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import common.util.SpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().serve("/d.html", "<html><body></body></html>");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Points the activity's url extra at the served blank page, then idles the main looper so work
     * posted during creation has run before the container is read.
     */
    private LinearLayout openDetailBanner() {
        Intent intent = new Intent().putExtra("url", server.url("/d.html")).putExtra("title", "t");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.adLl);
    }

    @Test
    public void detailBannerShowsAdAndDislikeClearsIt() {
        LinearLayout adLl = openDetailBanner();
        assertEquals(1, adLl.getChildCount());

        // Clicking the banner view is expected to raise the dislike dialog, and choosing its first
        // item must leave the container with no children.
        adLl.getChildAt(0).performClick();
        AlertDialog dislike = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dislike).clickOnItem(0);
        assertEquals(0, adLl.getChildCount());
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void bannerAsksForTheScreenWidthInDp() {
        openDetailBanner();
        // 1179 px at density 3 is 393 dp, and the half banner is 196 dp tall
        assertTrue(ShadowLog.getLogsForTag("AdUtil").stream().anyMatch(log -> log.msg.equals("render suc:196.0")));
    }

    @Test
    public void hideAdLoadsNothing() {
        // Set before the activity is built, so the preference is already in place when the screen
        // is created.
        SpHelper.put("isHideAd", true);
        assertEquals(0, openDetailBanner().getChildCount());
    }
}
