/*
 * Tests casting to a TV. The play dialog's cast choice and VideoParser.parseAndPlay must both put
 * the link into PlayManager and start MediaPlayActivity. The other tests open MediaPlayActivity
 * directly and operate its controls against the MediaRenderer from getInstance. Its transport
 * state, uri, position, volume and mute flag are read back after each step. Every check polls with
 * LocalServer.waitFor until both the renderer state and the button label have caught up, because
 * the commands complete asynchronously. onWifi makes the ConnectivityManager report a connected
 * Wi-Fi network before each test.
 */
package com.ss.cat.activity.dlna;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.util.AppUtils;
import app.parse.VideoParser;
import cast.manager.PlayManager;
import cast.renderer.MediaRenderer;
import dlna.entity.MediaInfo;

import com.ss.cat.App;
import com.ss.cat.LocalServer;
import com.svo.tp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
    private final MediaRenderer tv = MediaRenderer.getInstance();

    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void castFromPlayDialogOpensControlScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppUtils.showPlayFragment(activity.getSupportFragmentManager(), "片名", "", "http://127.0.0.1:1/a.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the dialog's list is the cast choice; clicking it is what starts
        // MediaPlayActivity.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The start is recorded on the application rather than the activity, so the application's
        // shadow is queried.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/a.mp4", PlayManager.getInstance().getMediaInfo().getUrl());
    }

    @Test
    public void castFromDetailFindsThePagesMediaLink() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The page holds two escaped paths; only the "url" value ending in .m3u8 is expected
            // as the media link, so the image path must be passed over.
            server.serve("/play/1.html", "<script>var u=\"\\/img\\/a.jpg\";var player={\"url\":\"\\/v\\/1.m3u8\"}</script>");
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            new VideoParser(activity).parseAndPlay(server.url("/play/1.html"), "片名");

            // peek leaves the intent queued, so the following getNextStartedActivity can still
            // take it.
            LocalServer.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(server.url("/v/1.m3u8"), PlayManager.getInstance().getMediaInfo().getUrl());
        }
    }

    @Test
    public void playPauseSeekVolumeAndMuteDriveTheTv() {
        String link = "http://127.0.0.1:1/movie/a.m3u8";
        MediaPlayActivity activity = open(link);
        RecyclerView devices = activity.findViewById(R.id.localRv);
        // Discovery is asynchronous; the row is read only once exactly one device has been bound
        // into the list.
        LocalServer.waitFor(() -> devices.getChildCount() == 1);
        View row = devices.getChildAt(0);
        assertEquals("客厅电视", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("localhost", ((TextView) row.findViewById(R.id.ipTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkbox).getVisibility());

        // The play button toggles: from stopped it plays the link and its label becomes 暂停, and
        // the next click pauses and the label returns to 播放.
        activity.playView.performClick();
        LocalServer.waitFor(() -> "PLAYING".equals(tv.getTransportState()) && "暂停".equals(label(activity.playView)));
        assertEquals(link, tv.getUri());

        activity.playView.performClick();
        LocalServer.waitFor(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()) && "播放".equals(label(activity.playView)));

        // The bar counts seconds: 90 becomes a seek to 90000 ms on the TV, displayed as 00:01:30.
        release(activity.progressSeekBar, 90);
        LocalServer.waitFor(() -> tv.getPosition() == 90000);
        assertEquals("00:01:30", label(activity.positionView));

        release(activity.volumeSeekBar, 30);
        LocalServer.waitFor(() -> tv.getVolume() == 30);

        // Mute toggles; its label reads 声音 while muted and 静音 while not, and unmuting leaves the
        // earlier volume of 30 in place.
        activity.muteView.performClick();
        LocalServer.waitFor(() -> tv.isMute() && "声音".equals(label(activity.muteView)));
        activity.muteView.performClick();
        LocalServer.waitFor(() -> !tv.isMute() && "静音".equals(label(activity.muteView)));
        assertEquals(30, tv.getVolume());

        // unmuting at volume 0 brings back the volume the screen started with
        release(activity.volumeSeekBar, 0);
        LocalServer.waitFor(() -> tv.getVolume() == 0);
        activity.muteView.performClick();
        LocalServer.waitFor(() -> tv.isMute() && "声音".equals(label(activity.muteView)));
        activity.muteView.performClick();
        LocalServer.waitFor(() -> !tv.isMute() && tv.getVolume() == 50);
    }

    @Test
    public void refusedCommandShowsTheError() {
        MediaPlayActivity activity = open("http://127.0.0.1:1/movie/b.mp4");
        RecyclerView devices = activity.findViewById(R.id.localRv);
        LocalServer.waitFor(() -> devices.getChildCount() == 1);

        // Stopped (or never given media), the TV refuses a seek.
        activity.stopView.performClick();
        release(activity.progressSeekBar, 10);
        // The toast joins the screen's "Seek cast failed" prefix with the renderer's refusal
        // message.
        LocalServer.waitFor(() -> "Seek cast failed Transition not available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!"PLAYING".equals(tv.getTransportState()));
    }

    private static MediaPlayActivity open(String link) {
        // MediaPlayActivity takes its media from PlayManager, not from an intent, so the MediaInfo
        // must be set before the activity is built.
        PlayManager.getInstance().setMediaInfo(new MediaInfo("片名", "1", "", 0L, "", "", link));
        return Robolectric.buildActivity(MediaPlayActivity.class).setup().get();
    }

    /** The user drags the bar to a value and lets go. */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone sends nothing; the screen acts in onStopTrackingTouch, so the listener
        // is called by hand after the value is set.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String label(TextView view) {
        return view.getText().toString();
    }
}
