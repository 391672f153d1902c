/*
 * Static helpers over the "sp_helper" preferences file of App.context. put picks the typed setter
 * from the value's class, and get picks the getter from the default's class.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.cat.App;

/**
 * App-wide settings ("isHideAd", "lastTitle" ...) in one SharedPreferences file. A value is read
 * back with the type of its default.
 */
public class SpHelper {
    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, null included, is saved as its String.valueOf text, so a Long 5
            // becomes "5".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, and a get right after it already sees the new
        // value.
        editor.apply();
    }

    public static Object get(String key, Object def) {
        SharedPreferences sp = prefs();
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        }
        return sp.getString(key, (String) def);
    }
}
