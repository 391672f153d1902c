/*
 * Holds the state of one download: its URL, float progress, byte size, an int state starting at 0
 * and a ProgressListener. Two tasks count as equal when they share the same non-null url, so
 * collections treat them as one download.
 */
package app.playlist;

public class DownloadTask {
    public float progress;
    public String url;
    public ProgressListener listener;
    public long size;

    public void setSize(long size) {
        this.size = size;
    }


    public float getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int state = 0;


    public void setState(int state) {
        this.state = state;
    }


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public ProgressListener getListener() {
        return listener;
    }


    @Override
    public boolean equals(Object obj) {

        // Compares url only; progress, size, state and listener play no part in equality.
        if (obj instanceof DownloadTask) {
            DownloadTask target = (DownloadTask) obj;
            if (url != null && url.equals(target.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /** Equal tasks share their url, so they share its hash. */
    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    public DownloadTask() {
    }

    public DownloadTask(String url) {
        this.url = url;
    }
}
