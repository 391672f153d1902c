/*
 * Wraps one MediaPlayer that several places drive. onCreate starts async preparation and
 * surfaceCreated attaches the display. PlayPreparedListener, PlaySeekBarListener and the two
 * Handlers do the rest through the static accessors, which hand them the player, the views and the
 * position fields. The position is stored in SpHelper under "play_" plus the URL on every pause
 * and read back as resumePosition on creation. onDestroy drops queued handler messages before
 * releasing the player.
 */
package com.ss.cat.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Locale;

import app.cache.util.ToastUtils;
import app.ui.listeners.PlayControlHandler;
import app.ui.listeners.PlayPreparedListener;
import app.ui.listeners.PlayProgressHandler;
import app.ui.listeners.PlaySeekBarListener;
import common.util.SpHelper;

import com.svo.tp.R;

/**
 * Plays a local file or a stream URL (intent data, or extra "url"; extra "title") in a
 * MediaPlayer. A tap shows the title and control bars, which hide again after a few seconds; the
 * position is kept per URL and playback resumes there next time.
 */
public class PlayActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    public Handler progressHandler = new PlayProgressHandler(this);
    private final Handler controlHandler = new PlayControlHandler(this);
    private MediaPlayer player;
    private String url;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private View controlBar;
    private View titleBar;
    private View loadingView;
    /**
     * Read from SpHelper in onCreate; it is 0 when no position was stored for this URL.
     */
    private int resumePosition;
    /**
     * Reached only through its accessor pair; nothing in this class reads it.
     */
    private int lastPosition;
    /**
     * True only when onPause paused a running player, so onResume never starts a video that was
     * already paused.
     */
    private boolean pausedWhilePlaying;

    public static MediaPlayer playerOf(PlayActivity activity) {
        return activity.player;
    }

    /**
     * Converts ms to whole seconds, dropping the remainder, and uses h:mm:ss from one hour on and
     * mm:ss below. For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
     */
    public static void showTime(PlayActivity activity, TextView view, int ms) {
        int s = ms / 1000;
        view.setText(s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }

    public static TextView currentTimeViewOf(PlayActivity activity) {
        return activity.currentTimeView;
    }

    public static TextView durationViewOf(PlayActivity activity) {
        return activity.durationView;
    }

    public static SeekBar seekBarOf(PlayActivity activity) {
        return activity.seekBar;
    }

    public static int resumePositionOf(PlayActivity activity) {
        return activity.resumePosition;
    }

    public static void setResumePosition(PlayActivity activity, int position) {
        activity.resumePosition = position;
    }

    public static int lastPositionOf(PlayActivity activity) {
        return activity.lastPosition;
    }

    public static void setLastPosition(PlayActivity activity, int position) {
        activity.lastPosition = position;
    }

    public static void onProgressStalled(PlayActivity activity) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    public static void onProgressAdvanced(PlayActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
    }

    public static View controlBarOf(PlayActivity activity) {
        return activity.controlBar;
    }

    public static View titleBarOf(PlayActivity activity) {
        return activity.titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getSupportActionBar().hide();
        // The intent data wins over extra "url"; the same string is both the data source and the
        // key for the stored position.
        url = getIntent().getData() != null ? getIntent().getData().toString() : getIntent().getStringExtra("url");
        resumePosition = (int) SpHelper.get("play_" + url, 0);

        currentTimeView = findViewById(R.id.currentTimeTv);
        durationView = findViewById(R.id.durationTv);
        seekBar = findViewById(R.id.seekBar);
        controlBar = findViewById(R.id.controlBar);
        titleBar = findViewById(R.id.titleBar);
        loadingView = findViewById(R.id.loadingBar);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        // A tap toggles the bars: hidden bars are shown with a fresh timer, and visible bars are
        // hidden at once.
        surfaceView.setOnClickListener(v -> updateControlBar(controlBar.getVisibility() != View.VISIBLE));
        seekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));

        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayPreparedListener(this));
        try {
            player.setDataSource(url);
            // prepareAsync returns at once; PlayPreparedListener is called when the player is
            // ready, which may be before or after the surface exists.
            player.prepareAsync();
        } catch (IOException e) {
            ToastUtils.showShortToast("无法播放");
            finish();
            return;
        }
        updateControlBar(true);
    }

    /**
     * Shows both bars and hides them after 5 s (PlayControlHandler), or hides them now.
     */
    public void updateControlBar(boolean show) {
        // Any pending hide is dropped first, so each call restarts the 5 s countdown instead of
        // queuing a second one.
        controlHandler.removeMessages(0);
        controlBar.setVisibility(show ? View.VISIBLE : View.GONE);
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            controlHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preparation does not need the surface, but the video has nowhere to draw until this
        // holder is set.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, even when nothing is playing, so leaving the screen in any state
        // keeps the spot.
        SpHelper.put("play_" + url, player.getCurrentPosition());
        if (player.isPlaying()) {
            player.pause();
            pausedWhilePlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared before release, so no handler runs against a released
        // player or a destroyed screen.
        progressHandler.removeCallbacksAndMessages(null);
        controlHandler.removeCallbacksAndMessages(null);
        player.release();
    }
}
