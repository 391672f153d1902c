/*
 * Passes tab selection on to ViewPagerOnTabSelectedListener, which moves the given ViewPager to
 * the selected tab's position; it also stores the TvLiveFragment it was given.
 */
package app.fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TabSelectListener extends TabLayout.ViewPagerOnTabSelectedListener {
    private final TvLiveFragment fragment;

    public TabSelectListener(TvLiveFragment tvLiveFragment, ViewPager viewPager) {
        super(viewPager);
        fragment = tvLiveFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
    }
}
