/*
 * Extends the MVP-view base with a fixed setup sequence for screens without a presenter, plus
 * shared toolbar and back-arrow handling.
 */
package com.ss.cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.svo.tp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Runs parseIntent, setContentView, initView, initListeners and initData in that order. A screen
 * with an @Subscribe method is registered on EventBus while it exists.
 */
public abstract class BaseActivity extends com.qunxun.baselib.base.BaseActivity {

    public abstract int getLayoutId();

    public abstract void parseIntent(Intent intent);

    public abstract void initView();

    public abstract void initListeners();

    public abstract void initData();

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before parseIntent and the init steps, so a subscriber is already
        // registered while the screen sets itself up.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        parseIntent(getIntent());
        setContentView(getLayoutId());
        initView();
        initListeners();
        initData();
    }

    private boolean hasSubscriber() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets R.id.toolbar, when the layout has one, as the action bar, with the title and a back
     * arrow that finishes the screen.
     */
    public void initTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // When the layout has no toolbar, the theme's own action bar, if any, gets the title; with
        // neither, nothing happens.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id that the up arrow enabled in initTitle reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so screens that were never registered are skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
