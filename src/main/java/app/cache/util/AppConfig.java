package app.cache.util;

import java.util.List;

/**
 * Process-wide mutable settings. Fields without an initializer read as null, or false for
 * debugMode, until assigned.
 */
public class AppConfig {
    public static String adUrl;
    public static String hostUrl = "http://www.k2938.com/";
    public static String homeUrl = "http://www.k2938.com/";
    public static String sectionXpath;
    public static String aboutPageUrl;
    public static String sinaAppId = "YOUR_SINA_APP_ID";
    public static String sinaSecret = "YOUR_SINA_SECRET";
    public static String coverHost;
    public static String cookie;
    public static String detailUrl;
    public static String qqGroupId = "YOUR_QQ_GROUP_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String feedbackUrl;
    public static String probeUrl = "http://www.baidu.com";
    public static boolean debugMode;
    public static String nativeAdId = "YOUR_NATIVE_AD_ID";
    public static String bannerAdId = "YOUR_BANNER_AD_ID";
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_ID";
    public static String rewardAdId = "YOUR_REWARD_AD_ID";
    public static String parseApiUrl = "https://okjx.cc/?url=";
    public static String siteUrl = "https://9bo.tv/";
    public static String shortUrl = "http://short-link.example/s1";
    public static String helpPageUrl = "https://pages.example/juzi.html";
    public static String noticeUrl = "https://blog.example/u/100000/blog/900175";
    public static String hotConfigUrl = "https://repo.example/config/blob/master/json/hot.json";
    public static String shareUrl = "http://short-link.example/s1";
    public static String paramConfigUrl = "https://repo.example/config/blob/master/json/qmedia_paramv2.json";
    public static String changelogUrl = "https://blog.example/u/100000/blog/900121";
    public static String imageHost;
    public static String listUrl;
    public static String playerToken;
    public static String qqAppId;
    public static String qqSecret;
    public static String searchUrl;
    public static String sourceName;
    /**
     * The XPath expressions read item title, link and image from elements with class "movie-item",
     * and the play link from "online-button". titleXPath and itemTitleXPath hold the same
     * expression.
     */
    public static String titleXPath = "//div[@class='movie-item']/a/@title";
    public static String linkXPath = "//div[@class='movie-item']/a/@abs:href";
    public static String imageXPath = "//div[@class='movie-item']/a/img/@src";
    public static String itemTitleXPath = "//div[@class='movie-item']/a/@title";
    public static String playXPath = "//div[@class='online-button']/a/@abs:href";
    public static String sourceTag;
    public static String referer;
    public static String sourceVersion;
    /**
     * Null until assigned, so check before iterating.
     */
    public static List<String> blockedHosts;
    public static String updateUrl;
    public static String userAgent;
    public static String videoHost;

    public static boolean isDebugMode() {
        return debugMode;
    }
}
