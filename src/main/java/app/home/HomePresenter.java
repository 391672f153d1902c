/*
 * Drives the home screen. Each load method builds an Observable, applies the shared schedulers
 * tied to the view lifecycle, and subscribes an observer that forwards the result to the view.
 * Sections come from XPath parsing of the fetched home page and are cached as JSON in preferences
 * under a key that loadCachedHomeList reads back. Head channels, game ads and remote parameters
 * are loaded by separate, independent calls.
 */
package app.home;

import android.text.TextUtils;

import app.cache.util.AppConfig;
import app.cache.util.PrefsStore;
import app.db.ChannelDao;
import app.db.ParamStore;
import app.mvp.BasePresenter;
import app.parse.VideoParser;
import app.rx.RxTransformers;
import app.util.NetworkUtils;
import app.xpath.XpathHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.google.gson.Gson;
import com.ss.cat.App;
import com.ss.cat.model.entity.ListEntity;
import com.ss.cat.model.entity.MySection;

import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeModel, HomeView>{

    @Override
    public HomeModel createModel() {
        return new HomeModelImpl();
    }

    public void loadHomeSections() {
        // Parsing sits in map after the scheduler transformer, so it runs on whatever thread that
        // transformer delivers on.
        getModel().getHomePage()
                .compose(RxTransformers.applySchedulers(getLifecycleView()))
                .map(content -> {
                    List<MySection> result = new LinkedList<>();
                    // The host URL is given to Jsoup as the base URI, so relative links in the
                    // page can be resolved against it; each match of the section XPath is one
                    // block.
                    ArrayList<Element> items = XpathHelper.select(Jsoup.parse(content, AppConfig.hostUrl), AppConfig.sectionXpath).getElements();
                    if (items != null) {
                        for (Element block : items) {
                            String sectionTitle = XpathHelper.select(block, AppConfig.sectionTitleXPath).get();
                            String sectionLink = XpathHelper.select(block, AppConfig.sectionLinkXPath).get();
                            // A block without both a title and a link is dropped entirely, so no
                            // header is added for it.
                            if (TextUtils.isEmpty(sectionTitle) || TextUtils.isEmpty(sectionLink))
                                continue;
                            List<String> titles = XpathHelper.select(block, AppConfig.homeTitleXPath).list();
                            List<String> links = XpathHelper.select(block, AppConfig.homeLinkXPath).list();
                            List<String> thumbs = XpathHelper.select(block, AppConfig.homeImageXPath).list();
                            List<String> tags = XpathHelper.select(block, AppConfig.homeTagXPath).list();
                            // Only a null link list skips a block. Titles, thumbs and tags may be
                            // null or shorter and are applied per index when present, e.g. 12
                            // links with 5 titles give 9 entries, of which only the first 5 have
                            // titles.
                            if (links == null) {
                                continue;
                            }
                            // Each kept block adds two items in order: a header section with its
                            // title and link, then a content section with its entries. An empty
                            // link list still adds both, the second with no entries.
                            result.add(new MySection(true, sectionTitle, sectionLink));
                            List<ListEntity> list = new ArrayList<>();
                            // At most 9 entries per section
                            for (int i = 0; i < links.size() && i < 9; i++) {
                                ListEntity entity = new ListEntity();
                                entity.setLink(links.get(i));
                                if (titles != null && titles.size() > i) {
                                    entity.setTitle(titles.get(i));
                                }
                                if (thumbs != null && thumbs.size() > i) {
                                    entity.setThumb(VideoParser.normalizeUrl(thumbs.get(i)));
                                }
                                if (tags != null && tags.size() > i) {
                                    entity.setTag(tags.get(i));
                                }
                                list.add(entity);
                            }
                            result.add(new MySection(list));
                        }
                        // The cache is written only for a non-empty result, so a parse that finds
                        // no sections leaves the earlier cached list in place. The key must match
                        // the one loadCachedHomeList reads.
                        if (result.size() > 0) {
                            PrefsStore prefs = new PrefsStore(App.context);
                            prefs.saveString("home_list_json", new Gson().toJson(result));
                        }
                    }
                    return result;
                })
                .subscribe(new HomeListObserver(this, getView(), false));
    }

    /**
     * Reads the stored channel array and delivers it to HeadViewObserver in one emission, then
     * completes.
     */
    public void loadHeadView() {
        Observable.create((ObservableOnSubscribe<JSONArray>) emitter -> {
            ChannelDao dao = new ChannelDao(App.context);
            emitter.onNext(dao.getChannels());
            emitter.onComplete();
        }).compose(RxTransformers.applySchedulers(getLifecycleView()))
            .subscribe(new HeadViewObserver(this, getView(), false));
    }

    /**
     * Reads the ad array from ParamStore and delivers it to GameListObserver in one emission, then
     * completes.
     */
    public void loadGameList() {
        Observable.create((ObservableOnSubscribe<JSONArray>) emitter -> {
            ParamStore ps = new ParamStore();
            emitter.onNext(ps.getAds());
            emitter.onComplete();
        }).compose(RxTransformers.applySchedulers(getLifecycleView()))
            .subscribe(new GameListObserver(this, getView(), false));
    }

    /**
     * Emits only when the cache holds a non-empty list, and never completes. Read or parse errors
     * are printed and swallowed, so nothing reaches the subscriber, which has only an onNext
     * handler.
     */
    public void loadCachedHomeList() {
        Observable.create((ObservableOnSubscribe<List<MySection>>) emitter -> {
            try {
                PrefsStore prefs = new PrefsStore(App.context);
                String json = prefs.getString("home_list_json");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // HomeSectionToken carries the generic type List<MySection>, so Gson builds
                    // MySection elements instead of generic maps.
                    List<MySection> list = gson.fromJson(json, new HomeSectionToken(this).getType());
                    if (list != null && list.size() > 0) {
                        emitter.onNext(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).compose(RxTransformers.applySchedulers(getLifecycleView()))
            .subscribe(list -> getView().showHomeList(list));
    }

    public void loadParams() {
        // With no network the call returns at once, and no parameters are fetched or applied.
        if (!NetworkUtils.isNetworkAvailable(App.context))
            return;
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // A fresh HomeModelImpl is used because extractArticle is not declared on HomeModel,
            // the type that getModel returns.
            final HomeModelImpl model = new HomeModelImpl();
            // This can be "" once both the parameter URL and the changelog fallback yield too
            // little text; ParamsObserver ignores empty text.
            final String text = model.extractArticle(AppConfig.paramConfigUrl);
            emitter.onNext(text);
            emitter.onComplete();
        }).compose(RxTransformers.applySchedulers(getLifecycleView()))
            .subscribe(new ParamsObserver(this, getView(), false));
    }
}
