/*
 * Applies one page of search results to SearchFragment. Non-empty results are appended to its list
 * and load-more is updated; an empty or null page ends load-more, and an error marks it failed.
 */
package app.fragment;

import app.cache.util.ToastUtils;
import app.mvp.MvpView;
import app.observer.BaseObserver;

import com.ss.cat.model.entity.ListEntity;

import java.util.List;

public class SearchResultCallback extends BaseObserver<List<ListEntity>> {

	private final SearchFragment fragment;

	public SearchResultCallback(SearchFragment search, MvpView mvpView) {
		super(mvpView);
		this.fragment = search;
	}

	@Override
	public void onError(String errorCode, String message, boolean isHideDefError) {
		// Errors show the message and mark the page failed; the list is left unchanged.
		ToastUtils.showShortToast(message);
		SearchFragment.getAdapter(fragment).loadMoreFail();
	}

	@Override
	public void onSuccess(List<ListEntity> entities) {
		if (entities != null && entities.size() > 0) {
			SearchFragment.getDataList(fragment).addAll(entities);
			SearchFragment.getAdapter(fragment).notifyDataSetChanged();
			SearchFragment.getAdapter(fragment).loadMoreComplete();
			// Ten or more rows keep load-more on, while fewer are treated as the last page, so a
			// page of 7 rows turns it off.
			if (entities.size() >= 10) {
				SearchFragment.getAdapter(fragment).setEnableLoadMore(true);
			} else {
				SearchFragment.getAdapter(fragment).setEnableLoadMore(false);
			}
		} else {
			SearchFragment.getAdapter(fragment).setEnableLoadMore(false);
			SearchFragment.getAdapter(fragment).loadMoreEnd();
		}
	}
}
