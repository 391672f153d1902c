/*
 * Overrides rule loading so that detail-page selectors come from the "argsJson" intent extra
 * instead of app config. It sets "root" as the root selector. The "detail_rule" object supplies
 * intro, thumb, items and the attribute array, and "play_video" supplies the play rule.
 * preferDialog is not assigned here, so it keeps its field value.
 */
package com.ss.cat.activity.detail;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页解析规则由 argsJson 指定
 */
public class CommonDetailActivity extends DetailActivity {

    @Override
    public void loadRules() {
        try {
            String argsJson = getIntent().getStringExtra("argsJson");
            JSONObject rules = new JSONObject(argsJson);
            rootSelector = rules.optString("root");
            JSONObject detailRule = rules.optJSONObject("detail_rule");
            // a rule without detail_rule or attribute still reads the page with what it has
            if (detailRule == null) detailRule = new JSONObject();
            introSelector = detailRule.optString("intro");
            thumbSelector = detailRule.optString("thumb");
            itemsSelector = detailRule.optString("items");
            JSONArray attributes = detailRule.optJSONArray("attribute");
            List<String> attributeRules = new LinkedList<String>();
            // A missing attribute array leaves an empty list, so parseDetail then sets no actor,
            // director or other attribute fields.
            for (int i = 0; attributes != null && i < attributes.length(); i++) {
                attributeRules.add(attributes.getString(i));
            }
            attributeSelectors = attributeRules;
            playVideoRule = rules.optString("play_video");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
