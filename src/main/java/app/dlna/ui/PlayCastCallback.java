/*
 * Handles the reply to a resume request. On success it marks the cast PLAYING and relabels the
 * button to pause on the UI thread; on failure it only shows the error text.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

/**
 * 投屏播放回调
 */
public class PlayCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public PlayCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
        this.activity.runOnUiThread(new PlayCastPauseRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Play cast failed %s", errorMsg));
    }
}
