/*
 * Downloads the remote parameter JSON on a background thread and passes it to
 * ConfigManager.applyConfig; empty responses are skipped, and any download or parse failure is
 * only printed.
 */
package app.parse;

import android.content.Context;
import android.text.TextUtils;

import app.home.HomeModelImpl;
import app.cache.util.AppConfig;

import org.json.JSONObject;

public final class ConfigLoader extends Thread {
    public final Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // AppConfig.paramConfigUrl is read fresh on each run, so an earlier applied config
            // that set paramUrl redirects this fetch.
            String s = new HomeModelImpl().extractArticle(AppConfig.paramConfigUrl);
            if (!TextUtils.isEmpty(s)) {
                JSONObject object = new JSONObject(s);
                new ConfigManager(context).applyConfig(object);//需要服务器动态控制
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
