/*
 * Grid of entries scraped from site HTML, in one of two modes chosen by the "resUrl" argument.
 * With a URL it pages through that channel, and with none it waits for KeyHolder events and posts
 * a search form. loadData runs parseList off the UI thread and hands the result to
 * ListResultCallback, which gets this fragment. The page, keyword and dataList fields are shared
 * by the refresh, load-more and search paths. searchMode is read in initView and initData but set
 * only in getLayoutId.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.EntityListAdapter;
import app.cache.util.AppConfig;
import app.cache.util.HttpUtils;
import app.model.KeyHolder;
import app.rx.RxTransformers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import io.reactivex.Observable;

import com.ss.cat.activity.detail.KemiDetailActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import us.codecraft.xsoup.Xsoup;

import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.nodes.Document;

public class ChannelListFragment extends BaseWebFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * This same list object is given to EntityListAdapter in initView, and refresh and search
     * clear it in place.
     */
    private List<ListEntity> dataList = new LinkedList<>();
    private EntityListAdapter adapter;
    /**
     * The page number starts at 1, and page 1 uses the URL unchanged; refresh and search reset it
     * to 1.
     */
    private int page = 1;
    private String resUrl = "", keyword;
    /**
     * Stays true unless getLayoutId finds a non-empty resUrl; true means keyword search with no
     * load-more.
     */
    private boolean searchMode = true;

    public List<ListEntity> getDataList() {
        return dataList;
    }

    public EntityListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayoutId() {
        // Missing arguments or an empty resUrl both leave the fragment in search mode.
        Bundle args = getArguments();
        if (args != null) {
            resUrl = args.getString("resUrl", "");
            searchMode = TextUtils.isEmpty(resUrl);
        }
        return R.layout.fragment_kemi;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light);
        recyclerView = rootView.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new EntityListAdapter(dataList);
        // Only channel mode pages, because a search posts just the keyword and never uses page.
        if (!searchMode) adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(R.layout.layout_empty, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Search mode loads nothing here; its first load comes from a KeyHolder event in search().
        if (!searchMode) loadData();
    }

    @Override
    public void setupListeners() {
        // Refresh restarts at page 1 and empties the shown list before fetching again.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            dataList.clear();
            adapter.notifyDataSetChanged();
            loadData();
        });

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ListEntity entity = adapter.getItem(position);
            // The stored link is used as a prefix, so a link ending "/v/12/" becomes
            // "/v/12/play-0-0.html".
            String link = entity.getLink() + "play-0-0.html";
            String title = entity.getTitle();

            Intent intent = new Intent(getActivity(), KemiDetailActivity.class);
            intent.putExtra("thumb", entity.getThumb());
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            startActivity(intent);
        });
    }

    private void loadData() {
        try {
            // parseList reads page, keyword and searchMode from the fields at the moment it runs.
            // The spinner turns on at subscribe and off in doFinally, whether the load succeeds or
            // fails.
            Observable.just(resUrl)
                .map(this::parseList)
                .compose(RxTransformers.applySchedulers(this))
                .doOnSubscribe(disposable -> refreshLayout.setRefreshing(true))
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(new ListResultCallback(this, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page and joins three XPath results by index into entities. Any exception is
     * printed and the rows built so far are returned; this covers a failed fetch, or a title or
     * image list shorter than the link list, where it stops at the first missing index.
     */
    private List<ListEntity> parseList(String url) {
        List<ListEntity> entities = new LinkedList<>();
        try {
            // The tag selects the div class: "channel" for paged lists, "search" for results.
            String tag = "channel", html = "";
            if (searchMode) {
                tag = "search";

                Map<String, String> params = new HashMap<>();
                params.put("searchword", keyword);
                html = HttpUtils.postForm(AppConfig.siteUrl + "search.php", params);
            } else {
                // For page 3, ".../index.html" becomes ".../index3.html"; a URL without
                // "index.html" is fetched unchanged for every page.
                if (page > 1) {
                    url = url.replace("index.html", "index" + page + ".html");
                }
                html = HttpUtils.fetchCached(url);
            }
            // Giving siteUrl as the base URI lets the abs:href and abs:src selectors resolve
            // relative links.
            Document doc = Jsoup.parse(html, AppConfig.siteUrl);

            String titleXpath = "//div[@class='"+tag+"']/ul/li/a/@title";
            List<String> titleList = Xsoup.select(doc, titleXpath).list();

            String linkXpath = "//div[@class='"+tag+"']/ul/li/a/@abs:href";
            List<String> linkList = Xsoup.select(doc, linkXpath).list();

            // Image URLs are read from data-original first. If that yields nothing, or the first
            // value is empty, the src attribute is used for the whole list instead.
            String imgXpath = "//div[@class='"+tag+"']/ul/li/a//img/@data-original";
            List<String> imgList = Xsoup.select(doc, imgXpath).list();
            if (imgList == null || imgList.size() == 0 || TextUtils.isEmpty(imgList.get(0))) {
                imgXpath = "//div[@class='"+tag+"']/ul/li/a//img/@abs:src";
                imgList = Xsoup.select(doc, imgXpath).list();
            }
            // The number of links sets the row count, and index i joins title i, link i and image
            // i.
            for (int i = 0; i < linkList.size(); i++) {
                ListEntity entity = new ListEntity();
                entity.setTitle(titleList.get(i));
                entity.setLink(linkList.get(i));
                entity.setThumb(imgList.get(i));
                entities.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    @Override
    public void onLoadMoreRequested() {
        // page goes up before loading, so the first load-more fetches index2.html.
        page++;
        loadData();
    }

    /**
     * EventBus calls this on the main thread. The adapter null check covers events that arrive
     * before initView; the handler then resets to page 1, clears the list and loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(KeyHolder msg) {
        keyword = msg.getKey();

        page = 1;
        if (adapter != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        loadData();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
