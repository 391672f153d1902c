/*
 * Drives an update dialog's views from download events. onStart signals the dialog's handler.
 * onFinish and onError both restore the update button, show the close view only for a non-forced
 * update, and hide the progress and reset it to 0%. onFinish then passes the downloaded file path
 * to the APK installer and dismisses the dialog, while onError shows a retry view. Cancel
 * dismisses the dialog, and pause does nothing.
 */
package app.update;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.download.core.listener.DownloadListener;
import app.updater.core.util.BitmapUtils;
import app.updater.core.util.FileUtils;

import com.hailong.appupdate.widget.UpdateDialog;

public class UpdateDownloadCallback implements DownloadListener {
    public final UpdateDialog dialog;

    public UpdateDownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onStart() {
        // 103: switch the dialog into the downloading state
        UpdateDialog.getHandler(dialog).sendEmptyMessage(103);
    }

    @Override public void onFinish(String path) {
        UpdateDialog.getUpdateView(dialog).setVisibility(View.VISIBLE);
        // A forced update keeps the close view hidden, so the dialog cannot be closed from it.
        if (!UpdateDialog.isForceUpdate(dialog)) {
            UpdateDialog.getCloseView(dialog).setVisibility(View.VISIBLE);
        }
        UpdateDialog.getProgressLayout(dialog).setVisibility(View.GONE);
        UpdateDialog.getProgressText(dialog).setText("0%");
        UpdateDialog.getProgressBar(dialog).setProgress(0);
        // The path from the download listener is passed to the installer along with the
        // application context.
        FileUtils.installApk(UpdateDialog.getAppContext(), path);
        dialog.dismiss();

    }

    @Override public void onCancel() {
        dialog.dismiss();
    }

    @Override public void onError(Exception e) {
        UpdateDialog.getUpdateView(dialog).setVisibility(View.VISIBLE);
        if (!UpdateDialog.isForceUpdate(dialog)) {
            UpdateDialog.getCloseView(dialog).setVisibility(View.VISIBLE);
        }
        UpdateDialog.getProgressLayout(dialog).setVisibility(View.GONE);
        UpdateDialog.getProgressText(dialog).setText("0%");
        UpdateDialog.getProgressBar(dialog).setProgress(0);
        // The retry background is a bitmap filled with the dialog's theme color and sized to the
        // update button's current width and height.
        UpdateDialog.getRetryView(dialog).setBackground(new BitmapDrawable(dialog.getResources(), BitmapUtils.createBitmap(UpdateDialog.getAppContext(), BitmapUtils.parseColor(UpdateDialog.getThemeColor(dialog)), UpdateDialog.getButtonView(dialog).getWidth(), UpdateDialog.getButtonView(dialog).getHeight())));
        UpdateDialog.getRetryView(dialog).setVisibility(View.VISIBLE);
    }

    @Override public void onPause() {

    }
}
