/*
 * Keeps one lazily created instance, which all callers share through getInstance. Its queries
 * cover three cases: a keyword search over introductions, the category list from video_sorts, and
 * paged listing by sort_id. Each query maps rows into JSONObjects with id, title, coverpath,
 * videopath and intro, or with id and name for categories. Every query returns a JSONArray, which
 * is empty when nothing matches or when any exception is caught.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.svo.tp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

/**
 * Reads videos and categories from the SQLite file named "sigua" in the app's external files
 * directory, which is made from the app's res/raw/sigua.sql when it is absent.
 */
public class VideoDatabase {
    public static VideoDatabase instance;
    public final SQLiteDatabase database;

    public VideoDatabase(Context context) {
        String path = context.getExternalFilesDir(null) + "/sigua";
        // Existence is checked before openDatabase because CREATE_IF_NECESSARY creates the file,
        // after which a new file and an old one could no longer be told apart.
        boolean absent = !new File(path).exists();
        // NO_LOCALIZED_COLLATORS skips setting up the LOCALIZED collator, so the bundled schema
        // cannot rely on it.
        database = SQLiteDatabase.openDatabase(path,
                null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        if (absent) {
            // Splits the script on a semicolon plus any whitespace after it and runs each piece as
            // one statement, so the script must contain no semicolons inside string literals.
            Scanner statements = new Scanner(context.getResources().openRawResource(R.raw.sigua), "UTF-8").useDelimiter(";\\s*");
            while (statements.hasNext()) {
                database.execSQL(statements.next());
            }
            statements.close();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized VideoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDatabase(context);
        }
        return instance;
    }

    public JSONArray searchVideos(String keyword) {
        JSONArray array = new JSONArray();
        try {
            // Matches the keyword anywhere in introduction, newest id first, with at most 200
            // rows. The keyword "abc" becomes the pattern "%abc%", and an empty keyword becomes
            // "%%", which matches every non-null introduction.
            String sql = "select * from videos where introduction like ? order by id desc limit 200";
            Cursor cursor = database.rawQuery(sql, new String[]{"%" + keyword + "%"});

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                object.put("title", cursor.getString(cursor.getColumnIndex("title")));
                object.put("coverpath", cursor.getString(cursor.getColumnIndex("coverpath")));
                object.put("videopath", cursor.getString(cursor.getColumnIndex("videopath")));
                // The introduction column is exposed under the key intro.
                object.put("intro", cursor.getString(cursor.getColumnIndex("introduction")));

                array.put(object);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }


    public JSONArray getCategory() {
        JSONArray array = new JSONArray();

        try {
            // Returns all categories in whatever order SQLite yields, since the query has no ORDER
            // BY.
            Cursor cursor = database.rawQuery("select id,name from video_sorts", new String[]{});

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                object.put("name", cursor.getString(cursor.getColumnIndex("name")));

                array.put(object);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    public JSONArray queryVideos(String categoryId, int pageNo, int pageSize) {
        JSONArray array = new JSONArray();
        try {
            // Pages start at 1: pageNo 3 with pageSize 20 gives limit 20 offset 40, which is rows
            // 41 to 60 of the id-descending order. pageNo must be at least 1 for the offset to be
            // non-negative.
            String sql = "select * from videos where sort_id=? order by id desc limit " + pageSize + " offset " + (pageNo - 1) * pageSize;
            Cursor cursor = database.rawQuery(sql, new String[]{categoryId});

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                object.put("title", cursor.getString(cursor.getColumnIndex("title")));
                object.put("coverpath", cursor.getString(cursor.getColumnIndex("coverpath")));
                object.put("videopath", cursor.getString(cursor.getColumnIndex("videopath")));
                object.put("intro", cursor.getString(cursor.getColumnIndex("introduction")));

                array.put(object);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
