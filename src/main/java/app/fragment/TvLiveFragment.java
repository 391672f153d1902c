/*
 * Builds a tabbed live-TV screen on BaseWebFragment from JSON stored under the param "live".
 * initView must run before setupListeners, which links the pager and the tabs in both directions.
 * initData then adds one tab and one page per category.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.ParamStore;

import com.google.android.material.tabs.TabLayout;
import com.svo.tp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live TV: a tab per live category and a page of its channels. The categories are the stored
 * param "live": [{"title": ..., "channels": [{"name", "url", "icon"}]}].
 */
public class TvLiveFragment extends BaseWebFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void setupListeners() {
        // Swiping the pager moves the tab indicator; tab taps go to the pager through
        // TabSelectListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this, viewPager));
    }

    @Override
    public void initData() {
        try {
            // A missing or malformed param throws here and is caught below, leaving no tabs and an
            // empty pager.
            JSONArray categories = new JSONArray(new ParamStore().getParams().get("live"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                tabLayout.addTab(tabLayout.newTab().setText(category.optString("title")));
                // Each category's channel array is handed to its page as a JSON string.
                pages.add(LiveListFragment.newInstance(category.optJSONArray("channels").toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even after a failure, so the pager always has one. Only the visible
        // page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tv_live;
    }
}
