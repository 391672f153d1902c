/*
 * Turns scroll gestures on the activity's ViewPager into previous and next calls and keeps the
 * title counter current. onPageScrolled stores the first nonzero pixel offset in max. When
 * scrolling goes idle, a max of zero means the pages never moved, so the listener calls previous
 * or next itself; otherwise it only resets max for the next gesture.
 */
package app.zalvinor.listener;

import androidx.viewpager.widget.ViewPager;

import com.ss.cat.thirdpart.browsepic.ZalviNorActivity;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final ZalviNorActivity activity;
    public int max;

    public PageChangeListener(ZalviNorActivity activity) {
        this.activity = activity;
        this.max = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            if(max == 0)
            {
                // With no movement, position 0 with one child view follows the swipe-right flag,
                // and position 0 with more children goes to previous. Any other position goes to
                // next.
                int currentPosition = ZalviNorActivity.getViewPager(activity).getCurrentItem();
                if(currentPosition == 0){
                    // getChildCount counts the page views currently attached, not the adapter's
                    // total.
                    int count = ZalviNorActivity.getViewPager(activity).getChildCount();
                    if(count == 1){
                        if(ZalviNorActivity.isSwipeRight(activity))
                            activity.previous();
                        else
                            activity.next();
                    }else
                        activity.previous();
                }else
                    activity.next();
            }
            else
                max = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Once a nonzero offset is stored, it stays until the idle callback clears it.
        if(max == 0) {
            max = Math.max(max, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The title shows a 1-based position: position 2 with 5 paths gives (3/5).
        activity.currentIndex = position;
        ZalviNorActivity.getTitleBar(activity).setTitle(
                "图片浏览(" + (activity.currentIndex + 1) + "/" + activity.picsPath.size() + ")");
    }
}
