/*
 * Mutable pair of a URL and an integer progress value, with no logic of its own.
 */
package app.playlist;

public class DownloadInfo {
    public String url;
    public int progress;
}
