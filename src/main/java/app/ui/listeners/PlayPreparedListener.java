/*
 * When the media player is prepared, starts playback on the activity's player and sends message 1
 * to its progressHandler, which starts the repeating progress-update loop.
 */
package app.ui.listeners;

import android.media.MediaPlayer;

import com.ss.cat.activity.PlayActivity;

public class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PlayActivity activity;

    public PlayPreparedListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PlayActivity.playerOf(activity).start();
        activity.progressHandler.sendEmptyMessage(1); // 开始更新进度条
    }
}
