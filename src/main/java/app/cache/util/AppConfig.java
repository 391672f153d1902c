/*
 * Holds app-wide settings as mutable static fields: service and page addresses, advertising and
 * sharing identifiers, and XPath expressions that select titles, links, images and play links from
 * listing pages. Fields without an initializer start as null, or as false for debugMode, until
 * some code assigns them. There is no instance state, so every caller reads and writes the same
 * shared values.
 */
package app.cache.util;

import java.util.List;

public class AppConfig {
    public static String searchImageXPath;
    public static String hostUrl = "http://www.k2938.com/";
    /**
     * Starts with the same value as hostUrl.
     */
    public static String homeUrl = "http://www.k2938.com/";
    public static String sectionXpath;
    public static String aboutPageUrl;
    public static String thinBannerCodeId = "YOUR_SINA_APP_ID";
    public static String quarterBannerCodeId = "YOUR_SINA_SECRET";
    public static String homeTitleXPath;
    public static String itemsXPath;
    public static String homeTagXPath;
    public static String qqGroupId = "YOUR_QQ_GROUP_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String feedbackUrl;
    public static String probeUrl = "http://www.baidu.com";
    /**
     * Defaults to false; isDebugMode reports it.
     */
    public static boolean debugMode;
    public static String nativeAdId = "YOUR_NATIVE_AD_ID";
    public static String bannerAdId = "YOUR_BANNER_AD_ID";
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_ID";
    public static String rewardAdId = "YOUR_REWARD_AD_ID";
    public static String parseApiUrl = "https://okjx.cc/?url=";
    public static String siteUrl = "https://9bo.tv/";
    public static String shortUrl = "http://short-link.example/s1";
    public static String helpPageUrl = "https://pages.example/juzi.html";
    public static String typeUrlFormat = "https://blog.example/u/100000/blog/900175";
    public static String hotConfigUrl = "https://repo.example/config/blob/master/json/hot.json";
    /**
     * Starts with the same value as shortUrl.
     */
    public static String pageUrlFormat = "http://short-link.example/s1";
    public static String paramConfigUrl = "https://repo.example/config/blob/master/json/qmedia_paramv2.json";
    public static String changelogUrl = "https://blog.example/u/100000/blog/900121";
    public static String sectionTitleXPath;
    public static String homeImageXPath;
    public static String introXPath;
    public static String halfBannerCodeId;
    public static String interactionAdCodeId;
    public static String homeLinkXPath;
    public static String searchUrlFormat;
    /**
     * The XPath expressions read item title, link and image from elements with class "movie-item",
     * and the play link from "online-button". titleXPath and tagXPath hold the same
     * expression.
     */
    public static String titleXPath = "//div[@class='movie-item']/a/@title";
    public static String linkXPath = "//div[@class='movie-item']/a/@abs:href";
    public static String imageXPath = "//div[@class='movie-item']/a/img/@src";
    public static String tagXPath = "//div[@class='movie-item']/a/@title";
    public static String playXPath = "//div[@class='online-button']/a/@abs:href";
    public static String searchTitleXPath;
    public static String thumbXPath;
    public static String searchLinkXPath;
    /**
     * Null until assigned, so callers must check it before iterating.
     */
    public static List<String> attributeXPaths;
    public static String searchTagXPath;
    public static String playVideoRule;
    public static String sectionLinkXPath;

    /**
     * Returns false unless debugMode has been set.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }
}
