/*
 * Click listener that closes the CollectActivity it was built with by calling finish, whichever
 * view was clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.ss.cat.activity.CollectActivity;

public class CollectCloseListener implements View.OnClickListener {
    private final CollectActivity activity;

    public CollectCloseListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
