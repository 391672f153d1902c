package com.ss.cat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.db.HistoryDao;
import app.parse.VideoParser;

import com.svo.tp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void playedLinkIsListedWithTimeAndDeleteRemovesIt() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoParser(player).showPlayOption("http://127.0.0.1/v.m3u8", "历史片", "第2集", "http://127.0.0.1/d.html");

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        int count = HistoryActivity.historyListOf(activity).size();
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("历史片", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.timeTv)).getText().toString());

        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(count - 1, HistoryActivity.historyListOf(activity).size());
        assertFalse(new HistoryDao(activity).getHistory().toString().contains("历史片"));
    }
}
