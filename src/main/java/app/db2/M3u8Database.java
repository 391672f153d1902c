/*
 * Stores download tasks and their segment links in an SQLite file named m3u8.db under the app's
 * external files directory, reached through one shared helper instance. onCreate builds both
 * tables the first time the file is opened; task rows are keyed by a unique m3u8Url and ts_list
 * rows by a unique link, with parentId kept as a plain integer column.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class M3u8Database extends SQLiteOpenHelper {


    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when this value is higher than the version
     * stored in the file.
     */
    public static int version = 1;

    public M3u8Database(Context context) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/m3u8.db", null, version);
    }


    public String createTaskSql = "CREATE TABLE IF NOT EXISTS  task(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title Text," +
            "thumb Text," +
            "m3u8Url Text unique," +
            "channel Text," +
            "status Text," +
            "time INTEGER" +
            ");";

    public String createTsListSql = "CREATE TABLE IF NOT EXISTS  ts_list(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "link Text unique," +
            "parentId INTEGER," +
            "status Text" +
            ");";

    public static M3u8Database instance = null;


    /**
     * Returns the first helper created; once instance is set, later Context arguments are ignored.
     */
    public static M3u8Database getInstance(Context context) {
        if (instance == null) {
            instance = new M3u8Database(context);
        }
        return instance;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTsListSql);
        db.execSQL(createTaskSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
