/*
 * Checks the play-or-cast sheet that AppUtils.showPlayFragment shows. tapPlay opens the sheet on a
 * bare AppCompatActivity, taps its first list item and returns the activity the application was
 * then asked to start. The tests expect the target to follow the link's form. An .mp4 link goes to
 * the SDK's VideoActivity with a videoUrl extra and is added to history. A page link goes to the
 * app's VideoActivity with url and title extras.
 */
package app.fragment;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ss.cat.App;
import com.ss.cat.LocalServer;
import com.ss.cat.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cache.util.AppUtils;
import app.db.HistoryDao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayOrCastDialogTest {

    /**
     * The looper is idled before reading the latest dialog because the sheet is only on screen
     * after it runs. It is idled again after the tap so the start request made from the click has
     * happened.
     */
    private Intent tapPlay(String link) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppUtils.showPlayFragment(activity.getSupportFragmentManager(), "片名", "", link);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sheet.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playOnMediaLinkOpensPlayerAndAddsHistory() {
        // Port 1 on loopback: nothing here is served, and the assertions rest only on the intent
        // that gets built.
        String link = "http://127.0.0.1:1/movie/a.mp4";
        Intent started = tapPlay(link);
        assertEquals(com.tencent.smtt.sdk.VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("videoUrl"));

        HistoryDao dao = new HistoryDao(App.context);
        // The history row is written in the background, so the test polls the DAO until a row
        // appears.
        LocalServer.waitFor(() -> !dao.getHistory().isEmpty());
        assertEquals(link, dao.getHistory().get(0).optString("link"));
        assertEquals("片名", dao.getHistory().get(0).optString("title"));
    }

    @Test
    public void playOnPageLinkOpensVideoActivity() {
        String link = "http://127.0.0.1:1/play/1.html";
        Intent started = tapPlay(link);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("url"));
        assertEquals("片名", started.getStringExtra("title"));
    }
}
