/*
 * The adapter is loaded once from TaskDao; after that, only DownloadInfo events change what a row
 * shows, matched by m3u8Url. A tap reads the task from the database again before playing it. A
 * long press deletes the task's record, its folder and its row. CacheDirs.pathFor maps a task's
 * m3u8 URL to that folder for both actions.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.M3u8TaskAdapter;
import app.db2.TaskDao;
import app.db2.TaskRecord;
import app.playlist.DownloadInfo;
import app.util.CacheDirs;

import com.svo.tp.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * The m3u8 download list: every task with its state; DownloadInfo events move a row's progress.
 * Tapping a finished task plays its merged file.
 */
public class M3u8ListActivity extends BaseActivity {
    public RecyclerView listView;
    public M3u8TaskAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_m3u8_list;
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle("下载列表");
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // A snapshot: later status changes in the database do not reach these records; only
        // downloadInfo changes, through the event handler below.
        adapter = new M3u8TaskAdapter(new TaskDao(this).getAllTasks());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // The record is read again by URL because the adapter's copy keeps the status it had
            // when the list was loaded.
            TaskRecord record = new TaskDao(this).findByUrl(adapter.getItem(position).m3u8Url);
            if (record != null && "2".equals(record.status)) {
                // after the merge the task's folder holds one video: the first segment's file
                File[] files = new File(CacheDirs.pathFor(record.m3u8Url)).listFiles((f, name) -> name.endsWith(".ts")
                        || name.endsWith(".TS")
                        || name.endsWith(".mp4"));
                if (files != null && files.length > 0) {
                    Intent intent = new Intent(this, PlayActivity.class);
                    intent.setData(Uri.fromFile(files[0]));
                    intent.putExtra("title", record.title);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            TaskRecord record = adapter.getItem(position);
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("要删除此下载吗？")
                    .setPositiveButton("删除", (dialog, which) -> {
                        new TaskDao(this).deleteByUrl(record.m3u8Url);
                        // the task's folder: its segments, local playlist and merged video
                        File dir = new File(CacheDirs.pathFor(record.m3u8Url));
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                // Only direct children are removed. The folder itself goes last,
                                // because File.delete fails on a directory that is not empty.
                                file.delete();
                            }
                        }
                        dir.delete();
                        // The record object taken from the adapter is removed, so the row
                        // disappears without reloading the list.
                        adapter.getData().remove(record);
                        adapter.notifyDataSetChanged();
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on the main thread whatever thread posted the event, so it may touch the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadInfo(DownloadInfo info) {
        List<TaskRecord> records = adapter.getData();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).m3u8Url.equals(info.url)) {
                records.get(i).downloadInfo = info;
                // Every row with this URL is updated, not only the first. The "changeProgress"
                // payload lets the adapter rebind part of the row instead of all of it.
                adapter.notifyItemChanged(i, "changeProgress");
            }
        }
    }
}
