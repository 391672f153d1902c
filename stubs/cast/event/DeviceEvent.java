// Stand-in for the casting library's (lib_screen) cast.event.DeviceEvent (not served here).
package cast.event;

/**
 * Posted on EventBus when a device was added to or removed from the device list.
 */
public class DeviceEvent {
}
