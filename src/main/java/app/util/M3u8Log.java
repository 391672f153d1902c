/*
 * Logs debug and error messages under the tag "M3U8Log", only while AppConfig.isDebugMode()
 * returns true; otherwise both calls do nothing.
 */
package app.util;

import android.util.Log;

import app.cache.util.AppConfig;

public class M3u8Log {
    public static String TAG="M3U8Log";

    public static void logDebug(String msg){
        if(AppConfig.isDebugMode()){
            Log.d(TAG,msg);
        }
    }

    public static void logError(String msg){
        if(AppConfig.isDebugMode()){
            Log.e(TAG,msg);
        }
    }
}
