// Stand-in for the casting library's (lib_screen) device entry, cast.entity.DeviceItem (not served here).
package cast.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * One renderer in the device list.
 */
public class DeviceItem {
    private final Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
