/*
 * Shows a page in a WebView while a separate HTTP fetch of the same url extracts the video link,
 * then opens the play sheet for it. onCreateView reads the url, rule and pageFinish arguments from
 * newInstance. findStream then runs at once or after the first page load. It either sniffs links
 * through ParserLoader or applies the rule in matchRule on an io thread. Every path ends in play,
 * which shows a toast for an empty link.
 */
package app.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.cache.util.AppUtils;
import app.cache.util.HttpUtils;
import app.cache.util.ParserLoader;
import app.cache.util.ToastUtils;

import com.svo.tp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import us.codecraft.xsoup.Xsoup;

/**
 * 在 WebView 中打开剧集页，按播放规则（XPath、regex: 或空 = 嗅探）取得视频地址后交给播放/投屏
 */
public class MediaDialog extends DialogFragment {

    public String url;
    public String rule;
    /**
     * 为 true 时等页面加载完再取视频地址
     */
    public boolean pageFinish;
    public TextView titleTv;
    public WebView webView;

    public static MediaDialog newInstance(String url, String rule, boolean pageFinish) {
        MediaDialog dialog = new MediaDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("rule", rule);
        args.putBoolean("pageFinish", pageFinish);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Valid only after onCreateView has assigned titleTv.
     */
    public static void updateTitle(MediaDialog dialog, String title) {
        dialog.titleTv.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        url = getArguments().getString("url");
        rule = getArguments().getString("rule");
        pageFinish = getArguments().getBoolean("pageFinish");

        View view = inflater.inflate(R.layout.dialog_media, container, false);
        titleTv = view.findViewById(R.id.titleTv);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new PageTitleClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // The flag is cleared on the first finished load, so redirects or later navigation
                // do not start another search.
                if (pageFinish) {
                    pageFinish = false;
                    findStream();
                }
            }
        });
        webView.loadUrl(url);
        // Without pageFinish, the search starts alongside the page load rather than after it.
        if (!pageFinish) {
            findStream();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    public void findStream() {
        if (TextUtils.isEmpty(rule)) {
            Activity activity = getActivity();
            ParserLoader loader = ParserLoader.getInstance();
            loader.prepare(activity, url);
            loader.setParseListener(new ParserLoader.ParseListener() {
                @Override
                public void onSuccess(String videoUrl, String extra) {
                    // Non-playable links are ignored and the scan continues. The first playable
                    // link calls complete, so no later link reaches this listener.
                    if (AppUtils.isPlayableUrl(videoUrl)) {
                        loader.complete();
                        activity.runOnUiThread(() -> play(videoUrl));
                    }
                }

                @Override
                public void onError(String msg) {
                    // Reached only while this listener is still current, that is, when no playable
                    // link was accepted; play("") then shows the failure toast.
                    activity.runOnUiThread(() -> play(""));
                }
            });
            loader.startParse();
        } else {
            // matchRule runs on an io thread, and its result, or "" on any error, is delivered to
            // play on the main thread.
            Observable.just(url)
                    .map(this::matchRule)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::play, e -> play(""));
        }
    }

    /**
     * "//..." 为 XPath；"regex:<正则>;<分组>" 取第一个匹配
     */
    public String matchRule(String pageUrl) throws Exception {
        // Pages are cached for 120 seconds, so reopening the same url within that time skips the
        // network.
        String body = HttpUtils.getCachedWithTtl(pageUrl, 120);
        String link = "";
        if (rule.startsWith("//")) {
            link = Xsoup.select(Jsoup.parse(body, pageUrl), rule).get();
        } else {
            // Only the first "regex:" is removed and the rest is split on ';', so the pattern
            // itself cannot contain ';'. For "regex:src=\"([^\"]+)\";1", group 1 is taken; without
            // the ";n" part, group 0, the whole match, is taken.
            String[] split = rule.replaceFirst("regex:", "").split(";");
            Matcher matcher = Pattern.compile(split[0]).matcher(body);
            if (matcher.find()) {
                // The captured text is URL-decoded, and escaped slashes are restored.
                link = AppUtils.unescape(matcher.group(split.length > 1 ? Integer.parseInt(split[1]) : 0)).replace("\\/", "/");
            }
        }
        // Root-relative and protocol-relative links both start with '/' and are made absolute
        // against the page url.
        if (link != null && link.startsWith("/")) {
            link = AppUtils.resolveUrl(link, pageUrl);
        }
        return link == null ? "" : link;
    }

    public void play(String videoUrl) {
        // Results can arrive after the dialog is dismissed, and then nothing is shown.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShortToast("没有获取到视频链接");
        } else {
            // The title currently shown in titleTv becomes the play sheet's title.
            AppUtils.showPlayFragment(getParentFragmentManager(), titleTv.getText().toString(), "", videoUrl);
        }
    }
}
