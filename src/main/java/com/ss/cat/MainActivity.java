/*
 * Every load goes through HomePresenter, which hands its data back through the HomeView show
 * methods below. One ListView carries the list items; its header holds a four-column channel grid
 * and a vertical list of home sections. initData starts the loads. When the remote params arrive,
 * showParams repeats the section, channel and item loads. Menu items open the other screens, and
 * about and feedback open a configured web page.
 */
package com.ss.cat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdController;
import app.adapter.HomeGridAdapter;
import app.adapter.HomeSectionAdapter;
import app.adapter.MediaListAdapter;
import app.cache.util.AppConfig;
import app.fragment.TvLiveFragment;
import app.home.HomePresenter;
import app.home.HomeView;
import app.parse.ConfigManager;
import app.preinit.MainPreInitCallback;

import com.qunxun.baselib.base.BaseMvpActivity;
import com.ss.cat.activity.CollectActivity;
import com.ss.cat.activity.EssenceActivity;
import com.ss.cat.activity.HistoryActivity;
import com.ss.cat.activity.M3u8ListActivity;
import com.ss.cat.activity.ResListActivity;
import com.ss.cat.activity.SearchActivity;
import com.ss.cat.activity.WebviewActivity;
import com.ss.cat.model.entity.MySection;
import com.ss.cat.sigua.SiguaActivity;
import com.svo.tp.R;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: the channels, the home sections and the recommended apps in one list (the channels
 * and sections are its header); the menu opens the other screens.
 */
public class MainActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * Both RecyclerViews live inside the ListView's header, not directly in the activity layout.
     */
    private RecyclerView headGrid;
    private RecyclerView homeList;
    private MediaListAdapter gameAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        ListView gameList = findViewById(R.id.gameList);
        // Inflated with the ListView as parent but not attached, so the header gets the list's
        // layout params; addHeaderView below adds it.
        View header = getLayoutInflater().inflate(R.layout.header_home, gameList, false);
        headGrid = header.findViewById(R.id.headGrid);
        headGrid.setLayoutManager(new GridLayoutManager(this, 4));
        homeList = header.findViewById(R.id.homeList);
        homeList.setLayoutManager(new LinearLayoutManager(this));
        // The header is added before setAdapter, because on older Android versions a ListView
        // accepts header views only before an adapter is set.
        gameList.addHeaderView(header);
        gameAdapter = new MediaListAdapter(this, null);
        gameList.setAdapter(gameAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        QbSdk.initX5Environment(this, new MainPreInitCallback(this));
        // These calls only start the loads; the data comes back later through the show methods.
        presenter.loadCachedHomeList();
        presenter.loadHomeSections();
        presenter.loadHeadView();
        presenter.loadGameList();
        // The result comes back through showParams, which reruns three of the loads above.
        presenter.loadParams();
        new AdController(this).loadInteractionAd();
    }

    @Override
    public void showHomeList(List<MySection> list) {
        // A new adapter is set on each call, so a repeated load (for example from showParams)
        // replaces the whole list rather than appending to it.
        homeList.setAdapter(new HomeSectionAdapter(list));
    }

    @Override
    public void showHeadView(JSONArray array) {
        // The array is copied into a List for the adapter. The click lambda reads the same list,
        // so position i is the channel at index i of the array.
        List<JSONObject> channels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            channels.add(array.optJSONObject(i));
        }
        HomeGridAdapter adapter = new HomeGridAdapter(channels);
        // optString gives "" when "type" is missing; that is not "-2", so such a channel opens the
        // list screen with an empty type.
        adapter.setOnItemClickListener((a, view, position) -> openChannel(channels.get(position).optString("type")));
        headGrid.setAdapter(adapter);
    }

    // Type -2 is the fixed live TV entry, shown here over the home list; any other type is a list
    // of that channel.
    private void openChannel(String type) {
        if ("-2".equals(type)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TvLiveFragment())
                    .addToBackStack(null)
                    .commit();
        } else {
            Intent intent = new Intent(this, ResListActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    @Override
    public void showGameList(JSONArray array) {
        // The adapter's data field is swapped directly, so notifyDataSetChanged must follow for
        // the ListView to redraw.
        gameAdapter.data = array;
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void showParams(JSONObject jsonObject) {
        new ConfigManager(this).checkUpdate(this, false, jsonObject);
        // the config may have arrived after the first loads: show what it names now
        presenter.loadHomeSections();
        presenter.loadHeadView();
        presenter.loadGameList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(SearchActivity.class);
                return true;
            case R.id.menu_history:
                startActivity(HistoryActivity.class);
                return true;
            case R.id.menu_collect:
                startActivity(CollectActivity.class);
                return true;
            case R.id.menu_sigua:
                startActivity(SiguaActivity.class);
                return true;
            case R.id.menu_download:
                startActivity(M3u8ListActivity.class);
                return true;
            case R.id.menu_essence:
                startActivity(EssenceActivity.class);
                return true;
            case R.id.menu_about:
            case R.id.menu_feedback:
                // About and feedback share one branch and differ only in which AppConfig URL they
                // use. An empty or null URL opens nothing but still consumes the tap.
                String url = item.getItemId() == R.id.menu_about ? AppConfig.aboutPageUrl : AppConfig.feedbackUrl;
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.setData(Uri.parse(url));
                    intent.putExtra("title", item.getTitle().toString());
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
