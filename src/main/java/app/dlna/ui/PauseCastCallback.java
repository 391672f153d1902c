/*
 * Handles the reply to a pause request. On success it marks the cast PAUSED and relabels the play
 * button on the UI thread; on failure it only shows the error.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class PauseCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public PauseCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PAUSED);
        this.activity.runOnUiThread(new PauseCastPlayRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Pause cast failed %s", errorMsg));
    }
}
