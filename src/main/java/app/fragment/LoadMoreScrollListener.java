/*
 * Reloads the ad into the footer each time scrolling comes to rest with the last adapter position
 * visible. It reads the item count through LiveListFragment.getAdapter, so that adapter must
 * already exist.
 */
package app.fragment;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdController;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	private final LiveListFragment fragment;
	private final LinearLayoutManager layoutManager;
	private final LinearLayout footerLayout;

	public LoadMoreScrollListener(LiveListFragment liveListFragment,
	                              LinearLayoutManager linearLayoutManager, LinearLayout footerLayout) {
		fragment = liveListFragment;
		layoutManager = linearLayoutManager;
		this.footerLayout = footerLayout;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		int lastItem = layoutManager.findLastVisibleItemPosition();
		// With getItemCount() at 21, the ad reloads whenever scrolling stops with position 20
		// visible, and it reloads again on each such stop.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem >=
				LiveListFragment.getAdapter(fragment).getItemCount() - 1) {
			new AdController(fragment.getActivity()).loadAd(footerLayout);
		}
	}
}
