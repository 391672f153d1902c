/*
 * Passes a submitted SearchView query to SiguaActivity.search. Returning false on submit keeps the
 * SearchView's default handling, and returning true on text changes marks them handled without
 * searching.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import com.ss.cat.sigua.SiguaActivity;

public class SiguaSearchListener implements SearchView.OnQueryTextListener {
    public final SiguaActivity activity;

    public SiguaSearchListener(SiguaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SiguaActivity.search(activity, query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }
}
