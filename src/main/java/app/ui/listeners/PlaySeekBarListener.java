/*
 * Seek bar listener for PlayActivity. While the user drags, it stops the progress loop and shows
 * the dragged time. On release, it seeks the player to the chosen position and restarts the loop
 * with message 1.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.ss.cat.activity.PlayActivity;

public class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final PlayActivity activity;

    public PlaySeekBarListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs when the loop itself calls setProgress, because fromUser is not checked.
        PlayActivity.showTime(activity,
                PlayActivity.currentTimeViewOf(activity),
                progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.progressHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        PlayActivity.playerOf(activity).seekTo(progress);

        activity.progressHandler.sendEmptyMessage(1);
    }

}
