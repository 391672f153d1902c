/*
 * ArrayAdapter of strings that highlights one selected row with a selection background and white
 * text, and draws every other row with black text on a transparent background.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.svo.tp.R;

import java.util.List;

public class SelectableArrayAdapter  extends ArrayAdapter<String> {
    /**
     * Selected index. It starts at 0, so the first row is highlighted until setSelectedPosition is
     * called.
     */
    public int pos;
    /**
     * Holds the view most recently returned by getView.
     */
    public View v;
    public SelectableArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public void setSelectedPosition(int position) {
        pos = position;
        // Redraws all rows so the old selection loses its highlight.
        notifyDataSetChanged();
    }

    // Highlights the selected row, all other rows get a transparent background
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        v = super.getView(position, convertView, parent);
        if (position == pos) {
            v.setBackgroundResource(R.drawable.selected_item_detail_grid);
            TextView text = v.findViewById(R.id.titleTv);
            text.setTextColor(Color.WHITE);
        } else {
            // Non-selected rows are reset explicitly because a recycled view may still carry the
            // highlight. Each row layout must contain a titleTv.
            v.setBackgroundResource(R.drawable.transparent);
            TextView text = v.findViewById(R.id.titleTv);
            text.setTextColor(Color.BLACK);
        }
        return v;
    }
}
