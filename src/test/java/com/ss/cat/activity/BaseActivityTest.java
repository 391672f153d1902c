package com.ss.cat.activity;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PlainScreen extends BaseActivity {
        public final List<String> calls = new ArrayList<>();

        public int getLayoutId() {
            calls.add("getLayoutId");
            return app.common.core.R.layout.dialog;
        }

        public void parseIntent(Intent intent) {
            calls.add("parseIntent " + intent.getStringExtra("title"));
        }

        public void initView() {
            calls.add("initView " + (findViewById(android.R.id.content) != null));
        }

        public void initListeners() {
            calls.add("initListeners");
        }

        public void initData() {
            calls.add("initData");
        }
    }

    public static class SubscribingScreen extends PlainScreen {
        @Subscribe
        public void onEvent(String event) {
            calls.add("event " + event);
        }
    }

    @Test
    public void runsStepsInOrderAndRegistersOnlySubscribers() {
        Intent intent = new Intent().putExtra("title", "t");
        ActivityController<SubscribingScreen> controller = Robolectric.buildActivity(SubscribingScreen.class, intent).setup();
        SubscribingScreen screen = controller.get();
        EventBus.getDefault().post("hi");
        assertEquals("[parseIntent t, getLayoutId, initView true, initListeners, initData, event hi]", screen.calls.toString());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));

        // Registering a class without @Subscribe would throw.
        PlainScreen plain = Robolectric.buildActivity(PlainScreen.class, intent).setup().get();
        assertFalse(EventBus.getDefault().isRegistered(plain));
        plain.initTitle("标题");
        assertEquals("标题", plain.getSupportActionBar().getTitle());
        shadowOf(plain).clickMenuItem(android.R.id.home);
        assertTrue(plain.isFinishing());
    }
}
