/*
 * Shows a video detail page built by scraping the page at url. parseIntent fills url, title, thumb
 * and score from extras or a ListEntity. initView binds the views, toolbar and collect button.
 * initData starts loadData, whose map step runs parseDetail through RxTransformers.applySchedulers
 * and passes on to ActivityRefreshCallback. parseDetail calls loadRules for the selectors, then
 * fills summary, thumb, the parallel episode lists and attribute fields. showDetail renders those
 * fields and the episode list. Episode clicks go to playEpisode, which dispatches on
 * playVideoRule, and TitledList events arriving over EventBus go to showPlaySelect.
 */
package com.ss.cat.activity.detail;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ad.AdController;
import app.adapter.SelectableArrayAdapter;
import app.adapter.TextListAdapter;
import app.cache.util.AppConfig;
import app.cache.util.AppUtils;
import app.cache.util.HttpUtils;
import app.cache.util.ToastUtils;
import app.db.CollectDao;
import app.detail.ActivityRefreshCallback;
import app.detail.BlurBackgroundTarget;
import app.model.TitledList;
import app.parse.VideoParser;
import app.rx.RxTransformers;
import app.web.MediaDialog;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ss.cat.App;
import com.ss.cat.activity.BaseActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.codecraft.xsoup.Xsoup;

import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Document;

public class DetailActivity extends BaseActivity {

    /**
     * Filled together in parseDetail, so index i in episodeUrls and episodeNames describes the
     * same episode.
     */
    public ArrayList<String> episodeUrls = new ArrayList<>();
    public ArrayList<String> episodeNames = new ArrayList<>();
    public String url;
    public String title;
    public String score;
    public String introSelector;
    /**
     * Fallback texts shown when no attribute selector overwrites them.
     */
    public String actor = "未知";
    public String director = "未知";
    public String type = "";
    public String country = "";
    public String time = "";
    public String summary = "暂无";
    public String thumb = "";
    public String tag = "";
    public int blurScale = 8;
    /**
     * Same value as url. Serves as the key for the collect state and for the remembered episode
     * position.
     */
    public String link;
    public SelectableArrayAdapter adapter;
    public String rootSelector;
    public String thumbSelector;
    public String itemsSelector;
    public List<String> attributeSelectors;
    public String playVideoRule;
    /**
     * Set from AppConfig.debugMode in the base loadRules; when true, playEpisode opens MediaDialog
     * instead of parsing inline.
     */
    public boolean preferDialog;

    public ImageView thumbView;
    public TextView actorTv;
    public TextView directorView;
    public TextView timeView;
    public TextView typeView;
    public TextView countryView;
    public View blurLayout;
    public ListEntity entity;
    public boolean collected;
    public Toolbar toolbar;

    /**
     * Static accessors let helper classes such as BlurBackgroundTarget read these views and
     * values.
     */
    public static ImageView thumbViewOf(DetailActivity activity) {
        return activity.thumbView;
    }

    public static int blurScaleOf(DetailActivity activity) {
        return activity.blurScale;
    }

    public static View blurLayoutOf(DetailActivity activity) {
        return activity.blurLayout;
    }

    @Override
    public void initListeners() {
        // Tapping the poster plays the first episode; with no episodes it does nothing.
        thumbView.setOnClickListener(v -> {
            if (episodeUrls != null && episodeUrls.size() > 0) {
                playEpisode(episodeUrls.get(0), episodeNames.get(0));
            }
        });
    }

    /**
     * The initial state comes from CollectDao by link. Each tap flips collected and either stores
     * entity or deletes by link, updating the icon and showing a toast.
     */
    public final void initCollect() {
        ImageView collectIv = findViewById(R.id.collectIv);
        CollectDao dao = new CollectDao(this);
        collected = dao.isCollected(link);
        collectIv.setSelected(collected);
        collectIv.setOnClickListener(v -> {
            collected = !collected;
            if (collected) {
                // Without an entity from the intent, one is built from the current link, title and
                // thumb.
                if (entity == null) {
                    entity = new ListEntity();
                    entity.setLink(link);
                    entity.setTitle(title);
                    entity.setThumb(thumb);
                }
                new CollectDao(getApplicationContext()).addCollect(entity);
                collectIv.setSelected(true);
                ToastUtils.showShortToastIn(getApplicationContext(), "已收藏");
            } else {
                collectIv.setSelected(false);
                ToastUtils.showShortToastIn(getApplicationContext(), "已取消收藏");
                new CollectDao(getApplicationContext()).delete(link);
            }
        });
    }

    /**
     * Converts names like "第03集" to "3" and uses the numeric grid only when every name converted.
     * Otherwise the grid is hidden and initEpisodeList shows the raw names instead.
     */
    public final void initEpisodes() {
        GridView gridView = this.findViewById(R.id.grid);
        ArrayList<String> episodeNameDigits = new ArrayList<>();
        for (int i = 0; i < episodeNames.size(); i++) {
            String episodeName = episodeNames.get(i).trim();
            // The whole trimmed name must be 第 plus digits plus exactly one non-space character.
            // "第12集" matches, but "第12集 高清" does not, so a single such name switches to the text
            // list.
            if (episodeName.matches("第\\d+\\S{1}")) {
                Pattern pattern = Pattern.compile("第(\\d+)\\S{1}");
                Matcher matcher = pattern.matcher(episodeName);
                if (matcher.find()) {
                    // Integer.valueOf drops leading zeros, so "01" becomes "1"; a digit run too
                    // long for int throws here.
                    episodeNameDigits.add(String.valueOf(Integer.valueOf(matcher.group(1))));
                }
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            TextView statusTv = findViewById(R.id.statusTv);
            if (tag.contains("完结")) {
                statusTv.setText("(已完结)");
                statusTv.setVisibility(View.VISIBLE);
            } else if (tag.contains("更新至") || tag.contains("/")) {
                String episodeCount = "";
                Pattern pattern = Pattern.compile("(\\d+)");
                Matcher matcher = pattern.matcher(tag);
                // The first number is the current count, and each later number rewrites the text.
                // For example, "更新至12/40" shows "(12/40集)", while "更新至12集" has only one number and
                // shows nothing.
                while (matcher.find()) {
                    if (TextUtils.isEmpty(episodeCount)) {
                        episodeCount = matcher.group(1);
                    } else {
                        statusTv.setText(String.format("(%s/%s集)", episodeCount, matcher.group(1)));
                        statusTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // With no episodes both sizes are 0, so an empty numeric grid is set instead of the list.
        if (episodeNameDigits.size() == episodeNames.size()) {
            adapter = new SelectableArrayAdapter(this, R.layout.item_detail_grid, R.id.titleTv, episodeNameDigits);
            gridView.setAdapter(adapter);
            // The last picked position is saved in this activity's preferences under link, with 0
            // when none is stored.
            int selected = getPreferences(MODE_PRIVATE).getInt(link, 0);
            adapter.setSelectedPosition(selected);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                adapter.setSelectedPosition(position);
                getPreferences(MODE_PRIVATE).edit().putInt(link, position).commit();
                playEpisode(episodeUrls.get(position), episodeNames.get(position));
            });
        } else {
            gridView.setVisibility(View.GONE);
            // 剧集顺序不是数字
            initEpisodeList();
        }
    }

    public final void initEpisodeList() {
        RecyclerView gridView = findViewById(R.id.gridView);
        gridView.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager layoutManager = null;
        // Rows of the horizontal grid grow with the episode count: under 4 uses 1, 4–9 uses 2,
        // 10–15 uses 3, and more uses 4.
        if (episodeNames.size() < 4) {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        } else {
            int spanCount = 4;
            if (episodeNames.size() <= 9) {
                spanCount = 2;
            } else if (episodeNames.size() > 9 && episodeNames.size() <= 15) {
                spanCount = 3;
            }
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        }
        gridView.setLayoutManager(layoutManager);
        TextListAdapter listAdapter = new TextListAdapter(this, episodeNames);
        listAdapter.setListener(position -> playEpisode(episodeUrls.get(position), episodeNames.get(position)));
        gridView.setAdapter(listAdapter);
    }

    public final void loadData() {
        // The emitted strings are placeholders; the parsed results land in fields, not in the
        // stream value.
        Observable.just("").map(s -> {
            parseDetail();
            return "";
        }).compose(RxTransformers.applySchedulers(this)).subscribe(new ActivityRefreshCallback(this, this));
    }

    public final void parseDetail() {
        try {
            // Rules load first so that a subclass can supply the selectors used below.
            loadRules();
            String html = HttpUtils.fetchCached(url);
            Document document = Jsoup.parse(html, rootSelector);
            summary = Xsoup.select(document, introSelector).get();

            String webThumb = Xsoup.select(document, thumbSelector).get();
            // The thumb from the intent stays when the page yields none.
            if (!TextUtils.isEmpty(webThumb)) {
                thumb = webThumb;
            }

            // Episodes are appended without clearing, so a second parse adds them again.
            ArrayList<Element> selectedItems = Xsoup.select(document, itemsSelector).getElements();
            if (selectedItems != null) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    Element item = selectedItems.get(i);
                    try {
                        episodeUrls.add(item.absUrl("href"));
                        episodeNames.add(item.text());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (attributeSelectors != null) {
                // With five or fewer selectors, the position decides the field: 0 is actor, 1
                // director, 2 time, 3 type, 4 country.
                if (attributeSelectors.size() <= 5) {
                    // 直接提取
                    for (int i = 0; i < attributeSelectors.size(); i++) {
                        String attributeText = Xsoup.select(document, attributeSelectors.get(i)).get();
                        if (attributeText != null) {
                            switch (i) {
                                case 0:
                                    actor = attributeText;
                                    break;
                                case 1:
                                    director = attributeText;
                                    break;
                                case 2:
                                    time = attributeText;
                                    break;
                                case 3:
                                    type = attributeText;
                                    break;
                                case 4:
                                    country = attributeText;
                                    break;
                            }
                        }
                    }
                } else {
                    // 偶数项为标签，奇数项为对应的值
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < attributeSelectors.size(); i++) {
                        String labelOrValue = Xsoup.select(document, attributeSelectors.get(i)).get();
                        if (labelOrValue != null) {
                            if (i % 2 == 0) {
                                builder = new StringBuilder();
                                // Both the ASCII and full-width colon are stripped, so exactly one
                                // ":" separates label and value.
                                builder.append(labelOrValue.replaceAll(":|：", "") + ":");
                            } else {
                                builder.append(labelOrValue);
                                switch (i) {
                                    case 1:
                                        actor = builder.toString();
                                        break;
                                    case 3:
                                        director = builder.toString();
                                        break;
                                    case 5:
                                        time = builder.toString();
                                        break;
                                    case 7:
                                        type = builder.toString();
                                        break;
                                    case 9:
                                        country = builder.toString();
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends parsing early; fields set so far keep their values and the rest
            // keep their defaults.
            e.printStackTrace();
        }
    }

    /**
     * Each attribute view is hidden only when its text is empty. Because the defaults are "未知" or
     * "", type, country and time stay hidden unless a selector filled them.
     */
    public void showDetail() {
        ((TextView) findViewById(R.id.titleTv)).setText(title);

        if (!TextUtils.isEmpty(score)) {
            // The score is appended to the title in pink and also shown on its own in scoreTv.
            String scoreHtml = "  <font color=\"#FF4081\">" + score + "分</font>";
            Spanned html = Html.fromHtml(scoreHtml);
            ((TextView) findViewById(R.id.titleTv)).append(html);
            ((TextView) findViewById(R.id.scoreTv)).setText(score + "分");
        }
        if (TextUtils.isEmpty(actor)) {
            actorTv.setVisibility(View.GONE);
        } else {
            actorTv.setText("" + actor);
        }

        if (TextUtils.isEmpty(director)) {
            directorView.setVisibility(View.GONE);
        } else {
            directorView.setText("" + director);
        }

        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText("" + time);
        }

        if (TextUtils.isEmpty(type)) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setText("" + type);
        }

        if (TextUtils.isEmpty(country)) {
            countryView.setVisibility(View.GONE);
        } else {
            countryView.setText("" + country);
        }

        if (!TextUtils.isEmpty(summary)) {
            TextView summaryView = findViewById(R.id.summeryTv);
            summaryView.setText(Html.fromHtml(summary));
        }
        // Episode views are built last, from the lists parseDetail filled.
        initEpisodes();
    }

    /**
     * The default rules come from AppConfig; CommonDetailActivity replaces them with the intent's
     * JSON.
     */
    public void loadRules() {
        rootSelector = AppConfig.homeUrl;
        introSelector = AppConfig.introXPath;
        thumbSelector = AppConfig.thumbXPath;
        itemsSelector = AppConfig.itemsXPath;
        attributeSelectors = AppConfig.attributeXPaths;
        playVideoRule = AppConfig.playVideoRule;
        preferDialog = AppConfig.debugMode;
    }

    @Override
    public void initData() {
        loadData();

        // thumb is read when this runs, so it is the intent value unless parseDetail has already
        // replaced it.
        Glide.with(App.context)
                .asBitmap()
                .load(thumb)
                .into(new BlurBackgroundTarget(this));
    }

    @Override
    public void initView() {
        initToolbar();
        actorTv = findViewById(R.id.zhuyanTv);
        directorView = findViewById(R.id.daoyanTv);
        timeView = findViewById(R.id.timeTv);
        typeView = findViewById(R.id.typeTv);
        countryView = findViewById(R.id.countryTv);
        thumbView = findViewById(R.id.thumb);
        blurLayout = findViewById(R.id.blurLayout);

        AdController controller = new AdController(this);
        controller.loadBannerHalf(findViewById(R.id.adLl));
    }

    /**
     * 点击剧集，播放
     */
    public final void playEpisode(String url, String title) {
        // An empty rule opens MediaDialog directly. A rule starting with "//" and one containing
        // "regex:" each use the dialog when preferDialog is set and parse inline otherwise. Any
        // other rule does nothing.
        if (TextUtils.isEmpty(playVideoRule)) {
            MediaDialog.newInstance(url, playVideoRule, false).show(getSupportFragmentManager(), "parse_video");
        } else if (playVideoRule.startsWith("//")) {
            if (preferDialog) {
                MediaDialog.newInstance(url, playVideoRule, true).show(getSupportFragmentManager(), "parse_video");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(new String[]{"播放", "投屏到电视"}, (d, i) -> {
                    if (i == 0) {
                        // this.title and this.url are the page title and detail URL, while title
                        // is the episode name passed in.
                        new VideoParser(this).parseAndShowOptions(url, this.title, title, this.url);
                    } else {
                        new VideoParser(this).parseAndPlay(url, this.title);
                    }
                });
                builder.show();
            }
        } else if (playVideoRule.contains("regex:")) {
            if (preferDialog) {
                MediaDialog.newInstance(url, playVideoRule, true).show(getSupportFragmentManager(), "parse_video");
            } else {
                new VideoParser(this).parseRegexLinks(playVideoRule, url, this.title);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister limited to the case where this activity was registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page analytics are paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void play(TitledList titledList, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.matches("[^&^?]+\\.(?i)(mp4|m3u8)\\??.*") || url.contains("xcx/?url=")) {
                AppUtils.showPlayFragment(getSupportFragmentManager(), title, titledList.title, url);
            } else {
                new VideoParser(DetailActivity.this).showPlayOption(url, titledList.title, "", DetailActivity.this.url);
            }
        }
    }

    /**
     * Delivered on the main thread. A single source plays at once, several open a chooser, and
     * null or empty lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPlaySelect(TitledList titledList) {
        if (titledList.items != null && titledList.items.size() > 0) {
            if (titledList.items.size() == 1) {
                play(titledList, titledList.items.get(0));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                builder.setItems(titledList.items.toArray(new String[titledList.items.size()]), (d, i) -> play(titledList, titledList.items.get(i)));
                builder.show();
            }
        }
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // initCollect reads link, so parseIntent must have set it before this runs.
        initCollect();

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // An empty collapsing title keeps the page title out of the toolbar.
        collapsingToolbarLayout.setTitle("");
    }

    @Override
    public void parseIntent(Intent intent) {
        // url and link get the same extra; link stays the collect and position key.
        url = link = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("thumb"))) {
            thumb = getIntent().getStringExtra("thumb");
        }
        entity = (ListEntity) getIntent().getSerializableExtra("entity");
        // An entity overrides title and thumb and adds tag and score; a one-digit score such as
        // "8" becomes "8.0".
        if (entity != null) {
            title = entity.getTitle();
            tag = entity.getTag();
            thumb = entity.getThumb();
            score = entity.getScore();
            if (score != null && score.length() == 1) {
                score += ".0";
            }
        }
    }
}
