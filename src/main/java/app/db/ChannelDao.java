/*
 * Reads the channel table for display and returns a JSON array. Its first entry is a fixed item
 * with type -2, followed by each stored channel in ascending type order.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelDao {
    public final String tableName = "channel";

    public Context context;

    public ChannelDao(Context context) {
        this.context = context;
    }

    public JSONArray getChannels() {
        SQLiteDatabase readableDatabase = AppDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("select * from "+tableName+" order by type asc", new String[]{});
        JSONArray array = new JSONArray();
        try {
            // Added before the loop so it leads the array whatever the database holds; org.json
            // accepts this single-quoted form.
            JSONObject obj = new JSONObject("{'title':'电视直播','type':-2}");
            array.put(obj);
        }catch (Exception e){
            e.printStackTrace();
        }

        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();

            String title = cursor.getString(cursor.getColumnIndex("title"));
            // The type is read as a string, so a stored 1 is put into the JSON as "1".
            String type = cursor.getString(cursor.getColumnIndex("type"));
            try {
                object.put("title", title);
                object.put("type", type);

                array.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        return array;
    }
}
