/*
 * Handles the reply to a stop request. On success it marks the cast STOPED and relabels the play
 * button on the UI thread; on failure it only shows the error.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

/**
 * 停止投屏
 */
public class StopCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public StopCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        this.activity.runOnUiThread(new StopCastPlayRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Stop cast failed %s", errorMsg));
    }
}
