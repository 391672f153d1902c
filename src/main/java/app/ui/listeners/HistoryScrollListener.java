/*
 * Scroll listener for the history list that asks AdController to show the history ad in the given
 * container each time scrolling stops with the list at its top.
 */
package app.ui.listeners;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdController;

import com.ss.cat.activity.HistoryActivity;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {
    private final HistoryActivity activity;

    private final LinearLayoutManager layoutManager;

    private final LinearLayout adContainer;

    public HistoryScrollListener(HistoryActivity activity, LinearLayoutManager layoutManager, LinearLayout adContainer) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.adContainer = adContainer;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state counts, so no ad is requested while a drag or fling is still in
        // progress.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The position is 0 at the top and -1 when no item is fully visible, so both cases
            // show the ad; stopping at position 3 does not.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {// 停止滚动且位置不大于0时展示广告
                AdController controller = new AdController(activity);
                controller.showHistoryAd(adContainer);
            }
        }
    }

}
