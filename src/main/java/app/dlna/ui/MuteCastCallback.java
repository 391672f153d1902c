/*
 * Handles the reply to a mute toggle on the cast device. It keeps ControlManager's mute flag and
 * the activity's volume in step, and relabels the mute button on the UI thread.
 */
package app.dlna.ui;

import cast.callback.ControlCallback;

import com.ss.cat.activity.dlna.MediaPlayActivity;
import com.yanbo.lib_screen.manager.ControlManager;

public class MuteCastCallback implements ControlCallback {
    public final MediaPlayActivity activity;

    public MuteCastCallback(MediaPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * On success, updates the mute state and sets the label to the action the next tap will take.
     * Unmuting at volume 0 restores the saved volume.
     */
    @Override
    public void onSuccess() {
        // The stored mute flag becomes the opposite of what MediaPlayActivity.isMuted reports at
        // this moment.
        ControlManager.getInstance().setMute(!MediaPlayActivity.isMuted(this.activity));
        if (!MediaPlayActivity.isMuted(this.activity)) {
            if (MediaPlayActivity.getVolume(this.activity) == 0) {
                // For example, volume 0 with a last volume of 30 sets the volume to 30, which
                // setVolume then sends.
                this.activity.volume = MediaPlayActivity.getLastVolume(this.activity);
            }

            MediaPlayActivity.setVolume(this.activity, MediaPlayActivity.getVolume(this.activity));
        }

        // The label names the next action: 声音 (sound) while muted, 静音 (mute) otherwise.
        if (MediaPlayActivity.isMuted(this.activity)) {
            this.activity.runOnUiThread(() -> this.activity.muteView.setText("声音"));
        } else {
            this.activity.runOnUiThread(() -> this.activity.muteView.setText("静音"));
        }
    }

    public void onError(int errorCode, String errorMsg) {
        MediaPlayActivity.showError(this.activity, String.format("Mute cast failed %s", errorMsg));
    }
}
