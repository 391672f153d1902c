// Stand-in for the casting library's (lib_screen) device manager, cast.manager.DlnaManager (not served here).
package cast.manager;

import java.util.ArrayList;
import java.util.List;

import cast.entity.DeviceItem;

/**
 * Holds the devices found so far (one live list, changed on the main thread) and the one chosen
 * as the cast target.
 */
public class DlnaManager {
    private static final DlnaManager INSTANCE = new DlnaManager();
    private final List<DeviceItem> deviceList = new ArrayList<>();
    private volatile DeviceItem selectedDevice;

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    public List<DeviceItem> getDeviceList() {
        return deviceList;
    }

    public DeviceItem getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(DeviceItem selectedDevice) {
        this.selectedDevice = selectedDevice;
    }
}
