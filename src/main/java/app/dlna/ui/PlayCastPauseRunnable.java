/*
 * Runs on the UI thread after casting resumes, setting the play button label to 暂停 (pause).
 */
package app.dlna.ui;

public class PlayCastPauseRunnable implements Runnable {
    public final PlayCastCallback callback;

    public PlayCastPauseRunnable(PlayCastCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.playView.setText("暂停");
    }
}
