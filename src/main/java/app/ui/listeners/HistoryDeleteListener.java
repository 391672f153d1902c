/*
 * Dialog button handler that deletes one history entry. It removes the database row through
 * HistoryDao using the entry's "id" field, removes the same JSONObject from the activity's history
 * list, and then redraws the adapter.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.db.HistoryDao;

import com.ss.cat.activity.HistoryActivity;

import org.json.JSONObject;

public class HistoryDeleteListener implements DialogInterface.OnClickListener {
    private final HistoryActivity activity;

    private final JSONObject item;

    private final BaseQuickAdapter adapter;

    public HistoryDeleteListener(HistoryActivity activity, JSONObject item, BaseQuickAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HistoryDao dao = new HistoryDao(activity.getApplicationContext());
        dao.delete(item.optString("id"));
        // JSONObject does not override equals, so the remove only succeeds if item is the same
        // instance that the list holds.
        HistoryActivity.historyListOf(activity).remove(item);
        // The list is edited in place, so a full notify is needed before the row disappears from
        // the screen.
        adapter.notifyDataSetChanged();
    }

}
