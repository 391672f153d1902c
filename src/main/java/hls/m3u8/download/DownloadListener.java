/*
 * Base class with empty callbacks for PlaylistManager.download. Prepare comes first, then item and
 * progress after each segment, then either error or success.
 */
package hls.m3u8.download;

import app.playlist.DownloadTask;

/**
 * Receives PlaylistManager's events for a task, on its worker thread. Every method does nothing
 * here; a listener overrides the ones it needs.
 */
public class DownloadListener {

    public void onDownloadPrepare(DownloadTask task) {
    }

    /**
     * One segment is on disk: itemFileSize bytes, the curTs-th of totalTs, fetched from url.
     */
    public void onDownloadItem(DownloadTask task, long itemFileSize, int totalTs, int curTs, String url) {
    }

    /**
     * Called right after onDownloadItem, once the task's size and percentage are updated.
     */
    public void onDownloadProgress(DownloadTask task) {
    }

    public void onDownloadSuccess(DownloadTask task) {
    }

    public void onDownloadError(DownloadTask task, Throwable error) {
    }
}
