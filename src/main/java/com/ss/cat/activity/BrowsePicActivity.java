/*
 * Shows the picture URLs from extra "pics" as a three-column grid of thumbnails, titled by extra
 * "title". A tap on a thumbnail goes from PicListAdapter through OnPicSelectListener to the
 * activity's ZalviNorListener. The static picsOf lets such listeners read the URL list.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.BrowseCloseListener;
import app.ui.listeners.PicItemClickListener;
import app.ui.listeners.ZalviNorListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.svo.tp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集：网格显示，点击进入大图浏览
 */
public class BrowsePicActivity extends BaseActivity {

    public String title;
    /**
     * Null when the intent has no "pics" extra.
     */
    public ArrayList<String> pics;
    public PicListAdapter adapter;

    public static ArrayList<String> picsOf(BrowsePicActivity activity) {
        return activity.pics;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browse_pic;
    }

    @Override
    public void parseIntent(Intent intent) {
        title = intent.getStringExtra("title");
        pics = intent.getStringArrayListExtra("pics");
    }

    @Override
    public void initView() {
        getSupportActionBar().setTitle(title);
        RecyclerView recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PicListAdapter(pics);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.closeTv).setOnClickListener(new BrowseCloseListener(this));
        // Depends on initView having already created the adapter.
        adapter.listener = new ZalviNorListener(this);
    }

    @Override
    public void initData() {
    }

    public interface OnPicSelectListener {
        void onPicClick(int position);
    }

    public static class PicListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Public so the activity can set it after building the adapter.
         */
        public OnPicSelectListener listener;

        public PicListAdapter(List<String> data) {
            super(R.layout.item_pic, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            ImageView thumbView = helper.getView(R.id.thumb);
            // Glide shows the gray drawable until the image at the URL has loaded; mContext is the
            // adapter's own context.
            Glide.with(mContext).load(item).placeholder(R.drawable.gray).into(thumbView);
            // A new click listener is made on every bind and keeps the position as it was at that
            // bind.
            helper.itemView.setOnClickListener(new PicItemClickListener(this, helper.getLayoutPosition()));
        }
    }
}
