/*
 * Passes a submitted SearchView query to SiguaActivityBake.search. Returning false on submit keeps
 * the SearchView's default handling, and returning true on text changes marks them handled without
 * searching.
 */
package app.ui;

import androidx.appcompat.widget.SearchView;

import com.ss.cat.sigua.SiguaActivityBake;

public class BakeSearchListener implements SearchView.OnQueryTextListener {
    public final SiguaActivityBake bake;

    public BakeSearchListener(SiguaActivityBake bake) {
        this.bake = bake;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SiguaActivityBake.search(bake, query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }
}
