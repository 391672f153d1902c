/*
 * Shows a two-column video grid with a category spinner, search and a detail dialog, fetching
 * categories, lists, search results and play info over HTTP through HttpUtils.getCachedDefault.
 * List and search responses carry their rows in rescont.data, the category response has its array
 * in rescont, and the play response has videopath inside rescont. sortId, page and keyword are
 * shared state: buildListUrl picks the search or category URL from keyword, load-more advances
 * page, and requestList drops results for a page that is no longer current. The detail dialog
 * resolves the video path and passes it to BakeDownloadCallback.
 */
package com.ss.cat.sigua;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.rx.RxTransformers;
import app.adapter.SiguaListAdapter;
import app.ui.BakeDownloadCallback;
import app.ui.BakeSearchListener;
import app.ui.BakeSpinnerListener;
import app.cache.util.AppUtils;
import app.cache.util.HttpUtils;
import app.cache.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.ss.cat.App;
import com.ss.cat.activity.M3u8ListActivity;
import com.svo.photoview.PhotoView;
import com.svo.tp.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiguaActivityBake extends BaseMvpActivity {
    public RecyclerView listView;
    public Toolbar toolbar;
    /**
     * sortId selects the category in list URLs, and 0 is used for search and the initial list.
     * page starts at 1.
     */
    public int sortId = 0, page = 1;
    public JSONArray categories;
    public SearchView searchView;
    public String categoryUrl = "http://api.sg00.xyz/api/videosort?uuid=0000000&device=0";
    /**
     * Built during field initialization while sortId is still 0, so it always lists sort 0, page
     * 1. Later changes to sortId do not affect it.
     */
    public String initialListUrl = String.format("http://api.sg00.xyz/api/videosort/%d?orderby=&page=1&uuid=0000000&device=0", sortId);
    public String playUrlTemplate = "http://api.sg00.xyz/api/videoplay/15525?uuid=0000000&device=0";
    /**
     * buildListUrl fills this with the page number and the UTF-8 URL-encoded keyword.
     */
    public String searchUrlFormat = "http://api.sg00.xyz/api/videosort/0?page=%d&serach=%s&uuid=0000000&device=0";
    //储存搜索的关键字，用来翻页
    public String keyword = "";

    public SiguaListAdapter adapter;
    public List<JSONObject> items = new LinkedList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListener() {
        adapter.setOnLoadMoreListener(() -> {
            Log.i("SiguaActivity", "initListener: loadMore");
            // buildListUrl reads keyword, so during a search load-more fetches the next search
            // page; otherwise it fetches the next page of sortId. ++page updates the field first,
            // so requestList captures the new page.
            requestList(buildListUrl(sortId,++page));
        }, listView);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            JSONObject obj = adapter.getItem(position);

            showDetailDialog(obj);
        });
    }


    /**
     * Position 0 is the fixed "综合好片" entry and position i+1 is categories[i], so the spinner has
     * one more item than the array.
     */
    public final void initCategorySpinner() throws JSONException {
        if (categories != null) {
            List<String> list = new LinkedList<String>();

            list.add("综合好片");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject obj = categories.getJSONObject(i);
                list.add(obj.optString("name"));
            }

            Spinner spinner = findViewById(R.id.spinner);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, android.R.id.text1, list);
            spinner.setAdapter(dataAdapter);
            dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner);

            // The saved position comes from this activity's private preferences and defaults to 0,
            // the fixed first entry.
            spinner.setSelection(getPreferences(Context.MODE_PRIVATE).getInt("pos", 0));
            spinner.setOnItemSelectedListener(new BakeSpinnerListener(this));
        }
    }

    /**
     * For an empty keyword it returns true without searching. Otherwise it stores the keyword,
     * resets sortId to 0 and page to 1, and returns false while the request runs.
     */
    public final boolean search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        AppUtils.hideKeyboard(this);
        this.keyword = keyword;
        try {
            sortId = 0;
            page = 1;
            // keyword is already set, so buildListUrl yields the search URL for page 1.
            Observable.just(buildListUrl(sortId, page)).map(new Function<String, String>() {
                @Override
                public String apply(String searchUrl) throws Exception {
                    String searchRes = HttpUtils.getCachedDefault(searchUrl,true);
                    Log.i("SiguaActivity", "searchAction: listJson:" + searchRes);
                    // A null body becomes an error, so the toast shows the failure and the current
                    // list is not cleared.
                    if (searchRes == null) {
                        throw new Exception("列表数据请求失败");
                    }
                    return searchRes;
                }
            }).map(new Function<String, JSONArray>() {
                @Override
                public JSONArray apply(String searchRes) throws Exception {
                    // Invalid JSON gives an empty array, which on page 1 clears the list and ends
                    // load-more. A body without rescont makes listData null, and the
                    // NullPointerException goes to the error consumer. A missing data array also
                    // ends there, because RxJava rejects a null returned from map.
                    try {
                        JSONObject listJson = new JSONObject(searchRes);
                        JSONObject listData = listJson.optJSONObject("rescont");

                        JSONArray res = listData.optJSONArray("data");
                        return res;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return new JSONArray();
                }
            }).compose(RxTransformers.applySchedulers(this)).subscribe(new Consumer<JSONArray>() {
                        @Override
                        public void accept(JSONArray items) throws Exception {
                            appendItems(items);
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShortToast(throwable.getMessage());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On page 1 the list is cleared and scrolled to the top before rows are added; later pages
     * append. A non-empty page keeps load-more on and an empty one ends it, so a short last page
     * costs one more request. A null result changes nothing.
     */
    public final void appendItems(JSONArray res) {
        if (res != null) {
            if(page==1){
                listView.scrollToPosition(0);
                items.clear();
            }
            if (res.length() > 0) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();

            } else {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd();
            }

            for (int i = 0; i < res.length(); i++) {
                JSONObject obj = res.optJSONObject(i);
                items.add(obj);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same null-body and parsing rules as the search pipeline. A result that arrives after the
     * page field moved on (a reset to page 1 while load-more went to page 2) is dropped.
     */
    public final void requestList(String resUrl) {
        Log.d("SiguaActivity", "reqList() called with: resUrl = [" + resUrl + "]");
        // The page is captured when the call is made, so callers must update the page field before
        // calling. The result is applied only if the field still holds that value when it arrives.
        final int requestPage = page;
        Observable.just(resUrl).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                String listJson = HttpUtils.getCachedDefault(url,true);
                if (listJson == null) {
                    throw new Exception("列表数据请求失败");
                }

                return listJson;
            }
        }).map(new Function<String, JSONArray>() {
            @Override
            public JSONArray apply(String listJson) throws Exception {
                JSONArray result = new JSONArray();
                try {
                    JSONObject listJsonObj = new JSONObject(listJson);
                    JSONObject listData = listJsonObj.optJSONObject("rescont");

                    // Only JSONException is caught here. Invalid JSON therefore yields an empty
                    // page, while a missing rescont or data array ends in the error consumer.
                    result = listData.optJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }).compose(RxTransformers.applySchedulers(this)).subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray items) throws Exception {
                        if (requestPage == page) {
                            appendItems(items);
                        }
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void initData() {
        //load categories

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A null body becomes "", so the consumer skips it and no spinner is built,
                // without any error being reported.
                String categoryJsonStr = HttpUtils.getCachedDefault(categoryUrl, true);
                if (categoryJsonStr == null) {
                    categoryJsonStr = "";
                }
                e.onNext(categoryJsonStr);
                e.onComplete();
            }
        }).compose(RxTransformers.applySchedulers(this)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                if (!TextUtils.isEmpty(json)) {
                    // Invalid JSON throws inside this consumer, and RxJava routes that exception
                    // to the error consumer below, which shows a toast.
                    JSONObject result = new JSONObject(json);
                    // This is null when rescont is not an array, and initCategorySpinner then does
                    // nothing.
                    categories = result.optJSONArray("rescont");
                    initCategorySpinner();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShortToast(throwable.getMessage());
            }
        });


        // Runs alongside the category request. page is 1 here, matching the page in the initial
        // URL.
        requestList(initialListUrl);
    }


    @Override
    public void initView() {
        initToolbar();


        listView = this.findViewById(R.id.listView);

        listView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new SiguaListAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * Example: keyword "a b" with page 3 fills the search format with 3 and "a+b" and ignores
     * sortId. With no keyword, sortId 5 and page 2 fill the category URL. If encoding throws, the
     * category URL is returned instead.
     */
    public final String buildListUrl(int sortId,int page) {
        if (!TextUtils.isEmpty(keyword)) {
            try {
                return String.format(searchUrlFormat, page, URLEncoder.encode(keyword, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.format("http://api.sg00.xyz/api/videosort/%d?orderby=&page=%d&uuid=0000000&device=0", sortId, page);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sigua;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sigua_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("关键字");
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(new BakeSearchListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_downlist:
                startActivity(M3u8ListActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final void initToolbar() {
        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("大片");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Tapping the cover or the play button sends "play", and the download button sends "down";
     * each dismisses the dialog first.
     */
    public final void showDetailDialog(JSONObject obj){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_sigua_detail);
        PhotoView thumb = dialog.findViewById(R.id.thumb);
        TextView title = dialog.findViewById(R.id.titleTv);

        // Unlike list paths, the cover path is loaded exactly as given, with no host prefix.
        String url = obj.optString("coverpath");
        RequestBuilder<Drawable> rb = Glide.with(App.context).load(url);

        rb.diskCacheStrategy(DiskCacheStrategy.ALL);
        rb.placeholder(R.drawable.gray);
        rb.into(thumb);

        title.setText(obj.optString("title").trim());

        thumb.setOnPhotoTapListener((view, x, y) -> {
            dialog.dismiss();
            //开始播放
            playOrDownload(obj,"play");
        });

        dialog.findViewById(R.id.playBtn).setOnClickListener(view -> {
            dialog.dismiss();
            //播放视频
            playOrDownload(obj,"play");
        });
        dialog.findViewById(R.id.downBtn).setOnClickListener(view -> {
            dialog.dismiss();
            //开始下载
            playOrDownload(obj,"down");
        });

        dialog.show();
    }

    /**
     * Fetches the play info for the video's id on the RxTransformers scheduler.
     * BakeDownloadCallback receives the resulting videopath together with the type and the whole
     * video object.
     */
    public final void playOrDownload(JSONObject videoInfo,String type){
        //读取json,提取videoPath
        String id = videoInfo.optString("id");
        // the template's sample id is replaced with the selected video's id
        final String playInfoUrl = playUrlTemplate.replace("15525", id);

        Observable.just(playInfoUrl).map(new Function<String, String>() {
            @Override
            public String apply(String playInfoUrl) throws Exception {
                String videoPath = "";
                try {
                    String playJson = HttpUtils.getCachedDefault(playInfoUrl,true);
                    Log.i("SiguaActivity", "play info: " + playJson);
                    // A null body becomes "", which new JSONObject rejects with a JSONException.
                    // The catch then leaves videoPath empty, and that empty path is still passed
                    // on.
                    if (playJson == null) {
                        playJson = "";
                    }

                    JSONObject playObj = new JSONObject(playJson);
                    JSONObject playData = playObj.optJSONObject("rescont");

                    // A missing rescont makes playData null. That NullPointerException is not
                    // caught here and reaches BakeDownloadCallback as an error.
                    videoPath = playData.optString("videopath");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return videoPath;
            }
        }).compose(RxTransformers.applySchedulers(this)).subscribe(new BakeDownloadCallback(this,this,type,videoInfo));
    }

    // used by BakeSearchListener and BakeSpinnerListener
    public static boolean search(SiguaActivityBake bake, String keyword) {
        return bake.search(keyword);
    }

    /**
     * An empty keyword makes buildListUrl, and so load-more, return to category URLs.
     */
    public static void setKeyword(SiguaActivityBake bake, String keyword) {
        bake.keyword = keyword;
    }

    public static JSONArray getCategories(SiguaActivityBake bake) {
        return bake.categories;
    }

    /**
     * Only stores the id; listUrlOf and requestList must be called afterwards to load it.
     */
    public static void setCategoryId(SiguaActivityBake bake, int sortId) {
        bake.sortId = sortId;
    }

    public static int getCategoryId(SiguaActivityBake bake) {
        return bake.sortId;
    }

    /**
     * Must be set before requestList, which captures the current page to decide whether its result
     * is still wanted.
     */
    public static void setPage(SiguaActivityBake bake, int page) {
        bake.page = page;
    }

    public static int getPage(SiguaActivityBake bake) {
        return bake.page;
    }

    /**
     * Uses bake's keyword, so a leftover keyword yields a search URL even when a sortId is given.
     */
    public static String listUrlOf(SiguaActivityBake bake, int sortId, int page) {
        return bake.buildListUrl(sortId, page);
    }

    public static void requestList(SiguaActivityBake bake, String url) {
        bake.requestList(url);
    }
}
