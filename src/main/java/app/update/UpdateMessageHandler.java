/*
 * Handles messages on the update dialog's handler. Message 101 carries a progress value in its
 * data bundle, and message 103 switches the dialog from its update and close views to the progress
 * layout.
 */
package app.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hailong.appupdate.widget.UpdateDialog;

public class UpdateMessageHandler implements Handler.Callback {
    public final UpdateDialog dialog;

    public UpdateMessageHandler(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean handleMessage(Message msg) {
        // 101: progress update, only moves forward
        if (msg.what == 101) {
            Bundle data = msg.getData();
            if (data != null) {
                int progress = data.getInt("progress");
                // A value at or below the current progress is dropped. For example, a late 40
                // arriving after 55 leaves 55% shown. A bundle without the key yields 0 and is
                // ignored.
                if (progress > UpdateDialog.getProgressBar(dialog).getProgress()) {
                    UpdateDialog.getProgressBar(dialog).setProgress(progress);
                    UpdateDialog.getProgressText(dialog).setText(progress + "%");
                }
            }
        // 103: download started, show the progress views
        } else if (msg.what == 103) {
            UpdateDialog.getUpdateView(dialog).setVisibility(View.GONE);
            UpdateDialog.getCloseView(dialog).setVisibility(View.GONE);
            UpdateDialog.getProgressLayout(dialog).setVisibility(View.VISIBLE);
        }
        // Every message, recognized or not, is reported as handled, so the Handler's own
        // handleMessage is never called.
        return true;
    }
}
