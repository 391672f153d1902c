/*
 * Receives the rule JSON that SearchFragment.initData fetched and stores it as the fragment's
 * ruleConfig. If a search key is already known, it starts that search at once.
 */
package app.fragment;

import android.text.TextUtils;
import android.util.Log;

import app.mvp.MvpView;
import app.model.KeyHolder;
import app.observer.BaseObserver;

import org.json.JSONObject;

public class SearchConfigCallback extends BaseObserver<String> {

	private final SearchFragment fragment;

	public SearchConfigCallback(SearchFragment fragment, MvpView mvpView) {
		super(mvpView);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String json) {
		Log.d("SearchFrag2", "onSuccess() called with: result = [" + json + "]");
		// Empty text or invalid JSON leaves ruleConfig unset, and parse errors are only printed.
		if (!TextUtils.isEmpty(json)) {
			try {
				SearchFragment.setRuleConfig(fragment, new JSONObject(json));
				String key = SearchFragment.searchKeyOf(fragment);
				if (!TextUtils.isEmpty(key)) {
					fragment.search(new KeyHolder(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
