/*
 * Handles the reply to a seek on the cast device. Success changes nothing, since the progress bar
 * already moved; failure shows the error message.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;

/**
 * 快进快退投屏控制
 */
public class SeekCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public SeekCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Seek cast failed %s", errorMsg));
    }
}
