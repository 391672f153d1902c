/*
 * Runs on the UI thread after local casting starts, setting the play button label to 暂停 (pause).
 */
package app.dlna.ui;

public class LocalPauseTextRunnable implements Runnable {
    public final LocalPlayCallback callback;

    public LocalPauseTextRunnable(LocalPlayCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.playView.setText("暂停");
    }
}
