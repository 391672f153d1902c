/*
 * Finishes the given ZalviNorActivity when the view this listener is set on is clicked.
 */
package app.zalvinor.listener;

import android.view.View;

import com.ss.cat.thirdpart.browsepic.ZalviNorActivity;

public class BrowseCloseListener implements View.OnClickListener {

    public final ZalviNorActivity activity;

    public BrowseCloseListener(ZalviNorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
