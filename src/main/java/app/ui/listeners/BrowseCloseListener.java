/*
 * Click listener that closes the BrowsePicActivity it was built with by calling finish, whichever
 * view was clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.ss.cat.activity.BrowsePicActivity;

public class BrowseCloseListener implements View.OnClickListener {
    private final BrowsePicActivity activity;

    public BrowseCloseListener(BrowsePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
