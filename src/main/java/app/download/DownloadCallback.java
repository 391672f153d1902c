/*
 * Turns HLS download events for DownM3u8Service into progress broadcasts and task status changes.
 * Each segment event is broadcast through EventDispatcher as a DownloadInfo carrying a percentage,
 * and preparation sets the task's status to "1" through TaskDao. On success the handler broadcasts
 * 100, hands the file path to DownM3u8Service.onDownloadFinished, and stops the service when
 * TaskDao holds no task with status "1" or "0". Every handler calls the superclass first.
 */
package app.download;

import android.util.Log;

import com.ss.cat.service.DownM3u8Service;

import app.playlist.DownloadInfo;
import app.playlist.DownloadTask;
import app.db2.TaskDao;
import app.db2.TaskRecord;

import hls.m3u8.download.DownloadListener;

import app.event.EventDispatcher;

import java.util.List;

public class DownloadCallback extends DownloadListener {
    public final DownM3u8Service service;

    public DownloadCallback(DownM3u8Service service) {
        this.service = service;
    }

    @Override
    public void onDownloadItem(DownloadTask task, long itemFileSize, int totalTs, int curTs, String segmentUrl) {
        super.onDownloadItem(task, itemFileSize, totalTs, curTs, segmentUrl);
        Log.d("DownM3u8Service", "onDownloadItem() called with:itemFileSize = [" + itemFileSize + "], totalTs = [" + totalTs + "], curTs = [" + curTs + "]");
        String url = task.getUrl();

        DownloadInfo info = new DownloadInfo();
        info.url = url;
        // Uses float division and then truncates, so curTs 7 of totalTs 9 gives 77.7, stored as
        // 77. If totalTs is 0, the float result is NaN or infinity, which the cast turns into 0 or
        // Integer.MAX_VALUE.
        info.progress = (int) (curTs*100.0f/totalTs);
        EventDispatcher.getDefault().dispatch(info);
    }

    @Override
    public void onDownloadPrepare(DownloadTask task) {
        super.onDownloadPrepare(task);
        Log.d("DownM3u8Service", "onDownloadPrepare() called with: task = [" + task + "]");
        // Status "1" is the same value that onDownloadSuccess later counts as a download still
        // running.
        new TaskDao(service.getApplicationContext()).updateStatus(task.getUrl(), "1");
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        super.onDownloadProgress(task);
        Log.d("DownM3u8Service", "onDownloadProgress() called with: task = [" + task.getProgress() + "]");
    }

    @Override
    public void onDownloadSuccess(DownloadTask task) {
        super.onDownloadSuccess(task);
        Log.d("DownM3u8Service", "onDownloadSuccess() called with: task = [" + task + "]");

        DownloadInfo info = new DownloadInfo();
        info.url = task.getUrl();
        info.progress = 100;
        EventDispatcher.getDefault().dispatch(info);

        // Runs after the 100% event has been dispatched and before the check for remaining tasks.
        DownM3u8Service.onDownloadFinished(service, task.getUrl(), task.getListener().getFilePath());

        // The "1" and "0" lists are read after onDownloadFinished has run, so whether this task
        // still counts depends on what that call wrote.
        List<TaskRecord> downloadingList = new TaskDao(service.getApplicationContext()).query("1");
        List<TaskRecord> waitingList = new TaskDao(service.getApplicationContext()).query("0");

        // stop the service once nothing is downloading or waiting
        if (downloadingList.size() == 0 && waitingList.size() == 0) {
            service.stopSelf();
        }
    }

    /**
     * Only logs. No status change or event is sent for a failed download.
     */
    @Override
    public void onDownloadError(DownloadTask task, Throwable error) {
        super.onDownloadError(task, error);
        Log.d("DownM3u8Service", "onDownloadError() called with: task = [" + task + "], errorMsg = [" + error + "]");
    }
}
