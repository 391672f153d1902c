/*
 * Scroll listener for the resource list that shows the list ad in the given container when
 * scrolling stops at the top. It reads the position from the activity's layoutManager field.
 */
package app.ui.listeners;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdController;

import com.ss.cat.activity.ResListActivity;

public class ResListScrollListener extends RecyclerView.OnScrollListener {
    private final ResListActivity activity;

    private final LinearLayout adContainer;

    public ResListScrollListener(ResListActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A value of 0 means the first item is fully visible and -1 means no item is fully
            // visible; both pass this check, so the ad is shown in either case.
            if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {// 停止滚动且位置不大于0时展示广告
                AdController controller = new AdController(activity);
                controller.showResListAd(adContainer);
            }
        }
    }

}
