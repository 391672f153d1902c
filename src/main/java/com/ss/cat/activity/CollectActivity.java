/*
 * Lists the favourites stored by CollectDao in a three-column grid, with long-click enabled on the
 * adapter and a close view handled by CollectCloseListener.
 */
package com.ss.cat.activity;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FavoriteListAdapter;
import app.db.CollectDao;
import app.ui.listeners.CollectCloseListener;

import com.svo.tp.R;

/**
 * 我的收藏：长按删除
 */
public class CollectActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public FavoriteListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle("我的收藏");
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.closeTv).setOnClickListener(new CollectCloseListener(this));
    }

    @Override
    public void initData() {
        // The adapter starts empty. onResume, which always runs after onCreate, fills it, so the
        // adapter already exists there.
        adapter = new FavoriteListAdapter(null);
        adapter.setLongClickEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    // read again on each return, e.g. after unfavouriting on the detail page
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh CollectDao read replaces all adapter data each time.
        adapter.setNewData(new CollectDao(this).getCollects());
    }
}
