/*
 * A single-getter callback type that returns a playlist file path.
 */
package app.playlist;

/**
 * Set on a DownloadTask by PlaylistManager: names the local playlist the task's download writes.
 */
public interface ProgressListener {
    String getFilePath();
}
