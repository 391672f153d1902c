/*
 * One playlist entry: a segment URL with its duration in seconds and a file size set separately.
 * Items sort by URL in plain string order, so "seg10.ts" comes before "seg2.ts".
 */
package app.playlist;

public class PlaylistItem implements Comparable<PlaylistItem> {

    public String url;
    public float seconds;
    public long fileSize;

    public PlaylistItem(String url, float seconds) {
        this.url = url;
        this.seconds = seconds;
    }

    @Override
    public int compareTo(PlaylistItem other) {
        return url.compareTo(other.url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url + " (" + seconds + "sec)";
    }

    public long getFileSize() {
        return fileSize;
    }
}
