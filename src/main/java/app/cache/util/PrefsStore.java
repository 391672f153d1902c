/*
 * Wraps one private SharedPreferences file for simple string storage.
 */
package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's "prefs_store" preferences.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
