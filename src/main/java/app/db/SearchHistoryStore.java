/*
 * Records search keywords in the search_history table together with the time they were last used.
 * The store can return the 20 most recent keywords or delete them all. Each method gets the shared
 * AppDatabase from the context passed to the constructor.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    public Context context;
    public final String table = "search_history";

    public SearchHistoryStore(Context context) {
        this.context = context;
    }

    /**
     * Null or empty keys are dropped. If search_key is unique, searching for a key again replaces
     * its row, and the new time moves it to the top of getHistory.
     */
    public void add(String key) {
        AppDatabase db = AppDatabase.getInstance(context);
        SQLiteDatabase database = db.getWritableDatabase();

        if (TextUtils.isEmpty(key)) return;

        ContentValues values = new ContentValues();
        values.put("search_key", key);
        values.put("time", System.currentTimeMillis());
        database.insertWithOnConflict(table, "search_key", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns at most 20 keys, newest time first, or an empty list when the table is empty.
     */
    public List<String> getHistory() {
        AppDatabase db = AppDatabase.getInstance(context);
        SQLiteDatabase database = db.getReadableDatabase();
        String query = "select * from " + table + " order by time desc limit 20";
        Cursor cursor = database.rawQuery(query, new String[0]);
        List<String> historyList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex("search_key"));
            historyList.add(key);
        }
        cursor.close();
        return historyList;
    }

    /**
     * Deletes every row with a single DELETE statement that has no bound arguments.
     */
    public void clearHistory() {
        AppDatabase db = AppDatabase.getInstance(context);
        SQLiteDatabase database = db.getReadableDatabase();
        String query = "delete from " + table;
        database.execSQL(query, new String[0]);
    }
}
