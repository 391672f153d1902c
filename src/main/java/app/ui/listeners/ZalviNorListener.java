/*
 * Picture selection listener for BrowsePicActivity that opens ZalviNorActivity, passing the
 * activity's picture list under "pics" and the tapped index under "curPos".
 */
package app.ui.listeners;

import android.content.Intent;

import com.ss.cat.activity.BrowsePicActivity;
import com.ss.cat.thirdpart.browsepic.ZalviNorActivity;

public class ZalviNorListener implements BrowsePicActivity.OnPicSelectListener {
    private final BrowsePicActivity activity;

    public ZalviNorListener(BrowsePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicClick(int position) {
        Intent intent = new Intent(activity, ZalviNorActivity.class);
        intent.putStringArrayListExtra("pics",
                BrowsePicActivity.picsOf(activity));
        // The index refers to the list passed just above, so both extras must describe the same
        // picture list.
        intent.putExtra("curPos", position);
        activity.startActivity(intent);
    }
}
