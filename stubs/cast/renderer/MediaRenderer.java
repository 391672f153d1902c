// Stand-in for the TV: a DLNA MediaRenderer (AVTransport and RenderingControl services) on the same
// Wi-Fi. It lives in this process, uses no network, and holds the state that the control commands change.
package cast.renderer;

import android.os.SystemClock;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * Transport states use the UPnP names (NO_MEDIA_PRESENT, STOPPED, PLAYING, PAUSED_PLAYBACK); a
 * command that is not allowed in the current state fails with UPnP error 701.
 */
public class MediaRenderer {
    private static final MediaRenderer INSTANCE = new MediaRenderer();

    private final Device device;
    private String uri;
    private String transportState = "NO_MEDIA_PRESENT";
    private long position;
    private long playingSince;
    private int volume = 20;
    private boolean mute;
    private TransportListener transportListener;

    private MediaRenderer() {
        try {
            device = new Device(new RemoteDeviceIdentity("uuid:" + UUID.randomUUID(),
                    new URL("http://localhost/renderer/description.xml")), new DeviceDetails("客厅电视"));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MediaRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * The renderer behind a listed device, or null when that device is not this renderer.
     */
    public static MediaRenderer find(Device device) {
        return INSTANCE.device.equals(device) ? INSTANCE : null;
    }

    public Device getDevice() {
        return device;
    }

    public synchronized void setAVTransportURI(String uri) {
        this.uri = uri;
        position = 0;
        setTransportState("STOPPED");
    }

    public synchronized void play() throws UpnpException {
        if (uri == null) {
            throw new UpnpException();
        }
        if (!"PLAYING".equals(transportState)) {
            playingSince = SystemClock.elapsedRealtime();
            setTransportState("PLAYING");
        }
    }

    public synchronized void pause() throws UpnpException {
        if (!"PLAYING".equals(transportState)) {
            throw new UpnpException();
        }
        position = getPosition();
        setTransportState("PAUSED_PLAYBACK");
    }

    public synchronized void stop() throws UpnpException {
        if (uri == null) {
            throw new UpnpException();
        }
        position = 0;
        setTransportState("STOPPED");
    }

    /**
     * Seeks to a REL_TIME target ("HH:mm:ss") while playing or paused.
     */
    public synchronized void seek(String target) throws UpnpException {
        if (!"PLAYING".equals(transportState) && !"PAUSED_PLAYBACK".equals(transportState)) {
            throw new UpnpException();
        }
        String[] parts = target.split(":");
        position = (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000;
        playingSince = SystemClock.elapsedRealtime();
    }

    public synchronized void setVolume(int volume) {
        // Any int is stored here; a UPnP RenderingControl answers a volume outside its allowed
        // range with error 601.
        this.volume = volume;
    }

    public synchronized void setMute(boolean mute) {
        this.mute = mute;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    /**
     * The playback position in milliseconds; it moves on with the clock while playing.
     */
    public synchronized long getPosition() {
        // Here the position grows without limit, since no media length is known, and the state
        // never turns to STOPPED by itself, as a real renderer's does at the end of the media.
        return "PLAYING".equals(transportState) ? position + SystemClock.elapsedRealtime() - playingSince : position;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }

    /**
     * Subscribes to the AVTransport state, like a GENA event subscription.
     */
    public synchronized void setTransportListener(TransportListener transportListener) {
        this.transportListener = transportListener;
    }

    private void setTransportState(String state) {
        transportState = state;
        if (transportListener != null) {
            // The listener is called at once on the caller's thread, inside the renderer's lock,
            // whereas a real renderer's GENA events arrive later on another thread.
            transportListener.onTransportStateChanged(state);
        }
    }

    public interface TransportListener {
        void onTransportStateChanged(String state);
    }

    /**
     * UPnP error 701: the command is not allowed in the current transport state.
     */
    public static class UpnpException extends Exception {
        public UpnpException() {
            super("Transition not available");
        }

        public int getErrorCode() {
            return 701;
        }
    }
}
