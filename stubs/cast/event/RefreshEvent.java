// Stand-in for the casting library's (lib_screen) cast.event.RefreshEvent (not served here).
package cast.event;

/**
 * Posted on EventBus to ask the device list to search again.
 */
public class RefreshEvent {
}
