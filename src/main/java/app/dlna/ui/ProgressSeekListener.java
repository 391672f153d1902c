/*
 * Seek bar listener for the cast progress bar, which seeks only when the user lets go of the
 * thumb.
 */
package app.dlna.ui;

import android.widget.SeekBar;

import cast.util.TimeUtils;

import com.ss.cat.activity.dlna.MediaPlayActivity;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayActivity activity;

    public ProgressSeekListener(MediaPlayActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sends a seek to the released progress, then shows and stores the activity's current
     * position; changes made while dragging are ignored.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlayActivity.seekTo(this.activity, seekBar.getProgress());
        this.activity.positionView.setText(TimeUtils.toTimeString(MediaPlayActivity.getPosition(this.activity)));
        MediaPlayActivity.setPosition(this.activity, MediaPlayActivity.getPosition(this.activity));
    }
}
