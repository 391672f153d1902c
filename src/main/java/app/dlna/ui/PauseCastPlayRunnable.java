/*
 * Runs on the UI thread after a cast pauses, setting the play button label to 播放 (play).
 */
package app.dlna.ui;

public class PauseCastPlayRunnable implements Runnable {
    public final PauseCastCallback callback;

    public PauseCastPlayRunnable(PauseCastCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.playView.setText("播放");
    }
}
