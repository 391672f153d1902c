/*
 * Casting control for the media held by PlayManager. The screen shows a device list fragment,
 * resets the cast state to stopped and starts PlayManager's search. The play button then casts,
 * resumes or pauses according to the current ControlManager state. Stop, mute, seek and volume go
 * to ControlManager with callback classes that take this activity. Those callbacks and the
 * seek-bar listeners reach the activity's state through the public fields and static accessors.
 */
package com.ss.cat.activity.dlna;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dlna.ui.DlnaDevicesFragment;
import app.dlna.ui.LocalPlayCallback;
import app.dlna.ui.MuteCastCallback;
import app.dlna.ui.PauseCastCallback;
import app.dlna.ui.PlayCastCallback;
import app.dlna.ui.ProgressSeekListener;
import app.dlna.ui.RemotePlayCallback;
import app.dlna.ui.SeekCastCallback;
import app.dlna.ui.SetVolumeCastCallback;
import app.dlna.ui.StopCastCallback;
import app.dlna.ui.VolumeSeekListener;
import cast.manager.PlayManager;
import cast.util.TimeUtils;
import dlna.entity.MediaInfo;

import com.ss.cat.activity.BaseActivity;
import com.svo.tp.R;
import com.yanbo.lib_screen.manager.ControlManager;

/**
 * 投屏控制：选择设备，把 PlayManager 中的媒体投到电视上，播放/暂停/停止、进度、音量、静音。
 */
public class MediaPlayActivity extends BaseActivity {
    public TextView playView;
    public TextView muteView;
    public TextView positionView;
    public TextView stopView;
    public SeekBar progressSeekBar;
    public SeekBar volumeSeekBar;
    public MediaInfo mediaInfo;
    public int volume;
    /**
     * The volume before the current one, kept through setLastVolume; it starts equal to volume.
     */
    public int lastVolume;
    // Milliseconds; the progress bar counts seconds.
    public long position;

    /**
     * No extras are sent: the media comes from PlayManager, so it must be set there before this is
     * called.
     */
    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, MediaPlayActivity.class));
    }

    public static void showError(MediaPlayActivity activity, String msg) {
        // Posted to the UI thread, so cast callbacks can report from any thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Reads ControlManager's mute flag; the activity argument is not used.
     */
    public static boolean isMuted(MediaPlayActivity activity) {
        return ControlManager.getInstance().isMute();
    }

    public static int getVolume(MediaPlayActivity activity) {
        return activity.volume;
    }

    /**
     * Sends the volume to the TV.
     */
    public static void setVolume(MediaPlayActivity activity, int volume) {
        // Stored before sending, so getVolume returns the requested value even before the TV
        // answers.
        activity.volume = volume;
        ControlManager.getInstance().setVolumeCast(volume, new SetVolumeCastCallback(activity));
    }

    public static int getLastVolume(MediaPlayActivity activity) {
        return activity.lastVolume;
    }

    public static void setLastVolume(MediaPlayActivity activity, int lastVolume) {
        activity.lastVolume = lastVolume;
    }

    /**
     * Sends a seek to the given second of the media.
     */
    public static void seekTo(MediaPlayActivity activity, int seconds) {
        // Seconds to milliseconds, so 90 becomes 90000, which TimeUtils turns into the time string
        // the seek carries.
        activity.position = seconds * 1000L;
        ControlManager.getInstance().seekCast(TimeUtils.toTimeString(activity.position), new SeekCastCallback(activity));
    }

    public static long getPosition(MediaPlayActivity activity) {
        return activity.position;
    }

    public static void setPosition(MediaPlayActivity activity, long position) {
        activity.position = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_play;
    }

    @Override
    public void parseIntent(Intent intent) {
        mediaInfo = PlayManager.getInstance().getMediaInfo();
    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle(mediaInfo.getTitle());
        playView = findViewById(R.id.playView);
        stopView = findViewById(R.id.stopView);
        muteView = findViewById(R.id.muteView);
        positionView = findViewById(R.id.positionView);
        progressSeekBar = findViewById(R.id.progressSeekBar);
        volumeSeekBar = findViewById(R.id.volumeSeekBar);
        // Both volumes start at the seek bar's initial progress from the layout.
        volume = volumeSeekBar.getProgress();
        lastVolume = volume;
        getSupportFragmentManager().beginTransaction().replace(R.id.devicesLayout, new DlnaDevicesFragment()).commit();
    }

    @Override
    public void initListeners() {
        playView.setOnClickListener(v -> play());
        stopView.setOnClickListener(v -> ControlManager.getInstance().stopCast(new StopCastCallback(this)));
        // Asks for the opposite of ControlManager's current mute flag.
        muteView.setOnClickListener(v -> ControlManager.getInstance().muteCast(!isMuted(this), new MuteCastCallback(this)));
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    @Override
    public void initData() {
        // This screen casts its own media: the first tap on play starts a new cast.
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        PlayManager.getInstance().startSearch();
    }

    /**
     * Stopped: casts the media (a local file or a remote URL); paused: resumes; playing: pauses.
     */
    public void play() {
        ControlManager.CastState state = ControlManager.getInstance().getState();
        if (state == ControlManager.CastState.STOPED) {
            // Any url beginning with http, https included, is cast as remote; everything else,
            // such as a file path, goes through LocalPlayCallback.
            if (mediaInfo.getUrl().startsWith("http")) {
                ControlManager.getInstance().newPlayCast(mediaInfo, new RemotePlayCallback(this));
            } else {
                ControlManager.getInstance().newPlayCast(mediaInfo, new LocalPlayCallback(this));
            }
        } else if (state == ControlManager.CastState.PAUSED) {
            ControlManager.getInstance().playCast(new PlayCastCallback(this));
        } else {
            ControlManager.getInstance().pauseCast(new PauseCastCallback(this));
        }
    }
}
