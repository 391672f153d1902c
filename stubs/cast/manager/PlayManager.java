// Stand-in for the casting library's (lib_screen) play manager, cast.manager.PlayManager, also named
// dlna.control.PlayManager (not served here). Its search finds the in-process stand-in TV, cast.renderer.MediaRenderer.
package cast.manager;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cast.entity.DeviceItem;
import cast.event.DeviceEvent;
import cast.renderer.MediaRenderer;
import dlna.entity.MediaInfo;

/**
 * Holds the media to cast and searches for renderers.
 */
public class PlayManager {
    private static final PlayManager INSTANCE = new PlayManager();
    private volatile MediaInfo mediaInfo;

    public static PlayManager getInstance() {
        return INSTANCE;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * As with an SSDP search, the answer comes later: a renderer that is not listed yet is added
     * to the device list on the main thread and a DeviceEvent is posted.
     */
    public void startSearch() {
        Device device = MediaRenderer.getInstance().getDevice();
        new Handler(Looper.getMainLooper()).post(() -> {
            List<DeviceItem> devices = DlnaManager.getInstance().getDeviceList();
            for (DeviceItem item : devices) {
                if (item.getDevice().equals(device)) {
                    return;
                }
            }
            devices.add(new DeviceItem(device));
            EventBus.getDefault().post(new DeviceEvent());
        });
    }
}
