/*
 * Seek bar listener for cast volume, which logs each change and applies only the final value.
 */
package app.dlna.ui;

import android.widget.SeekBar;

import cast.util.LogUtils;

import com.ss.cat.activity.dlna.MediaPlayActivity;

/**
 * VolumeSeek listener
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayActivity activity;

    public VolumeSeekListener(MediaPlayActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.log("Volume seek position: %d", progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only the released position is sent as the new volume, so dragging does not flood the device.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlayActivity.setVolume(this.activity, seekBar.getProgress());
    }
}
