/*
 * Turns scraped site pages into list entries and playable or viewable links, using the XPath rules
 * and URL formats that ConfigManager puts into AppConfig. parseList fetches and parses a list page
 * and records the highest page number seen. The instance methods are tied to an activity. They
 * resolve show links into play links, start ParserLoader video parsing with ParseCallback, start
 * PicsLoadTask for galleries, or pull links out with a regex. RxJava runs the network work on the
 * io scheduler and delivers results on the main thread.
 */
package app.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.base.LoadingDialog;
import app.cache.util.AppConfig;
import app.cache.util.HttpUtils;
import app.cache.util.AppUtils;
import app.cache.util.ParserLoader;
import app.db.HistoryDao;
import app.db.ListStore;
import app.model.TitledList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ss.cat.App;
import com.ss.cat.activity.VideoActivity;
import com.ss.cat.model.entity.ListEntity;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.codecraft.xsoup.Xsoup;

public class VideoParser {
    public Activity activity;

    /**
     * Static accessor used by ParseCallback and PicsLoadTask to reach the hosting activity.
     */
    public static Activity getActivity(VideoParser parser) {
        return parser.activity;
    }

    public VideoParser(Activity activity) {
        this.activity = activity;
    }

    public static String normalizeUrl(String s) {
        if (!TextUtils.isEmpty(s) && !s.toLowerCase().startsWith("http")) {
            Pattern pattern = Pattern.compile("\\b(https?|ftp):\\/\\/\\S*\\.\\S*\\b");
            Matcher matcher = pattern.matcher(s);
            if (matcher.find()) {
                s = matcher.group();
            } else {
                pattern = Pattern.compile("\\burl\\((\\S*\\.\\S*\\b)\\)");
                matcher = pattern.matcher(s);
                if (matcher.find()) {
                    s = matcher.group(1);
                }
            }
        }
        if (s != null && s.startsWith("//")) {
            s = "http:" + s;
        }
        return s;
    }

    /**
     * Returns null when fetching or parsing throws.
     */
    public static LinkedList<ListEntity> parseList(String type, int page) {
        try {
            String typeUrl = String.format(AppConfig.typeUrlFormat, type);
            // A type that is already an absolute URL is fetched directly; otherwise typeUrlFormat
            // is filled with the type.
            String url = type.startsWith("http") ? type : typeUrl;
            boolean concat = !TextUtils.isEmpty(AppConfig.pageUrlFormat) && page > 1;
            // Page 1, or an empty pageUrlFormat, uses the base URL; for example, page 3 fills
            // pageUrlFormat with the type and 3.
            String pageUrl = concat ? String.format(AppConfig.pageUrlFormat, type, page) : url;
            String html = HttpUtils.fetchCached(pageUrl);
            Element body = Jsoup.parse(html, AppConfig.homeUrl);
            List<String> titles = Xsoup.select(body, AppConfig.titleXPath).list();
            List<String> urls = Xsoup.select(body, AppConfig.linkXPath).list();
            List<String> images = Xsoup.select(body, AppConfig.imageXPath).list();
            List<String> tags = Xsoup.select(body, AppConfig.tagXPath).list();
            LinkedList<ListEntity> list = new LinkedList<>();
            // Entries are paired by index, so the count is the smallest of the title, link and
            // image counts; tags are optional per entry.
            for (int i = 0; (i < urls.size() && i < titles.size() && i < images.size()); i++) {
                ListEntity entity = new ListEntity();
                if (!TextUtils.isEmpty(type)) {
                    entity.setType(type);
                }
                entity.setTitle(titles.get(i));
                entity.setLink(urls.get(i));
                entity.setThumb(normalizeUrl(images.get(i)));
                if (tags != null && i < tags.size()) {
                    entity.setTag(tags.get(i));
                }
                list.add(entity);
            }

            //io.save  db
            new ListStore().saveList(list);
            // Scans the pager links for numbers and stores a new high page per type in the "page"
            // preferences. The stored value only ever increases, and it starts at 1 when none is
            // stored.
            if (titles != null && titles.size() > 0) {
                try {
                    
                    Element element = body.getElementsByAttributeValue("class", "page clearfix").get(0);
                    List<String> pages = Xsoup.select(element, "//a/allText()").list();
                    SharedPreferences sharedPreferences = App.context.getSharedPreferences("page", Context.MODE_PRIVATE);
                    int highPage = sharedPreferences.getInt(type, 1);
                    for (String pageText : pages) {
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher matcher = pattern.matcher(pageText);
                        if (matcher.find()) {
                            String group = matcher.group();
                            if (Integer.valueOf(group) > highPage) {
                                highPage = Integer.valueOf(group);
                                sharedPreferences.edit().putInt(type, highPage).commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Show links are rewritten to play links and made absolute. The page is then fetched, and the
     * first match of playVideoRule replaces the URL. If fetching or matching fails, the rewritten
     * URL is still passed to showPlayOption.
     */
    public void parseAndShowOptions(String result, String title, String indexInfo, String link) {
        Observable.just(result)
                .map(r -> {
                    if (r.contains("/show/")) {
                        r = r.replaceAll("/show/", "/play/");
                    }
                    if (!r.startsWith("http")) {
                        // Example: "/show/12.html" becomes "/play/12.html", and then homeUrl plus
                        // "play/12.html", because the first slash is dropped before the two are
                        // joined.
                        r = AppConfig.homeUrl + r.replaceFirst("/", "");
                    }
                    try {
                        String body = HttpUtils.getCachedWithTtl(r, 120);
                        String play = Xsoup.select(body, AppConfig.playVideoRule).get();
                        if (!TextUtils.isEmpty(play)) {
                            r = play;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return r;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {

            LoadingDialog.show(activity);
        }).doFinally(() -> {
            LoadingDialog.stopLoading();

        })
                .subscribe(r -> {
                    if (TextUtils.isEmpty(r)) {
                        Toast.makeText(activity, "没有获取到链接", Toast.LENGTH_LONG).show();
                    } else {
                        showPlayOption(r, title, indexInfo, link);
                    }
                });
    }

    /**
     * The activity is started before the history entry is written, and the history entry uses the
     * list link, not the resolved URL.
     */
    public void showPlayOption(String result, String title, String indexInfo, String link) {
        Log.d("MPaser", "showPlayOption() called with: result = [" + result + "], title = [" + title + "], indexInfo = [" + indexInfo + "], link = [" + link + "]");
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("url", result);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        new HistoryDao(activity).addHistory(title, indexInfo, link);
    }

    //image/gallery
    public void browsePics(String playUrl, String title) {
        if (!playUrl.startsWith("http")) {
            playUrl = AppConfig.homeUrl + playUrl.replaceFirst("/", "");
        }
        // Runs on the shared thread pool instead of the default serial AsyncTask executor.
        new PicsLoadTask(this, title).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, playUrl);
    }

    //video/media
    public void parseAndPlay(String showUrl, String title) {
        String playUrl = showUrl;
        if (playUrl.contains("/show/")) {
            playUrl = playUrl.replaceAll("/show/", "/play/");
        }
        if (!playUrl.startsWith("http")) {
            playUrl = AppConfig.homeUrl + playUrl.replaceFirst("/", "");
        }
        

        LoadingDialog.showMessage(activity, "正在解析视频链接...");
        ParserLoader parserLoader = ParserLoader.getInstance();
        parserLoader.prepare(activity, playUrl);
        // The callback is set after prepare and before startParse.
        parserLoader.setParseListener(new ParseCallback(this, parserLoader));
        parserLoader.startParse();
    }

    /**
     * The result takes the form "regex:PATTERN" or "regex:PATTERN;GROUP". Example:
     * "regex:src=\"(.*?)\";1" matches against the fetched link page and takes group 1. A
     * non-numeric group index falls back to group 0. Splitting on ";" also cuts a pattern that
     * contains a semicolon.
     */
    public void parseRegexLinks(String result, String link, String title) {

        Observable.just(result)
                .map(r -> r.replaceFirst("regex:", ""))
                .map(r -> {
                    String regex = null;
                    int gIndex = 0;
                    if (r.contains(";")) {
                        String[] split = r.split(";");
                        regex = split[0];
                        if (split.length > 1 && split[1].matches("\\d+")) {
                            gIndex = Integer.valueOf(split[1]);
                        }
                    } else {
                        regex = r;
                    }
                    String body = HttpUtils.getCachedWithTtl(link, 120);
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(body);
                    List<String> urls = new LinkedList<>();
                    // keeps only the first match that unescapes without error
                    while (matcher.find()) {
                        String group = matcher.group(gIndex);
                        // Root-relative matches are resolved against the page link before
                        // unescaping.
                        if (group.startsWith("/")) {
                            group = AppUtils.resolveUrl(group, link);
                        }
                        try {
                            group = AppUtils.unescape(group).replace("\\/", "/");
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        urls.add(group);
                        break;
                    }
                    return urls;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    LoadingDialog.show(activity);
                })
                .doFinally(() -> LoadingDialog.stopLoading())
                .subscribe(r -> {
                    // Posts a list holding at most one URL, or an empty list when nothing matched,
                    // together with the title.
                    EventBus.getDefault().post(new TitledList(title, r));
                });

    }


}
