/*
 * Reloads SiguaActivity's videos when a spinner entry is chosen. It clears the keyword, takes the
 * category id from the categories array at the same position, saves the position in preferences,
 * resets to page 1, and calls loadVideos for that category and page.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ss.cat.sigua.SiguaActivity;

import org.json.JSONObject;

public class SiguaSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SiguaActivity activity;

    public SiguaSpinnerListener(SiguaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("SiguaActivity", "onItemSelected() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
        SiguaActivity.setKeyword(activity, "");
        // Positions map one to one onto the categories array, with no leading entry. The id is
        // read as a string, whereas SiguaActivityBake's listener reads it as an int.
        JSONObject object = SiguaActivity.getCategories(activity).optJSONObject(position);
        String categoryId = object.optString("id");
        SiguaActivity.setCategoryId(activity, categoryId);

        // 记住选中位置
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("pos", position).commit();
        // Resets the page before loading, so each change of category starts at page 1.
        SiguaActivity.setPage(activity, 1);
        SiguaActivity.loadVideos(activity, SiguaActivity.getCategoryId(activity), SiguaActivity.getPage(activity));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
