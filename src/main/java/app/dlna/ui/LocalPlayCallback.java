/*
 * Handles the result of casting local content. On success it marks the cast PLAYING, sets up the
 * screen-cast callback, then relabels the play button on the UI thread. On failure it marks the
 * cast STOPED and shows the error message.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class LocalPlayCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public LocalPlayCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
        ControlManager.getInstance().initScreenCastCallback();
        this.activity.runOnUiThread(new LocalPauseTextRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        MediaPlayActivity.showError(this.activity, String.format("New play cast local content failed %s", errorMsg));
    }
}
