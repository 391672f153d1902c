/*
 * Plain holder for one task row; rowId mirrors the _id column, and TaskDao never fills
 * downloadInfo.
 */
package app.db2;

import app.playlist.DownloadInfo;

public class TaskRecord {
    public long rowId;
    public long time;
    public String status = "0";
    public String channel;
    public String m3u8Url;
    public String title;
    public String thumb;

    public DownloadInfo downloadInfo;
}
