/*
 * A single shared instance forwards every event to EventBus.getDefault(), so posters need no
 * reference to the bus.
 */
package app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events (such as download progress) to their subscribers on the default EventBus.
 */
public class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return instance;
    }

    public void dispatch(Object event) {
        EventBus.getDefault().post(event);
    }
}
