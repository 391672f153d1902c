/*
 * Full-screen picture browser. The intent supplies the picture paths and the starting index, a
 * ViewPager shows one Glide-loaded ImageView per picture, and the title shows the position. Close,
 * touch and page-change handling live in listener classes that get this activity. They reach its
 * pager, swipe flag and action bar through the static accessors. previous and next move the pager
 * one step from currentIndex, or show a toast at either end.
 */
package com.ss.cat.thirdpart.browsepic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.zalvinor.listener.BrowseCloseListener;
import app.zalvinor.listener.BrowseTouchListener;
import app.zalvinor.listener.PageChangeListener;

import com.bumptech.glide.Glide;
import com.ss.cat.activity.BaseActivity;
import com.svo.tp.R;

import java.util.List;

/**
 * 大图浏览：左右滑动切换图片
 */
public class ZalviNorActivity extends BaseActivity {

    /**
     * Index of the page shown; it starts at the intent's "curPos", or 0 when that extra is
     * missing.
     */
    public int currentIndex;
    public List<String> picsPath;
    public ViewPager viewPager;
    /**
     * A flag that is only read and written through isSwipeRight and setSwipeRight.
     */
    public boolean swipeRight;

    public static ViewPager getViewPager(ZalviNorActivity activity) {
        return activity.viewPager;
    }

    public static void setSwipeRight(ZalviNorActivity activity, boolean swipeRight) {
        activity.swipeRight = swipeRight;
    }

    public static boolean isSwipeRight(ZalviNorActivity activity) {
        return activity.swipeRight;
    }

    public static ActionBar getTitleBar(ZalviNorActivity activity) {
        return activity.getSupportActionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zalvinor;
    }

    @Override
    public void parseIntent(Intent intent) {
        picsPath = intent.getStringArrayListExtra("pics");
        currentIndex = intent.getIntExtra("curPos", 0);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PicPagerAdapter());
        viewPager.setCurrentItem(currentIndex);
        // The title is one-based: starting at index 2 of 5 pictures gives 图片浏览(3/5).
        getSupportActionBar().setTitle("图片浏览(" + (currentIndex + 1) + "/" + picsPath.size() + ")");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.closeTv).setOnClickListener(new BrowseCloseListener(this));
        viewPager.setOnTouchListener(new BrowseTouchListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void initData() {
    }

    public void previous() {
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1);
        } else {
            Toast.makeText(this, "已经是第一张了", Toast.LENGTH_SHORT).show();
        }
    }

    public void next() {
        // With 5 pictures the last index is 4, so next from index 4 only shows the toast.
        if (currentIndex < picsPath.size() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            Toast.makeText(this, "已经是最后一张了", Toast.LENGTH_SHORT).show();
        }
    }

    class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picsPath.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view for each page; the pager adds and removes it in the container, and
            // Glide fills it asynchronously.
            ImageView imageView = new ImageView(ZalviNorActivity.this);
            Glide.with(ZalviNorActivity.this).load(picsPath.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
