/*
 * Fetches page text for the home screen and for articles. getHomePage wraps one blocking HTTP get
 * of the host URL in an Observable that emits the body, or an empty string, and then completes.
 * extractArticle reads a local file or a cached remote page, pulls text with a host-specific
 * XPath, and falls back to the changelog URL when too little text comes back.
 */
package app.home;

import android.text.TextUtils;

import app.cache.util.AppConfig;
import app.cache.util.FileIoUtil;
import app.cache.util.HttpUtils;
import app.mvp.EmptyModel;
import app.xpath.XpathHelper;

import io.reactivex.Observable;

import java.io.File;

public class HomeModelImpl extends EmptyModel implements HomeModel {

    @Override
    public Observable<String> getHomePage() {
        return Observable.create(emitter -> {
            try {
                String content = HttpUtils.get(AppConfig.hostUrl);
                if (!TextUtils.isEmpty(content)) {
                    emitter.onNext(content);
                } else {
                    // An empty body is emitted as "" rather than as an error, so downstream
                    // parsing receives an empty string.
                    emitter.onNext("");
                }
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    public String extractArticle(String url) {
        String content = "";
        if (url.startsWith("file://")) {
            String filePath = url.replace("file://", "");
            content = FileIoUtil.readFileText(new File(filePath));
        } else {
            String html = HttpUtils.fetchCached(url);
            // Bodies of 10 characters or fewer count as failed fetches. A URL matching none of the
            // three host substrings also leaves content empty and so takes the fallback below.
            if (!TextUtils.isEmpty(html) && html.length() > 10) {
                if (url.contains("gitee")) {
                    content = XpathHelper.selectFromHtml(html, "//div[@class='highlight']/allText()").get();
                } else if (url.contains("oschina")) {
                    content = XpathHelper.selectFromHtml(html, "//div[@id='articleContent']/p/allText()").get();
                } else if (url.contains("csdn")) {
                    content = XpathHelper.selectFromHtml(html, "//div[@class='article_content']/allText()").get();
                }
            }
        }
        // Too little text: retry once with the changelog URL
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            // This check stops the recursion: a short result for any other URL retries once with
            // the changelog URL, and a short changelog result returns "".
            if (url.equals(AppConfig.changelogUrl)) {
                return "";
            } else {
                return extractArticle(AppConfig.changelogUrl);
            }
        }
        // All whitespace is removed, so "a b\n c" becomes "abc"; loadParams passes this text on to
        // be parsed as JSON.
        return content.replaceAll("\\s+", "");
    }
}
