/*
 * Reads and writes rows of the task table on the writable database of the shared M3u8Database
 * helper. updateStatus, deleteByUrl, existsByUrl and findByUrl address a task by its m3u8Url,
 * which the table keeps unique. findByUrl, query and getAllTasks copy each row's columns into new
 * TaskRecord objects, newest _id first. getAllTasks also removes rows whose status is "2" but
 * whose directory from CacheDirs.pathFor holds no .ts, .TS or .mp4 file, deleting them once the
 * cursor is closed.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaskDao {
    public SQLiteDatabase db;
    public final String taskTable = "task";


    public TaskDao(Context context) {
        super();
        // Opening the writable database runs M3u8Database.onCreate on first use, so both tables
        // exist before any method here runs.
        db = M3u8Database.getInstance(context).getWritableDatabase();
    }

    public void updateStatus(String m3u8Url, String status) {
        // execSQL does not report how many rows matched, so an unknown URL changes nothing and
        // gives no signal.
        db.execSQL("update task set status=? where m3u8Url=?", new String[]{status, m3u8Url});
    }

    public void deleteByUrl(String m3u8Url) {
        db.execSQL("delete from task where m3u8Url=?", new String[]{m3u8Url});
    }

    public boolean existsByUrl(String m3u8Url) {
        // Returns true on the first row the cursor yields; the finally block closes the cursor on
        // both returns.
        Cursor cursor = db.rawQuery("select * from task where m3u8Url=?", new String[]{m3u8Url});
        try {
            while (cursor.moveToNext()) {//有数据
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public TaskRecord findByUrl(String m3u8Url) {
        // Returns null when no row matches; otherwise only the first row is read, and the record's
        // downloadInfo stays null.
        Cursor cursor = db.rawQuery("select * from task where m3u8Url=? order by _id desc", new String[]{m3u8Url});
        TaskRecord taskRecord = null;
        if (cursor.moveToNext()) {//有数据
            taskRecord = new TaskRecord();
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            String channel = cursor.getString(cursor.getColumnIndex("channel"));
            String _m3u8Url = cursor.getString(cursor.getColumnIndex("m3u8Url"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            taskRecord.thumb = thumb;
            taskRecord.title = title;
            taskRecord.status = status;
            taskRecord.rowId = rowId;
            taskRecord.time = time;
            taskRecord.channel = channel;
            taskRecord.m3u8Url = _m3u8Url;

        }
        cursor.close();
        return taskRecord;

    }

    public boolean insert(TaskRecord taskRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", taskRecord.title);
        contentValues.put("thumb", taskRecord.thumb);
        contentValues.put("m3u8Url", taskRecord.m3u8Url);
        // time comes from the clock rather than taskRecord.time, and status is set to "0" whatever
        // the record holds.
        contentValues.put("time", System.currentTimeMillis());
        contentValues.put("channel", taskRecord.channel);
        contentValues.put("status", "0");
        // CONFLICT_IGNORE makes a duplicate m3u8Url skip the insert and return -1, so insert
        // returns false instead of throwing; "title" is the nullColumnHack, used only if the
        // values were empty.
        long row = db.insertWithOnConflict(taskTable, "title", contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (row > 0) {
            return true;
        }
        return false;
    }

    public List<TaskRecord> query(String status) {
        // Matches status exactly as stored text, so an unknown status yields an empty list.
        Cursor cursor = db.rawQuery("select * from task where status=? order by _id desc", new String[]{status});
        List<TaskRecord> lst = new ArrayList<>();
        TaskRecord record;
        while (cursor.moveToNext()) {//有数据
            record = new TaskRecord();
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            String channel = cursor.getString(cursor.getColumnIndex("channel"));
            String m3u8Url = cursor.getString(cursor.getColumnIndex("m3u8Url"));
            String _status = cursor.getString(cursor.getColumnIndex("status"));
            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            record.thumb = thumb;
            record.title = title;
            record.status = _status;
            record.rowId = rowId;
            record.time = time;
            record.channel = channel;
            record.m3u8Url = m3u8Url;
            lst.add(record);
        }
        cursor.close();

        return lst;
    }

    public List<TaskRecord> getAllTasks() {
        Cursor cursor = db.rawQuery("select * from task order by _id desc", new String[]{});
        List<TaskRecord> lst = new ArrayList<>();
        TaskRecord record;

        // Ids are collected during the scan and deleted only after the cursor is closed, so no row
        // is removed while it is being iterated.
        List<Long> deleteIds = new LinkedList<>();
        while (cursor.moveToNext()) {//有数据
            record = new TaskRecord();
            String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            String channel = cursor.getString(cursor.getColumnIndex("channel"));
            String m3u8Url = cursor.getString(cursor.getColumnIndex("m3u8Url"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));

            //验证任务状态是否OK
            if ("2".equalsIgnoreCase(status)) {
                String filesRoot = CacheDirs.pathFor(m3u8Url);
                File file = new File(filesRoot);
                if (!file.exists()) {//目录不存在
                    deleteIds.add(rowId);
                    continue;//不添加到需要返回的列表中
                } else {
                    // listFiles returns null when the path is not a readable directory, which is
                    // handled the same as finding no matching file.
                    File[] tsFiles = file.listFiles((f, name) -> name.endsWith(".ts")
                            || name.endsWith(".TS")
                            || name.endsWith(".mp4"));
                    if (tsFiles == null || tsFiles.length == 0) {//目录存在,但是没有ts文件
                        deleteIds.add(rowId);
                        continue;
                    }
                }
            }


            record.thumb = thumb;
            record.title = title;
            record.status = status;
            record.rowId = rowId;
            record.time = time;
            record.channel = channel;
            record.m3u8Url = m3u8Url;
            lst.add(record);
        }
        cursor.close();


        //把要删除的记录删除
        if (deleteIds.size() > 0) {


            // Builds an OR chain of ids, e.g. ids 7 and 4 give "_id=7 or _id=4"; the builder is
            // never empty here because deleteIds has at least one entry.
            StringBuilder builder = new StringBuilder();
            for (Long _id : deleteIds) {

                if (builder.length() == 0) {
                    builder.append("_id=" + _id);
                } else {
                    builder.append(" or _id=" + _id);
                }
            }

            db.execSQL("delete from  task where " + builder.toString(), new String[]{});


        }
        // The list leaves out the deleted rows, so callers see the same set of tasks that remains
        // in the table.
        return lst;
    }


}
