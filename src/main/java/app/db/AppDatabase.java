/*
 * Owns the app's SQLite schema in qmedia.db under the external files directory, shared through one
 * lazily created instance that the DAO classes open on each call. A fresh install creates all
 * eight tables and seeds six default channels. Older files reach the current version by running
 * every migration step from the stored version onward. replaceChannels swaps the channel table for
 * a caller-provided map in one transaction.
 */
package app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;

import org.json.JSONObject;

public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and kept for the process; later calls ignore the
     * context they pass.
     */
    public static AppDatabase instance;
    /**
     * Raising this makes the next open call onUpgrade with the stored number, so each new step
     * must be added as the case for the previous version.
     */
    public static int version = 9;
    public String createListTable = "CREATE TABLE IF NOT EXISTS  list" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "link Text unique," +
            "thumb Text,title Text,time Text," +
            "type INTEGER,score Float,tag Text" +
            ");";

    public String createChannelTable = "CREATE TABLE IF NOT EXISTS  channel" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "type INTEGER unique,title Text" +
            ");";
    /**
     * Same columns as list; CollectDao replaces rows on the unique link.
     */
    public String createCollectTable = "CREATE TABLE IF NOT EXISTS  collect" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "link Text unique," +
            "thumb Text,title Text,time Text," +
            "type INTEGER,score Float,tag Text" +
            ");";

    public String createParamsTable = "CREATE TABLE IF NOT EXISTS  t_params" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name Text unique not null," +
            "value Text" +
            ");";

    /**
     * HistoryDao relies on the unique link to replace repeat visits, and it checks title itself
     * before inserting because of NOT NULL.
     */
    public String createHistoryTable = "CREATE TABLE IF NOT EXISTS  history" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "link Text unique," +
            "title Text not null," +
            "time INTEGER,info Text" +
            ");";

    public String createSearchTable = "CREATE TABLE IF NOT EXISTS  search_history" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "search_key Text unique," +
            "time INTEGER" +
            ");";

    public String createSigulistTable = "CREATE TABLE IF NOT EXISTS  sigulist" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER unique," +
            "title Text unique," +
            "thumb Text," +
            "authername Text," +
            "auther_no Text," +
            "resId INTEGER" +
            ");";

    public String createSiguDetailTable = "CREATE TABLE IF NOT EXISTS  siguDetail" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER unique," +
            "videopath Text," +
            "introduction Text," +
            "ts_time INTEGER,labls Text" +
            ");";

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
        }

        return instance;
    }

    public AppDatabase(Context context) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/qmedia.db", null, version);
    }

    /**
     * Insert or ignore against the unique type column leaves existing rows alone, so a second call
     * right after onCreate adds nothing.
     */
    public final void insertDefaultChannels(SQLiteDatabase db) {
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{1, "电影"});
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{2, "电视剧"});
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{4, "综艺"});
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{7, "动漫"});
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{9, "午夜"});
        db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{6, "音乐"});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createListTable);
        db.execSQL(createChannelTable);
        db.execSQL(createCollectTable);
        db.execSQL(createParamsTable);
        db.execSQL(createHistoryTable);
        db.execSQL(createSearchTable);
        db.execSQL(createSigulistTable);
        db.execSQL(createSiguDetailTable);

        insertDefaultChannels(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            // The cases have no break, so execution starts at the stored version and runs every
            // later step. From oldVersion 6, for example, search_history, sigulist and siguDetail
            // are created. IF NOT EXISTS in each create statement keeps a rerun from failing.
            switch (oldVersion) {
                case 1:
                    db.execSQL("update channel set type=13,title='诱惑' where type=9");
                case 2:
                    db.execSQL(createHistoryTable);
                case 4:
                    // Clearing first makes the seeding reset the channel table to exactly the six
                    // defaults instead of merging them with existing rows.
                    db.execSQL("delete from channel");
                    insertDefaultChannels(db);
                case 5:
                    db.execSQL("delete from channel");
                    db.execSQL("delete from list");
                    insertDefaultChannels(db);
                case 6:
                    db.execSQL(createSearchTable);
                case 7:
                    db.execSQL(createSigulistTable);
                case 8:
                    db.execSQL(createSiguDetailTable);
            }
        }
    }

    /**
     * Expects a JSON object mapping title to type; the delete and all inserts commit together.
     * Because type is unique and conflicts are ignored, two titles with the same type keep only
     * the first one iterated. The type string lands in an INTEGER column, so SQLite affinity
     * stores numeric text such as 12 as the number 12.
     */
    public void replaceChannels(JSONObject titleToType) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();

            db.execSQL("delete from channel");

            Iterator<String> iterator = titleToType.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();

                String type = titleToType.optString(key);

                db.execSQL("insert or ignore into channel(type,title) values(?,?)", new Object[]{type, key});
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
