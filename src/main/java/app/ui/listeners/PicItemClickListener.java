/*
 * Per-item click listener that forwards a stored position to the adapter's listener field. The
 * position is fixed when the listener is created and is not read again at click time.
 */
package app.ui.listeners;

import android.view.View;

import com.ss.cat.activity.BrowsePicActivity;

public class PicItemClickListener implements View.OnClickListener {
    private final BrowsePicActivity.PicListAdapter adapter;
    private final int position;

    public PicItemClickListener(BrowsePicActivity.PicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(position);
    }

}
