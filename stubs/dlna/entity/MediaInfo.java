// Stand-in for the casting library's (lib_screen) media item, dlna.entity.MediaInfo (not served here).
package dlna.entity;

/**
 * The media to cast: what the TV is told to play.
 */
public class MediaInfo {
    private final String title;
    private final String id;
    private final String creator;
    private final long size;
    private final String duration;
    private final String resolution;
    private final String url;

    public MediaInfo(String title, String id, String creator, long size, String duration, String resolution,
            String url) {
        this.title = title;
        this.id = id;
        this.creator = creator;
        this.size = size;
        this.duration = duration;
        this.resolution = resolution;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
