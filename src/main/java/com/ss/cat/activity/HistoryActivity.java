/*
 * Lists playback history from HistoryDao, read again on every resume. A row can be reopened, or
 * deleted after a confirmation, and the menu clears all rows. A row's "link" decides the route: a
 * URL that AppUtils treats as playable opens the play fragment directly, and any other link opens
 * DetailActivity. historyListOf exposes the adapter's current rows to the listeners.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.cache.util.AppUtils;
import app.db.HistoryDao;
import app.ui.listeners.HistoryDeleteListener;
import app.ui.listeners.HistoryScrollListener;

import com.ss.cat.activity.detail.DetailActivity;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 播放历史：点击重新打开，长按删除
 */
public class HistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public HistoryAdapter adapter;

    public static List<JSONObject> historyListOf(HistoryActivity activity) {
        return activity.adapter.getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle("播放历史");
        recyclerView = findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Created with no data; onResume supplies the rows.
        adapter = new HistoryAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        LinearLayout adLl = findViewById(R.id.adLl);
        recyclerView.addOnScrollListener(new HistoryScrollListener(this, layoutManager, adLl));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Each row is a JSONObject; optString yields "" for a missing link or title instead of
            // throwing.
            JSONObject item = adapter.getItem(position);
            String link = item.optString("link");
            String title = item.optString("title");
            if (AppUtils.isPlayableUrl(link)) {
                AppUtils.showPlayFragment(getSupportFragmentManager(), title, "", link);
            } else {
                // A link that is not playable opens the detail page, with the same link under
                // extra "url".
                Intent intent = new Intent(this, DetailActivity.class);
                intent.putExtra("url", link);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
            JSONObject item = adapter.getItem(position);
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("要删除此条记录吗？")
                    .setPositiveButton("删除", new HistoryDeleteListener(this, item, adapter))
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        });
    }

    @Override
    public void initData() {
    }

    // read again on each return: a replayed row is stored anew under another id
    @Override
    protected void onResume() {
        super.onResume();
        adapter.setNewData(new HistoryDao(this).getHistory());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clear item is handled here. Anything else, including the up arrow, goes to
        // BaseActivity, which finishes the screen on home.
        if (item.getItemId() == R.id.menu_clear) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("要清空播放记录吗？")
                    .setPositiveButton("清空", (dialog, which) -> {
                        new HistoryDao(this).clearHistory();
                        // Null data empties the list on screen to match the cleared store, without
                        // another database read.
                        adapter.setNewData(null);
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
