/*
 * Keeps play history in the history table. Each link has one row, and adding it again refreshes
 * its time. Reads return the latest 100 entries as JSON objects, and rows are deleted by _id or
 * all at once.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDao {

    public final String tableName = "history";
    public Context context;

    public HistoryDao(Context context) {
        this.context = context;
    }

    /**
     * The id is the _id string as returned in the id field of getHistory.
     */
    public void delete(String id) {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        readableDatabase.execSQL("delete from "+tableName+" where _id =?",new String[]{id});
    }

    public void addHistory(String title, String info, String link) {
        SQLiteDatabase writableDatabase = AppDatabase.getInstance(context).getWritableDatabase();
        // The title column is NOT NULL, so a null or empty title returns here before any insert;
        // the database is still opened first.
        if(TextUtils.isEmpty(title)){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        // The info is cleared when it contains the title: title Movie with info Movie part 2
        // stores an empty string. A null or empty info is stored unchanged.
        values.put("info", !TextUtils.isEmpty(info) && info.contains(title)?"":info);
        values.put("link", link);
        values.put("time", System.currentTimeMillis());

        // Because link is unique, a second visit to the same link replaces the old row with the
        // new title and current time, moving it to the top of getHistory.
        writableDatabase.insertWithOnConflict(tableName, "title", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<JSONObject> getHistory() {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        // Newest first by the millisecond time stamp, capped at 100 rows; older rows stay in the
        // table.
        Cursor cursor = readableDatabase.rawQuery("select * from "+tableName+" order by time desc limit 100", new String[]{});
        ArrayList<JSONObject> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();

            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            // All values, including _id and time, go into the JSON as strings.
            String time = cursor.getString(cursor.getColumnIndex("time"));

            try {
                object.put("id", id);
                object.put("link", link);
                object.put("title", title);
                object.put("time", time);
                object.put("info", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(object);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every row; the table itself remains.
     */
    public void clearHistory() {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        readableDatabase.execSQL("delete from "+tableName, new String[]{});
    }
}
