/*
 * Drives PlayActivity's playback display through messages on its progressHandler. Message 1
 * refreshes both time labels and the seek bar from the player, applies any pending resume
 * position, and reports whether playback has stalled. It then reposts itself after 200 ms, so a
 * single send keeps the loop running until message 1 is removed. Message 2 calls
 * updateControlBar(false).
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;

import com.ss.cat.activity.PlayActivity;

public class PlayProgressHandler extends Handler {
    private final PlayActivity activity;

    public PlayProgressHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final int curPosition = PlayActivity.playerOf(activity).getCurrentPosition();
                final int duration = PlayActivity.playerOf(activity).getDuration();
                PlayActivity.showTime(activity,
                        PlayActivity.currentTimeViewOf(activity),
                        curPosition);
                PlayActivity.showTime(activity,
                        PlayActivity.durationViewOf(activity),
                        duration);
                // The seek bar's maximum is kept equal to the duration in milliseconds, so its
                // progress can be set to the raw playback position.
                PlayActivity.seekBarOf(activity).setMax(duration);

                // The bar only moves while the player is playing; a paused player leaves it where
                // it is.
                if (PlayActivity.playerOf(activity).isPlaying()) {
                    PlayActivity.seekBarOf(activity).setProgress(curPosition);
                }
                // 从上次播放位置开始播放
                if (PlayActivity.resumePositionOf(activity) > 500 && curPosition < 500) {
                    // A saved position above 500 ms is applied once, while playback is still
                    // within its first 500 ms, and then reset to 0 so later ticks do not seek
                    // back. For example, a resume position of 60000 with a current position of 120
                    // seeks to 60000.
                    PlayActivity.playerOf(activity).seekTo(PlayActivity.resumePositionOf(activity));
                    PlayActivity.setResumePosition(activity, 0);
                }

                // 进度条停止
                if (PlayActivity.lastPositionOf(activity) == curPosition && PlayActivity.playerOf(activity).isPlaying()) {
                    // A position that has not changed since the previous tick while the player is
                    // playing counts as a stall.
                    PlayActivity.onProgressStalled(activity);
                } else {
                    PlayActivity.onProgressAdvanced(activity);
                }
                // Saved for comparison on the next tick.
                PlayActivity.setLastPosition(activity, curPosition);
                activity.progressHandler.sendEmptyMessageDelayed(1, 200);
                break;
            case 2:
                activity.updateControlBar(false);
                break;
            default:
                break;
        }
    }

}
