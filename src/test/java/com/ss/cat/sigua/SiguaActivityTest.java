/*
 * Robolectric tests of SiguaActivity over a seeded VideoDatabase. setUp makes RxJava's io work
 * synchronous and rebuilds the database singleton with two categories and three videos. It then
 * starts the activity and runs the main looper, and tearDown undoes the scheduler swap. The tests
 * read the shown list through titles() and drive the spinner, the search view and a row's sheet,
 * down to the service intent that the sheet starts.
 */
package com.ss.cat.sigua;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;

import app.ui.VideoDatabase;

import com.ss.cat.LocalServer;
import com.ss.cat.service.DownM3u8Service;
import com.svo.tp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SiguaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SiguaActivity activity;

    @Before
    public void setUp() {
        // the screen's io work runs at once, so each step is done when the main looper is idle
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Cleared so that getInstance opens a database for this test's application rather than
        // reusing one kept in the static field by an earlier test.
        VideoDatabase.instance = null;
        SQLiteDatabase db = VideoDatabase.getInstance(app).database;
        // Both tables are emptied first so the fixed ids inserted below never clash with rows left
        // by an earlier test.
        db.execSQL("delete from videos");
        db.execSQL("delete from video_sorts");
        db.execSQL("insert into video_sorts (id, name) values (1, 'one'), (2, 'two')");
        // Category 1 holds Alpha and Beta and category 2 only Gamma; "red" appears only in the
        // introductions of Alpha and Gamma, which the search test relies on.
        db.execSQL("insert into videos (id, title, coverpath, videopath, introduction, sort_id) values "
                + "(1, 'Alpha', '', 'http://127.0.0.1:9/a.m3u8', 'red apple', 1), "
                + "(2, 'Beta', '', 'http://127.0.0.1:9/b.m3u8', 'green pear', 1), "
                + "(3, 'Gamma', '', 'http://127.0.0.1:9/c.m3u8', 'red cherry', 2)");
        activity = Robolectric.buildActivity(SiguaActivity.class).setup().get();
        // Runs the work the activity posted, including anything delayed up to one second, before a
        // test looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (JSONObject item : activity.items) {
            titles.add(item.optString("title"));
        }
        return titles;
    }

    @Test
    public void listsFirstCategoryAndSpinnerPickShowsAnother() {
        // At first only category 1's videos are shown, with Beta ahead of Alpha.
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Beta", "Alpha")));

        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Gamma")));
    }

    @Test
    public void searchShowsMatchesAndEmptySearchChangesNothing() {
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Beta", "Alpha")));

        activity.searchView.setQuery("red", true);
        LocalServer.waitFor(() -> titles().equals(Arrays.asList("Gamma", "Alpha")));

        // The static search is expected to return true for an empty query, and the list keeps the
        // previous results.
        assertTrue(SiguaActivity.search(activity, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Gamma", "Alpha"), titles());
    }

    @Test
    public void sheetDownloadButtonStartsTheDownloadService() {
        LocalServer.waitFor(() -> activity.listView.getChildCount() > 0);
        // The first row holds Beta, as the expected intent extras show.
        activity.listView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(R.id.downBtn).performClick();
        // peek leaves the intent queued, so getNextStartedService below still returns it.
        LocalServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownM3u8Service.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/b.m3u8", intent.getStringExtra("m3u8Url"));
        assertEquals("Beta", intent.getStringExtra("title"));
    }
}
