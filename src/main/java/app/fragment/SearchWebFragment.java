/*
 * Shows a video site's search results in a WebView and turns what the page plays into an in-app
 * play action. newInstance picks a search URL template by site key and initData reads it back. The
 * keyword arrives either as a KeyHolder event or, when the fragment becomes visible without one,
 * from SearchActivity. SearchPageClient passes resource requests to captureUrl, which stores a
 * media address in parsedUrl and injects a banner over the page's first video. Both the banner's
 * click and the floating button lead to parse, which picks a dialog or player.
 */
package app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseMvpFragment;
import app.cache.util.AppConfig;
import app.cache.util.AppUtils;
import app.cache.util.ToastUtils;
import app.cache.util.VideoUrlChecker;
import app.model.KeyHolder;
import app.mvp.BasePresenter;
import app.parse.ConfigManager;
import app.parse.VideoParser;
import app.web.MediaDialog;
import app.web.VideoParseDialog;

import com.ss.cat.App;
import com.ss.cat.activity.MediaWebActivity;
import com.ss.cat.activity.SearchActivity;
import com.svo.tp.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchWebFragment extends BaseMvpFragment {
    public WebView webView;
    public ProgressBar progressBar;

    public String title;

    /**
     * Defines a page function o(element, text) that hides the element and puts a banner in its
     * place showing the text; a click on it calls bridge.play(), which reaches PlayBridge.
     */
    public String bannerScript = "function o(e,t){var n,o=e.offsetWidth,r=e.offsetHeight;c=e.parentNode,e.style.display=\"none\",h=document.createElement(\"div\"),h.id=\"QCAST_BANNER\",h.style.cssText=\"position:relative;top:0px;left:0px;z-index:1002;width:\"+o+\"px;height:\"+r+\"px;margin-left:auto;margin-right:auto;background:rgba(0,0,0,1);border:none\",n=document.createElement(\"img\"),n.style.cssText=\"position:absolute;width:100%;height:100%;top:0px;left:0px;outline:none;;border:none;-webkit-border:0;\",n.src=\"http://ww1.sinaimg.cn/large/006OgrYYgy1fhrqni43rwj30k00b9wfq.jpg\",n.setAttribute(\"id\",\"QCAST_BANNER_IMG\"),n.onerror=function(){var e=document.getElementById(\"QCAST_BANNER_IMG\");e.style.display=\"none\"},h.appendChild(n),n=document.createElement(\"div\"),n.style.cssText=\"position:absolute;width:100%;height:10%;top:50%;text-align:center;color:white;font-size:\"+0.03889*c.offsetWidth+\"px;z-index:1003\",n.innerText=t,h.appendChild(n),h.onclick=function(){bridge.play()};c.insertBefore(h,e),i(h);var a=o/717,l=document.getElementById(\"QCAST_BANNER_IMG\"),d=l.style.height.split(\"%\")[0];if(d=parseFloat(d),d*r/100>405*a){var s=(r-405*a)/2+\"px\";l.style.cssText=l.style.cssText+\"height:\"+450*a+\"px;-webkit-transform: translateY(\"+s+\");-moz-transform: translateY(\"+s+\");-ms-transform: translateY(\"+s+\");-o-transform: translateY(\"+s+\");transform: translateY(\"+s+\")\"}}function i(){var e=document.getElementById(\"QCAST_BANNER\"),t=e.parentNode.getElementsByTagName(\"img\");if(t&&t.length>0){for(var n=0;n<t.length;n++){\"QCAST_BANNER_IMG\"!=t[n].getAttribute(\"id\")&&e.parentNode.removeChild(t[n])}}};";
    /**
     * Calls o on the page's first video element, so it only works after bannerScript; every
     * injection concatenates the two in that order.
     */
    public String playTipScript = " o(document.getElementsByTagName(\"video\")[0],\"点击右上角播放\");";

    /**
     * Template whose %s is replaced by the URL-encoded keyword; initData overwrites it with the
     * argument chosen in newInstance.
     */
    public String url = "https://so.iqiyi.com/so/q_%s";

    public String searchKeyword;

    /**
     * Empty means no media address has been captured for the current page.
     */
    public String parsedUrl = "";

    public static ProgressBar getProgressBar(SearchWebFragment fragment) {
        return fragment.progressBar;
    }

    public static void cleanPage(SearchWebFragment fragment, WebView view, String url) {
        fragment.cleanPage(view, url);
    }

    public static SearchWebFragment newInstance(String site) {
        Bundle bundle = new Bundle();
        String url = "";
        // An unknown site key falls back to the same template as the first case.
        switch (site) {
            case "iqiyi":
                url = "https://so.iqiyi.com/so/q_%s";
                break;
            case "mangguo":
                url = "https://m.mgtv.com/so/?k=%s&lastquery=";
                break;
            case "yuku":
                url = "https://search.youku.com/search_video?keyword=%s";
                break;
            case "qq":
                url = "https://m.v.qq.com/search.html?act=0&keyWord=%s";
                break;
            default:
                url = "https://so.iqiyi.com/so/q_%s";
        }
        bundle.putString("searchUrl", url);
        SearchWebFragment fragment = new SearchWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public boolean useEventBus() {
        // search is an EventBus subscriber, so this fragment opts in.
        return true;
    }

    @Override
    public void initData() {
        // Keeps the current template when the argument is absent.
        url = getArguments().getString("searchUrl", url);

    }

    @Override
    public void initView() {
        progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webview);
        // Registered under the name that bannerScript's click handler calls.
        webView.addJavascriptInterface(new PlayBridge(), "bridge");
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Pages cannot start media playback without a user touch.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setWebViewClient(new SearchPageClient(this));
    }

    @Override
    public void initListener() {
        // Inside MediaWebActivity the floating button is hidden; elsewhere a tap runs parse.
        if(getActivity() instanceof MediaWebActivity){
            rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.fab).setOnClickListener(v -> {
                parse();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never initialised; destroy releases the WebView's resources.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * The current page URL decides the path. Empty URL gives a toast. If VideoUrlChecker accepts
     * the page URL, either a parse dialog opens with the parse API (when ConfigManager asks for
     * parsing) or VideoParser offers play options for parseApiUrl followed by the page URL, so
     * parseApiUrl "P" and page "U" give "PU". Otherwise the captured parsedUrl is played, or a
     * failure toast is shown when nothing was captured.
     */
    public final void parse() {
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast("地址为空");
            return;
        }
        if (VideoUrlChecker.isVideoUrl(url)) {
            ConfigManager configManager = new ConfigManager(App.context);
            if(configManager.needParse()){
                if(VideoUrlChecker.isVideoUrl(url)){
                    VideoParseDialog.newInstance(url, AppConfig.parseApiUrl).show(getChildFragmentManager(), "parse");
                } else{
                    MediaDialog.newInstance(url, "", false).show(getChildFragmentManager(), "parse_video");
                }
            }else{
                VideoParser videoParser = new VideoParser(getActivity());
                videoParser.showPlayOption( AppConfig.parseApiUrl + url, "网页播放", "", url);
            }

        } else if (TextUtils.isEmpty(parsedUrl)) {

            ToastUtils.showShortToast("解析失败");
        } else {
            // title holds whatever getPageTitle last stored.
            AppUtils.showPlayFragment(getChildFragmentManager(), title, "", parsedUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder holder) {
        searchKeyword = holder.getKey();
        try {
            // The keyword is encoded as UTF-8 form data before substitution, so "a b" becomes
            // "a+b" in the URL.
            webView.loadUrl(String.format(this.url, URLEncoder.encode(searchKeyword, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // First load is deferred until the fragment is visible and only happens when no keyword
        // has been loaded yet.
        if (isVisibleToUser) {
            try {
                if (TextUtils.isEmpty(searchKeyword)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SearchActivity) {
                        String keyword = ((SearchActivity) activity).getSearchKey();
                        if (!TextUtils.isEmpty(keyword)) {
                            try {
                                webView.loadUrl(String.format(this.url, URLEncoder.encode(keyword, "utf-8")));
                                // Set only after loadUrl succeeds, so a failure leaves
                                // searchKeyword empty and the next visibility tries again.
                                searchKeyword = keyword;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Called from shouldInterceptRequest, so it runs off the main thread; only parsedUrl is
     * written here, and WebView work goes through injectPlayTip.
     */
    public final void captureUrl(String url) {
        if (AppUtils.isMediaUrl(url)) {
            //从参数中提取内嵌的地址
            if (url.indexOf("?") > 0) {
                String query = url.substring(url.indexOf("?"));
                Pattern pattern_url= Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                Matcher matcher = pattern_url.matcher(query);
                if(matcher.find()){
                    url = matcher.group();
                }
            }
            parsedUrl = url;
            injectPlayTip();
        }
    }

    public final void injectPlayTip() {
        // WebView must be touched on the main thread; a detached fragment has no page to mark.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                        bannerScript + playTipScript, value -> {

                        });
            } else {
                webView.loadUrl("javascript:" + bannerScript + playTipScript);
            }
            // Shows the same play hint as the injected banner.
            ToastUtils.showShortToastIn(App.context, "点击右上角播放");
        });
    }


    public String getPageTitle() {
        // The title comes from the current history entry, so it matches the page actually shown.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        WebHistoryItem item = backForwardList.getCurrentItem();
        if (item != null) {
            title = item.getTitle();
            if (title != null) {
                // Removes each match of an optional hyphen followed by a fixed site name, with or
                // without a fixed suffix; a null title is returned as null, while a missing
                // history item gives "".
                title = title.replaceAll("-?亿巴(影视)?", "");
            }
            return title;
        }
        return "";
    }


    public final void cleanPage(WebView view, String url) {
        // evaluateJavascript needs KitKat, so older versions skip cleanup entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //只保留第一个 stui-vodlist__media 元素
            if (url.contains("seacher")) {
                // Removes every element of that result class except the first.
                String js = "let chArr = document.body.getElementsByClassName(\"stui-vodlist__media col-pd clearfix\");\n" +
                        "\tfor(i=0;i<chArr.length;i++){\n" +
                        "\t    if (i!=0 && chArr[i] != null) \n" +
                        "\t          chArr[i].parentNode.removeChild(chArr[i]); \n" +
                        "\t}";

                view.evaluateJavascript(js, value -> {

                });
            }

            //隐藏 masked 元素
            if (url.contains("sunshinexuan520.com")) {
                // Hides the first element with the masked class on pages from one fixed host.
                String js = "document.body.getElementsByClassName('col-pd text-center masked')[0].style.display = 'none';";

                view.evaluateJavascript(js, value -> {

                });
            }
        }
    }

    final class PlayBridge {

        @JavascriptInterface
        public void play() {
            getActivity().runOnUiThread(() -> {
                parse();
            });
        }
    }
}
