// Stand-in for lib_screen's com.yanbo.lib_screen.manager.ControlManager (the casting library is not
// served here). Its commands go to the selected device, which here is the in-process cast.renderer.MediaRenderer.
package com.yanbo.lib_screen.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cast.callback.ControlCallback;
import cast.entity.DeviceItem;
import cast.manager.DlnaManager;
import cast.renderer.MediaRenderer;
import dlna.entity.MediaInfo;

/**
 * Sends AVTransport and RenderingControl commands one at a time on a worker thread; each result
 * arrives on that thread through the command's ControlCallback.
 */
public class ControlManager {
    private static final ControlManager INSTANCE = new ControlManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile CastState state = CastState.STOPED;
    private volatile boolean mute;

    public enum CastState {
        PLAYING, PAUSED, STOPED
    }

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    public CastState getState() {
        return state;
    }

    public void setState(CastState state) {
        this.state = state;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Subscribes to the selected TV's transport events, so the state follows the TV when it
     * pauses or stops by itself.
     */
    public void initScreenCastCallback() {
        MediaRenderer renderer = selectedRenderer();
        if (renderer != null) {
            renderer.setTransportListener(transportState -> state = "PLAYING".equals(transportState) ? CastState.PLAYING
                    : "PAUSED_PLAYBACK".equals(transportState) ? CastState.PAUSED : CastState.STOPED);
        }
    }

    /**
     * Sets the media on the TV, then starts it.
     */
    public void newPlayCast(MediaInfo mediaInfo, ControlCallback callback) {
        execute(callback, renderer -> {
            renderer.setAVTransportURI(mediaInfo.getUrl());
            renderer.play();
        });
    }

    public void playCast(ControlCallback callback) {
        execute(callback, MediaRenderer::play);
    }

    public void pauseCast(ControlCallback callback) {
        execute(callback, MediaRenderer::pause);
    }

    public void stopCast(ControlCallback callback) {
        execute(callback, MediaRenderer::stop);
    }

    /**
     * @param target the position as "HH:mm:ss"
     */
    public void seekCast(String target, ControlCallback callback) {
        execute(callback, renderer -> renderer.seek(target));
    }

    public void setVolumeCast(int volume, ControlCallback callback) {
        execute(callback, renderer -> renderer.setVolume(volume));
    }

    public void muteCast(boolean mute, ControlCallback callback) {
        execute(callback, renderer -> renderer.setMute(mute));
    }

    private void execute(ControlCallback callback, Command command) {
        executor.execute(() -> {
            MediaRenderer renderer = selectedRenderer();
            if (renderer == null) {
                callback.onError(-1, "No device selected");
                return;
            }
            try {
                command.run(renderer);
                callback.onSuccess();
            } catch (MediaRenderer.UpnpException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
        });
    }

    private static MediaRenderer selectedRenderer() {
        DeviceItem item = DlnaManager.getInstance().getSelectedDevice();
        return item == null ? null : MediaRenderer.find(item.getDevice());
    }

    private interface Command {
        void run(MediaRenderer renderer) throws MediaRenderer.UpnpException;
    }
}
