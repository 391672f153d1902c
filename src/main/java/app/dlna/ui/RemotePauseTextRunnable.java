/*
 * Runs on the UI thread after remote casting starts, setting the play button label to 暂停 (pause).
 */
package app.dlna.ui;

public class RemotePauseTextRunnable implements Runnable {
    public final RemotePlayCallback callback;

    public RemotePauseTextRunnable(RemotePlayCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.playView.setText("暂停");
    }
}
