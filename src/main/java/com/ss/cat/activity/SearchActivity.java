/*
 * Runs the search screen. At start the result pages are hidden and the stored history is listed.
 * Submitting a key, typed or tapped from the history, records it, swaps the history for the pager
 * and posts the key on EventBus for the pages to act on. The pages are built once in initView: one
 * per entry of the stored "plugins" JSON array, then the channel list page, then one web search
 * page per site. The static helpers take the activity as an argument and change its views and key.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cache.util.AppUtils;
import app.db.ParamStore;
import app.db.SearchHistoryStore;
import app.fragment.ChannelListFragment;
import app.fragment.SearchFragment;
import app.fragment.SearchWebFragment;
import app.model.KeyHolder;
import app.ui.listeners.SearchQueryListener;

import com.google.android.material.tabs.TabLayout;
import com.svo.tp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Search screen: the history until a key is submitted, then one page per plugin rule (the URLs in
 * the stored param "plugins"), the Kemi site and the video sites' search pages.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Site keys and their tab titles, matched by index.
     */
    private static final String[] SITES = {"iqiyi", "mangguo", "yuku", "qq"};
    private static final String[] SITE_NAMES = {"爱奇艺", "芒果", "优酷", "腾讯"};

    private SearchView searchView;
    private ListView historyList;
    private ArrayAdapter<String> historyAdapter;
    private View resultLayout;
    /**
     * Empty while no search is shown; set before the key is posted, so a page reading getSearchKey
     * on the event already sees it.
     */
    private String searchKey = "";

    /**
     * The key is stored in the history before the event goes out, so the next showHistory lists
     * it.
     */
    public static void search(SearchActivity a, String key) {
        a.searchKey = key;
        new SearchHistoryStore(a).add(key);
        a.historyList.setVisibility(View.GONE);
        a.resultLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(a);
        EventBus.getDefault().post(new KeyHolder(key));
    }

    public static void clearResults(SearchActivity a) {
        a.searchKey = "";
        // INVISIBLE, not GONE: the pages stay laid out, so each one is there to receive a key.
        a.resultLayout.setVisibility(View.INVISIBLE);
    }

    public static void showHistory(SearchActivity a) {
        a.historyAdapter.clear();
        // Reloads from the store each time, so the list includes searches added since it was last
        // shown.
        a.historyAdapter.addAll(new SearchHistoryStore(a).getHistory());
        a.historyList.setVisibility(View.VISIBLE);
    }

    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        searchView = findViewById(R.id.searchView);
        historyList = findViewById(R.id.historyList);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // A footer row that wipes both the stored history and the list on screen.
        TextView clearView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, historyList, false);
        clearView.setText("清除历史");
        clearView.setOnClickListener(v -> {
            new SearchHistoryStore(this).clearHistory();
            historyAdapter.clear();
        });
        // Not selectable, so taps on it never reach the item click listener, whose positions index
        // into historyAdapter.
        historyList.addFooterView(clearView, null, false);
        historyList.setAdapter(historyAdapter);
        resultLayout = findViewById(R.id.resultLayout);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);

        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        try {
            // Each array entry is a plugin URL handed to its SearchFragment as "plugUrl". If the
            // param cannot be read as a JSON array, the catch leaves out plugin pages; entries
            // added before a failure stay.
            JSONArray plugins = new JSONArray(new ParamStore().getParams().get("plugins"));
            for (int i = 0; i < plugins.length(); i++) {
                Bundle args = new Bundle();
                args.putString("plugUrl", plugins.getString(i));
                SearchFragment fragment = new SearchFragment();
                fragment.setArguments(args);
                pages.add(fragment);
                // Tab titles number the plugins from 1, so the third entry is titled 插件3.
                titles.add("插件" + (i + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pages.add(new ChannelListFragment());
        titles.add("可米");
        for (int i = 0; i < SITES.length; i++) {
            pages.add(SearchWebFragment.newInstance(SITES[i]));
            titles.add(SITE_NAMES[i]);
        }
        // Every page stays alive, so each one is registered when a key is posted.
        viewPager.setOffscreenPageLimit(pages.size());
        // Serves the fragment instances built above, in this order: plugins, the channel list,
        // then the sites.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tabs take their text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // Setting the query with submit true runs the query listener's submit, so a history tap
        // searches just like a typed key.
        historyList.setOnItemClickListener((parent, view, position, id) ->
                searchView.setQuery(historyAdapter.getItem(position), true));
    }

    @Override
    public void initData() {
        // Start state: no key, results hidden and the history listed.
        clearResults(this);
        showHistory(this);
    }
}
