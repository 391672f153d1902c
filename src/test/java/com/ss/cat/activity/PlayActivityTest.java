/*
 * Plays an empty local file in PlayActivity, with ShadowMediaPlayer told that it lasts 60000 ms.
 * It checks that the seek bar follows playback, that a seek moves both player and bar, and that
 * pausing the activity halts playback, which goes on after resume. Time passes only when the main
 * looper is idled for a duration, which is what makes the progress ranges checkable.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void playsLocalFileSeekBarFollowsAndSeekMovesIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "merged.mp4");
        new FileOutputStream(file).close();
        // The shadow player knows this file only through the media info registered for its exact
        // path: 60000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        Intent intent = new Intent().putExtra("url", file.getAbsolutePath()).putExtra("title", "merged");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MediaPlayer player = PlayActivity.playerOf(activity);
        SeekBar seekBar = PlayActivity.seekBarOf(activity);
        assertTrue(player.isPlaying());
        assertEquals(60000, seekBar.getMax());
        // The bar counts milliseconds like its max, so two idle seconds put it between 1500 and
        // 2000; the lower bound leaves room for updates that run only now and then.
        assertTrue(seekBar.getProgress() >= 1500 && seekBar.getProgress() <= 2000);

        seekBar.setProgress(30000);
        // Setting the progress alone does not seek; the seek happens when tracking stops, so the
        // listener's onStopTrackingTouch is called by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.getCurrentPosition() >= 30000);
        assertTrue(seekBar.getProgress() >= 30000);
        // 30000 ms is shown as minutes and seconds, 00:30.
        assertEquals("00:30", PlayActivity.currentTimeViewOf(activity).getText().toString());

        // left: playing stops where it was
        controller.pause();
        int left = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, player.getCurrentPosition());

        // back: playing goes on from there and the seek bar follows again
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
        assertTrue(seekBar.getProgress() >= left + 1500);
    }
}
