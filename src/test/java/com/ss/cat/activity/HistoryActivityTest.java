/*
 * Checks HistoryActivity against the table behind HistoryDao. Rows are added through
 * VideoParser.showPlayOption or directly with addHistory, and the list reads them. A long press
 * plus confirm deletes one row, and the clear menu item, after its own confirm, empties both list
 * and table. Replaying an entry writes a new row with a new id, so the list must be read again on
 * return for a later delete to reach the table.
 */
package com.ss.cat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import app.db.HistoryDao;
import app.parse.VideoParser;

import com.ss.cat.App;
import com.ss.cat.LocalServer;
import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void playedLinkIsListedWithTimeAndDeleteRemovesIt() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing the play options for a link is what records it in history under the given title.
        new VideoParser(player).showPlayOption("http://127.0.0.1/v.m3u8", "历史片", "第2集", "http://127.0.0.1/d.html");

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // historyListOf exposes the list behind the adapter; its size is read before deleting so
        // only a drop by one is checked.
        int count = HistoryActivity.historyListOf(activity).size();
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("历史片", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        // A row written moments before shows the relative-time label expected here rather than a
        // date.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.timeTv)).getText().toString());

        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(count - 1, HistoryActivity.historyListOf(activity).size());
        assertFalse(new HistoryDao(activity).getHistory().toString().contains("历史片"));
    }

    @Test
    public void rowReplayedFromTheListIsReadAgainOnReturnSoDeleteReachesTheTable() {
        HistoryDao dao = new HistoryDao(App.context);
        dao.addHistory("重播片", "", "http://127.0.0.1:1/r.mp4");
        // The first row's id is kept so the test can tell when the replay has written a fresh row
        // in its place.
        String firstId = dao.getHistory().get(0).optString("id");
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // Tapping a row opens a dialog of choices; picking the first replays the link, which adds
        // a new history row with another id.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        LocalServer.waitFor(() -> !firstId.equals(dao.getHistory().get(0).optString("id")));

        // Coming back to the screen: the delete below must hit the row the table now holds, which
        // works only if the list is read again.
        controller.pause().stop().restart().start().resume();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dao.getHistory().toString().contains("重播片"));
    }

    @Test
    public void clearMenuAsksThenEmptiesTheTableAndTheList() {
        new HistoryDao(App.context).addHistory("清空片", "", "http://127.0.0.1:1/c.html");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        int count = HistoryActivity.historyListOf(activity).size();

        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_clear));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu only opens a confirm dialog; nothing is cleared until its positive button is
        // pressed.
        assertEquals(count, HistoryActivity.historyListOf(activity).size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HistoryActivity.historyListOf(activity).isEmpty());
        assertTrue(new HistoryDao(activity).getHistory().isEmpty());
    }
}
