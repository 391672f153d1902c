// Stand-in for the casting library's (lib_screen) media item, dlna.entity.MediaInfo (not served here).
package dlna.entity;

/**
 * The media to cast: what the TV is told to play.
 */
public class MediaInfo {
    private final String title;
    private final String url;

    public MediaInfo(String title, String id, String creator, long size, String duration, String resolution,
            String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
