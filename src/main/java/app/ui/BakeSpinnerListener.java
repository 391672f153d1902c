/*
 * Reloads SiguaActivityBake's list when a spinner entry is chosen. It clears the keyword, sets the
 * category id, saves the position in the activity's preferences, resets to page 1, and requests
 * the list URL built for that category and page.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ss.cat.sigua.SiguaActivityBake;

import org.json.JSONObject;

public class BakeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SiguaActivityBake bake;

    public BakeSpinnerListener(SiguaActivityBake bake) {
        this.bake = bake;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("SiguaActivity", "onItemSelected() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
        SiguaActivityBake.setKeyword(bake, "");

        // Position 0 is a leading entry with category id 0, so spinner positions run one ahead of
        // the categories array; position 3 reads array index 2.
        if (position == 0) { // 首页
            SiguaActivityBake.setCategoryId(bake, 0);
        } else {
            JSONObject object = SiguaActivityBake.getCategories(bake).optJSONObject(position - 1);
            int categoryId = object.optInt("id");

            SiguaActivityBake.setCategoryId(bake, categoryId);
        }

        // 记住选中位置
        bake.getPreferences(Context.MODE_PRIVATE).edit().putInt("pos", position).commit();
        // Resets the page before the request, so the URL below is always built for page 1 of the
        // new category.
        SiguaActivityBake.setPage(bake, 1);

        SiguaActivityBake.requestList(bake, SiguaActivityBake.listUrlOf(bake, SiguaActivityBake.getCategoryId(bake), SiguaActivityBake.getPage(bake)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
