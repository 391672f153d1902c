/*
 * Turns a server parameter JSON into the static settings in AppConfig and shows app update
 * prompts. loadConfigAsync starts a ConfigLoader thread, which fetches the JSON and calls
 * applyConfig. applyConfig stores it through ParamStore and then calls applyCachedConfig, which
 * reads the stored map back and copies URLs, URL formats and XPath scraping rules into AppConfig
 * fields. VideoParser and the list code later read those fields. checkUpdate and showUpdateDialog
 * compare the installed version code with the JSON's version fields.
 */
package app.parse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.db.AppDatabase;
import app.db.ParamStore;
import app.cache.util.AppConfig;
import app.cache.util.ToastUtils;
import app.cache.util.VersionUtil;

import com.hailong.appupdate.AppUpdateManager;
import com.ss.cat.App;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    public Context context;

    public ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; AppConfig changes only after the thread finishes, and nothing here reports
     * when that happens.
     */
    public static void loadConfigAsync(Context context) {
        ConfigLoader configLoader = new ConfigLoader(context);
        configLoader.start();
    }

    /**
     * Saving comes before applying because applyCachedConfig reads only from ParamStore, never
     * from the passed object.
     */
    public void applyConfig(JSONObject jsonObject) {

        ParamStore paramStore = new ParamStore();
        paramStore.saveParams(jsonObject);
        applyCachedConfig();

    }

    /**
     * For example, with installed version 10 and maxVersion 12 the dialog opens; with maxVersion
     * 10 a manual check only shows the up-to-date toast, and an automatic check does nothing.
     */
    public void checkUpdate(Activity activity, boolean manual, JSONObject jsonObject) {
        int maxVersion = jsonObject.optInt("maxVersion");
        if (VersionUtil.getVersionCode(context) < maxVersion) {
            showUpdateDialog(jsonObject, activity);
        } else if (manual) {
            ToastUtils.showShortToastIn(context, "已是最新");
        }
    }

    /**
     * Each key overwrites its AppConfig field only when the stored value is non-empty, so missing
     * keys keep earlier values. The "config" block is applied last, and it overrides homeUrl even
     * when its "root" is missing, because optString then gives an empty string.
     */
    public void applyCachedConfig() {

        HashMap<String, String> params = new ParamStore().getParams();
        // The stored index picks the home URL key: 0 gives "gen", 2 gives "gen3". Index 1 gives
        // "gen2", the same key that is read below as the parse API URL.
        int checkedGenIndex = context.getSharedPreferences("main", Context.MODE_PRIVATE).getInt("checkedGenIndex", 0);
        String gen = "gen";
        if (checkedGenIndex != 0) {
            gen += (checkedGenIndex + 1);
        }
        String homeUrl = params.get(gen);
        if (!TextUtils.isEmpty(homeUrl)) {
            AppConfig.homeUrl = homeUrl;
        }

        String gen2 = params.get("gen2");
        if (!TextUtils.isEmpty(gen2)) {
            AppConfig.parseApiUrl = gen2;
        }

        String kemi = params.get("kemi");
        if (!TextUtils.isEmpty(kemi)) {
            AppConfig.siteUrl = kemi;
        }

        String downUrl = params.get("downUrl");
        if (!TextUtils.isEmpty(downUrl)) {
            AppConfig.shortUrl = downUrl;
        }

        String aboutUrl = params.get("aboutUrl");
        if (!TextUtils.isEmpty(aboutUrl)) {
            AppConfig.aboutPageUrl = aboutUrl;
        }

        String ddu = params.get("ddu");
        if (!TextUtils.isEmpty(ddu)) {
            AppConfig.feedbackUrl = ddu;
        }

        String paramUrl = params.get("paramUrl");
        if (!TextUtils.isEmpty(paramUrl)) {
            AppConfig.paramConfigUrl = paramUrl;
        }

        String config = params.get("config");

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // Rule fields missing from the JSON become empty strings, not the previous values.
                AppConfig.homeUrl = jsonObject.optString("root");
                AppConfig.typeUrlFormat = jsonObject.optString("type_format");
                AppConfig.pageUrlFormat = jsonObject.optString("page_format");
                AppConfig.searchUrlFormat = jsonObject.optString("search_format");
                AppConfig.playVideoRule = jsonObject.optString("play_video");
                AppConfig.debugMode = jsonObject.optBoolean("isPageFinish");
                JSONObject typeRule = jsonObject.optJSONObject("type");
                if (typeRule != null) {
                    //数据库，类型常开关核心配置
                    AppDatabase.getInstance(App.context).replaceChannels(typeRule);
                }
                JSONObject home_rule = jsonObject.optJSONObject("home_rule");
                if (home_rule != null) {
                    //home url解析规则，
                    AppConfig.sectionXpath = home_rule.optString("section");
                    AppConfig.sectionTitleXPath = home_rule.optString("section_title");
                    AppConfig.sectionLinkXPath = home_rule.optString("section_link");
                    AppConfig.homeTitleXPath = home_rule.optString("list_title");
                    AppConfig.homeLinkXPath = home_rule.optString("list_link");
                    AppConfig.homeImageXPath = home_rule.optString("list_img");
                    AppConfig.homeTagXPath = home_rule.optString("list_tag");
                }
                //list页面解析解析规则,有些网站的搜索也是这个
                JSONObject list_rule = jsonObject.optJSONObject("list_rule");
                // A missing list_rule still resets the four list XPaths to empty strings, because
                // it is replaced by an empty object.
                if (list_rule == null) list_rule = new JSONObject();
                AppConfig.titleXPath = list_rule.optString("title");
                AppConfig.linkXPath = list_rule.optString("link");
                AppConfig.imageXPath = list_rule.optString("img");
                AppConfig.tagXPath = list_rule.optString("tag");
                //搜索页面解析规则
                JSONObject search_rule = jsonObject.optJSONObject("search_rule");
                // When there is no search_rule, search pages reuse the list XPaths chosen just
                // above, so the list rules must be assigned first.
                if (search_rule == null) {
                    AppConfig.searchTitleXPath = AppConfig.titleXPath;
                    AppConfig.searchLinkXPath = AppConfig.linkXPath;
                    AppConfig.searchImageXPath = AppConfig.imageXPath;
                    AppConfig.searchTagXPath = AppConfig.tagXPath;
                } else {
                    AppConfig.searchTitleXPath = search_rule.optString("title");
                    AppConfig.searchLinkXPath = search_rule.optString("link");
                    AppConfig.searchImageXPath = search_rule.optString("img");
                    AppConfig.searchTagXPath = search_rule.optString("tag");
                }
                //详情页面解析规则
                JSONObject detail_rule = jsonObject.optJSONObject("detail_rule");
                if (detail_rule == null) detail_rule = new JSONObject();
                AppConfig.playXPath = detail_rule.optString("play_url");
                AppConfig.introXPath = detail_rule.optString("intro");
                AppConfig.thumbXPath = detail_rule.optString("thumb");
                AppConfig.itemsXPath = detail_rule.optString("items");
                JSONArray attribute = detail_rule.optJSONArray("attribute");
                // A new list is created on every apply, so attributes from an earlier config never
                // pile up; a missing array leaves the list empty.
                AppConfig.attributeXPaths = new LinkedList<String>();
                if (attribute != null) {
                    for (int i = 0; i < attribute.length(); i++) {
                        AppConfig.attributeXPaths.add(attribute.optString(i));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored isNeedParse flag, which defaults to false when the key is absent; only
     * unparsable stored JSON leaves the initial true.
     */
    public boolean needParse() {
        String paramJson = context.getSharedPreferences("main", Context.MODE_PRIVATE).getString("param_json", "{}");

        boolean parse = true;
        try {

            JSONObject jsonObject = new JSONObject(paramJson);
            parse = jsonObject.optBoolean("isNeedParse", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * The version check repeats the one in checkUpdate, so direct callers get no dialog when
     * already current. Example: installed 10, maxVersion 12, forceV 11 gives a forced update,
     * since 11 > 10. Each newline in hint becomes a separate content line.
     */
    public void showUpdateDialog(JSONObject update, Activity activity) {
        int maxVersion = update.optInt("maxVersion");
        int cur = VersionUtil.getVersionCode(App.context);
        if (maxVersion <= cur) return;
        try {
            int forceV = update.optInt("forceV");
            boolean forceUpdate = forceV > cur;
            String downUrl = update.optString("downUrl");
            String hint = update.optString("hint");
            String[] split = hint.split("\n");
            AppUpdateManager.Builder builder = new AppUpdateManager.Builder(activity);
            builder.apkUrl(downUrl);
            builder.updateForce(forceUpdate);
            builder.updateContent(split);
            builder.build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
