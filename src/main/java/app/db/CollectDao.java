/*
 * Stores and queries saved list items in the collect table, keyed by their unique link. Items go
 * in as whole ListEntity values and come back newest first; isCollected and delete need only the
 * link.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.cat.model.entity.ListEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

    public final String tableName = "collect";

    public Context context;

    public CollectDao(Context context) {
        this.context = context;
    }

    /**
     * True when a row has exactly this link; an unmatched link gives false.
     */
    public boolean isCollected(String link) {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("select * from "+tableName+" where link =?", new String[]{link});

        boolean collected = cursor != null && cursor.moveToNext();
        cursor.close();
        return collected;
    }

    public void addCollect(ListEntity entity) {
        SQLiteDatabase writableDatabase = AppDatabase.getInstance(context).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("link", entity.getLink());
            values.put("thumb", entity.getThumb());
            values.put("title", entity.getTitle());
            values.put("time", entity.getTime());
            values.put("type", entity.getType());
            values.put("score", entity.getScore());
            values.put("tag", entity.getTag());

            // CONFLICT_REPLACE deletes the row holding the same link and inserts a new one, which
            // gets a fresh AUTOINCREMENT _id. Collecting an item again therefore moves it to the
            // top of getCollects. The "link" argument is only the column filled with NULL if
            // values were empty.
            writableDatabase.insertWithOnConflict(tableName, "link", values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Removes the row whose link matches; an unmatched url deletes nothing.
     */
    public void delete(String url){
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        readableDatabase.execSQL("delete from "+tableName+" where link =?", new String[]{url});
    }

    public List<ListEntity> getCollects() {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        // Descending _id puts the most recently inserted or replaced item first.
        Cursor cursor = readableDatabase.rawQuery("select * from " + tableName + " order by _id desc", new String[]{});

        List<ListEntity> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            ListEntity entity = new ListEntity();
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            // Score and type are read as strings whatever their column types, so a stored 8.5
            // comes back as text.
            String score = cursor.getString(cursor.getColumnIndex("score"));
            String tag = cursor.getString(cursor.getColumnIndex("tag"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            entity.setLink(link);
            entity.setThumb(thumb);
            entity.setTitle(title);
            entity.setTime(time);
            entity.setScore(score);
            entity.setTag(tag);
            entity.setType(type);

            list.add(entity);
        }
        cursor.close();

        return list;
    }
}
