/*
 * Fixes the rules this detail screen uses to parse the site at AppConfig.siteUrl. It sets
 * XPath-style selectors for the intro, the thumb, the episode links and five info lines, and a
 * regex for the stream url.
 */
package com.ss.cat.activity.detail;

import app.cache.util.AppConfig;

import java.util.Arrays;

/**
 * 可米站点 (AppConfig.siteUrl) 的播放页，解析规则固定
 */
public class KemiDetailActivity extends DetailActivity {

    @Override
    public void loadRules() {
        rootSelector = AppConfig.siteUrl;
        introSelector = "//meta[@name='description']/@content";
        thumbSelector = "//div[@class='pic']/img/@abs:src";
        itemsSelector = "//div[@class='playlist']/ul/li/a";
        // Each selector reads the full text of one of the info block's first five paragraphs, in
        // order.
        attributeSelectors = Arrays.asList(
                "//div[@class='info']/p[1]/allText()",
                "//div[@class='info']/p[2]/allText()",
                "//div[@class='info']/p[3]/allText()",
                "//div[@class='info']/p[4]/allText()",
                "//div[@class='info']/p[5]/allText()");
        // 播放页脚本中的 player_data: "url":"https:\/\/...m3u8"
        playVideoRule = "regex:\"url\":\"([^\"]+)\";1";
    }
}
