/*
 * Caches list entries in the SQLite table "list" and reads them back by type. saveList writes each
 * entity as a row, and a row that clashes on a unique or primary key is replaced rather than
 * rejected. queryList returns the newest rows of one type, ordered by _id descending. Both methods
 * get the database from the shared AppDatabase instance, using the context captured when the store
 * is built.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.cat.App;
import com.ss.cat.model.entity.ListEntity;

import java.util.ArrayList;
import java.util.List;

public class ListStore {
    public final String table = "list";
    public Context context;

    /**
     * Reads App.context once, at construction, so a later change to that field is not seen by this
     * instance.
     */
    public ListStore() {
        this.context = App.context;
    }


    /**
     * Returns at most limit rows whose type column equals type, mapping each row column by column
     * into a new ListEntity. The list is empty when nothing matches. The type is bound as an
     * argument, while limit is concatenated as a number, so limit 20 ends the query with "limit
     * 20".
     */
    public List<ListEntity> queryList(String type, int limit) {
        AppDatabase db = AppDatabase.getInstance(context);
        SQLiteDatabase database = db.getReadableDatabase();

        String query = "select * from " + table + " where type=? order by _id desc limit " + limit;
        Cursor cursor = database.rawQuery(query, new String[]{type});
        List<ListEntity> entityList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ListEntity entity = new ListEntity();
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String score = cursor.getString(cursor.getColumnIndex("score"));
            String tag = cursor.getString(cursor.getColumnIndex("tag"));
            String rowType = cursor.getString(cursor.getColumnIndex("type"));

            entity.setLink(link);
            entity.setThumb(thumb);
            entity.setTitle(title);
            entity.setTime(time);
            entity.setScore(score);
            entity.setTag(tag);
            entity.setType(rowType);

            entityList.add(entity);
        }
        cursor.close();
        return entityList;
    }

    public void saveList(List<ListEntity> entityList) {
        AppDatabase db = AppDatabase.getInstance(context);
        SQLiteDatabase database = db.getWritableDatabase();
        // Walks from the last element to the first, so the first element is inserted last; if _id
        // grows with each insert, queryList's _id-descending order gives back the list in its
        // original order.
        for (int i = entityList.size() - 1; i >= 0; i--) {
            ListEntity entity = entityList.get(i);
            ContentValues values = new ContentValues();
            values.put("link", entity.getLink());
            values.put("thumb", entity.getThumb());
            values.put("title", entity.getTitle());
            values.put("time", entity.getTime());
            values.put("type", entity.getType());
            values.put("score", entity.getScore());
            values.put("tag", entity.getTag());

            // CONFLICT_REPLACE removes any existing row that violates a unique constraint before
            // inserting, so saving an entry again refreshes it instead of failing. The "link"
            // argument is only the null-column hack that Android uses when values is empty.
            database.insertWithOnConflict(table, "link", values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
