/*
 * Search box listener for SearchActivity. Clearing the text drops the results and shows the
 * history, the first non-empty input shows a one-time hint, and submitting the query runs the
 * search.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import app.cache.util.ToastUtils;

import com.ss.cat.activity.SearchActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final SearchActivity activity;

    public SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            SearchActivity.clearResults(activity);
            SearchActivity.showHistory(activity);
        } else if (activity.getPreferences(Context.MODE_PRIVATE).getBoolean("isSearchFirst", true)) {
            // The flag is stored in the activity's private preferences, so the hint shows only
            // once until app data is cleared; commit writes the change synchronously.
            activity.getPreferences(Context.MODE_PRIVATE).edit()
                    .putBoolean("isSearchFirst", false)
                    .commit();
            ToastUtils.showLongToast("点击键盘上的'搜索'按钮开始搜索");
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchActivity.search(activity, query);
        // Returning false lets SearchView carry out its default submit action after the search has
        // started.
        return false;
    }
}
