/*
 * Handler for PlayActivity that hides both the control bar and the title bar on any message it
 * receives, whatever its what value, so a delayed message acts as a hide timer.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ss.cat.activity.PlayActivity;

public class PlayControlHandler extends Handler {
    private final PlayActivity activity;

    public PlayControlHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        PlayActivity.controlBarOf(activity).setVisibility(View.GONE);
        PlayActivity.titleBarOf(activity).setVisibility(View.GONE);
    }

}
