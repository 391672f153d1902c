/*
 * Reports a fixed row position to the owning TextListAdapter's listener when tapped. The position
 * is captured at construction, so it is the row's position at bind time, and the listener is read
 * from the adapter at click time.
 */
package app.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    private final TextListAdapter adapter;
    private final int position;

    public PositionClickListener(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
