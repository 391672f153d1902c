/*
 * Handles the reply to a volume change on the cast device. Success leaves everything as it is;
 * failure shows the error text.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;

public class SetVolumeCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public SetVolumeCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Set cast volume failed %s", errorMsg));
    }
}
