/*
 * Watches horizontal touch movement on a view and tells ZalviNorActivity whether the finger is
 * right of where it first touched.
 */
package app.zalvinor.listener;

import android.view.MotionEvent;
import android.view.View;

import com.ss.cat.thirdpart.browsepic.ZalviNorActivity;

public class BrowseTouchListener implements View.OnTouchListener{

    public final ZalviNorActivity activity;
    public float touchStartX;

    public BrowseTouchListener(ZalviNorActivity activity) {
        this.activity = activity;
        this.touchStartX = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first event with x of 1 or more fixes the start point, and an x below 1 keeps
        // recording. Later events set swipe-right when x exceeds the start: start 100 and x 140
        // give true.
        if(touchStartX<1) // 只检测第一下
           touchStartX = event.getX();
        else{
            float curX = event.getX();
            ZalviNorActivity.setSwipeRight(activity, (curX - touchStartX) > 0);
        }
        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
