/*
 * Runs on the UI thread after casting stops, setting the play button label to 播放 (play).
 */
package app.dlna.ui;

public class StopCastPlayRunnable implements Runnable {
    public final StopCastCallback callback;

    public StopCastPlayRunnable(StopCastCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.playView.setText("播放");
    }
}
