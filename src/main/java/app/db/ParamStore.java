/*
 * Keeps one JSON parameter object as a string in the "main" SharedPreferences under param_json,
 * and parses it back either as a string map or as an ad array. The string is read once, in the
 * constructor. A saveParams call therefore does not change what an existing instance returns, and
 * only a ParamStore built afterwards sees the new value.
 */
package app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.cat.App;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamStore {
    public final String paramJson;

    public Context context;
    public final String table = "t_params";

    public ParamStore() {
        this.context = App.context;
        paramJson = context.getSharedPreferences("main", Context.MODE_PRIVATE)
                .getString("param_json", "");
    }

    /**
     * Null input is ignored. commit writes synchronously, so a ParamStore built right after this
     * call reads the new JSON.
     */
    public void saveParams(JSONObject jsonObject) {
        if (jsonObject == null) return;
        SharedPreferences preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        preferences.edit().putString("param_json", jsonObject.toString()).commit();
    }

    /**
     * Copies every key except maxVersion and forceV, taking each value as its string form through
     * optString. An empty or unparsable string makes JSONObject throw, so the result is an empty
     * map.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("maxVersion") || key.equals("forceV")) {
                    continue;
                }
                String value = jsonObject.optString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null when "ads" is missing or is not an array. Only a parse failure falls back to a
     * new empty JSONArray.
     */
    public JSONArray getAds() {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            JSONArray adArray = jsonObject.optJSONArray("ads");

            return adArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }


}
