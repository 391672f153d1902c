/*
 * Handles the result of casting remote content. On success it marks the cast PLAYING, sets up the
 * screen-cast callback and relabels the button on the UI thread. On failure it marks the cast
 * STOPED and shows the error.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

/**
 * 远端播放回调
 */
public class RemotePlayCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public RemotePlayCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Records PLAYING and then calls initScreenCastCallback, in the same order as the local play path.
     */
    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
        ControlManager.getInstance().initScreenCastCallback();
        this.activity.runOnUiThread(new RemotePauseTextRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // On failure the cast state is reset to STOPED before the error message is shown.
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        MediaPlayActivity.showError(this.activity, String.format("New play cast remote content failed %s", errorMsg));
    }
}
