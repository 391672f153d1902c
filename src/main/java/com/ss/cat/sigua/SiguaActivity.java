/*
 * Shows a two-column grid of videos read from the local VideoDatabase, with a category spinner,
 * keyword search and a bottom-sheet detail dialog. initData loads the categories and the first
 * page of the current channel. Load-more, and the search and spinner listeners through the static
 * helpers at the end, drive requestList or search, whose results arrive through RxTransformers in
 * appendItems. The page and keyword fields are shared state: page 1 clears the list, and a
 * non-empty keyword stops paging. Play or download in the dialog passes the video path to
 * DownloadOrPlayCallback.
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
import app.ui.DownloadOrPlayCallback;
import app.ui.SiguaSearchListener;
import app.ui.SiguaSpinnerListener;
import app.ui.VideoDatabase;
import app.cache.util.AppUtils;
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

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiguaActivity extends BaseMvpActivity {
    public RecyclerView listView;

    /**
     * Set once by initData and null until the category query returns. While it is null, no spinner
     * is built.
     */
    public JSONArray categories;
    /**
     * Prefix that showDetailDialog adds to cover paths not starting with "http".
     */
    public static String imgHost = "http://images.example/storage/";

    public Toolbar toolbar;
    public SearchView searchView;
    /**
     * Category id passed to queryVideos. It stays "1" until the spinner listener changes it.
     */
    public String channelId = "1";
    //储存搜索的关键字，用来翻页
    public String keyword = "";
    /**
     * Current page, starting at 1. requestList drops results whose page argument no longer matches
     * this field, and appendItems clears the list when it is 1.
     */
    public int page = 1;
    /**
     * Rows per query. A page with fewer rows still leaves load-more on; only an empty page ends
     * it.
     */
    public int pageSize = 20;
    public SiguaListAdapter adapter;
    /**
     * The list handed to the adapter. appendItems clears and extends this same list before
     * notifying the adapter, so it must not be replaced.
     */
    public List<JSONObject> items = new LinkedList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Uses adapter and listView, so initView must run first.
     */
    @Override
    public void initListener() {
        adapter.setOnLoadMoreListener(() -> {
            Log.i("SiguaActivity", "initListener: loadMore");
            // the search has no further pages: its results are not followed by the category's
            if (!TextUtils.isEmpty(keyword)) {
                adapter.loadMoreEnd();
                return;
            }
            // The pre-increment updates the field before the call, so the page argument equals the
            // field and requestList keeps the result. For example, page 1 becomes 2 and page 2 is
            // queried.
            requestList(channelId, ++page);
        }, listView);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            JSONObject obj = adapter.getItem(position);

            showDetailDialog(obj);
        });
    }
    /**
     * Spinner position i maps to categories[i] because names are added in array order. The first
     * selection comes from the saved "pos" preference, defaulting to 0.
     */
    public final void initCategorySpinner() throws JSONException {
        if(categories!=null) {
            List<String> list = new LinkedList<String>();

            for (int i = 0; i < categories.length(); i++) {
                // getJSONObject throws if an entry is not an object. Inside initData's consumer,
                // RxJava routes that exception to the error toast and no spinner is set.
                JSONObject obj = categories.getJSONObject(i);
                list.add(obj.optString("name"));
            }

            Spinner spinner = findViewById(R.id.spinner);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, android.R.id.text1, list);
            spinner.setAdapter(dataAdapter);
            dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner);

            spinner.setSelection(getPreferences(Context.MODE_PRIVATE).getInt("pos", 0));
            spinner.setOnItemSelectedListener(new SiguaSpinnerListener(this));
        }
    }
    /**
     * For an empty keyword it returns true at once, leaving the list and keyword unchanged.
     * Otherwise it stores the keyword, resets page to 1 and returns false while the database
     * search runs asynchronously.
     */
    public final boolean search(String keyword){
        if(TextUtils.isEmpty(keyword)){
            return true;
        }
        AppUtils.hideKeyboard(this);
        this.keyword = keyword;
        try{

            // Page 1 makes appendItems clear the current list and scroll to the top when the
            // results arrive.
            page = 1;
            // The search runs inside map, so its exceptions reach the toast in the error consumer.
            // The surrounding catch only covers building the chain.
            Observable.just(keyword).map(new Function<String, JSONArray>() {
                @Override
                public JSONArray apply(String keyword) throws Exception {
                    JSONArray array = VideoDatabase.getInstance(App.context).searchVideos(keyword);
                    return array;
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

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * On page 1 it clears the list and scrolls to the top before adding; later pages append. A
     * null result changes nothing, not even the load-more state.
     */
    public final void appendItems(JSONArray res){
        if(res != null) {
            if(page==1){
                listView.scrollToPosition(0);
                items.clear();
            }
            // Any non-empty page keeps load-more on and an empty one ends it. With 20 rows per
            // page, a last page of 7 rows still allows one more request, whose empty result ends
            // loading.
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
     * Starts the category query and the first list query together. Neither waits for the other, so
     * the list can arrive before the spinner exists.
     */
    @Override
    public void initData() {
        //load categories
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) throws Exception {
                JSONArray array = VideoDatabase.getInstance(App.context).getCategory();
                e.onNext(array);
                e.onComplete();
            }
        }).compose(RxTransformers.applySchedulers(this))
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray categoryJson) throws Exception {
                        categories = categoryJson;
                        initCategorySpinner();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });

        // page is still 1 here, so the result clears the list and passes requestList's page check.
        requestList(channelId, page);
    }


    @Override
    public void initView() {
        initToolbar();

        listView = this.findViewById(R.id.listView);

        listView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new SiguaListAdapter(items);
        listView.setAdapter(adapter);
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
        searchView.setOnQueryTextListener(new SiguaSearchListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_downlist:
                // Opens the download list. super is still called for every item so the base class
                // can handle the rest.
                startActivity(M3u8ListActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paired with onResume so the analytics library records when this screen is visible.
     */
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
        // The navigation icon finishes the activity instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Three actions lead to playOrDownload, each after dismissing the dialog: tapping the cover or
     * the play button passes "play", and the download button passes "down".
     */
    public final void showDetailDialog(JSONObject obj){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_sigua_detail);
        PhotoView thumb = dialog.findViewById(R.id.thumb);
        TextView title = dialog.findViewById(R.id.titleTv);

        String url = obj.optString("coverpath");
        // A relative cover path gets imgHost prefixed, so "a/b.jpg" becomes imgHost + "a/b.jpg".
        // Paths starting with "http", which includes "https", and empty paths are used as they
        // are.
        if(!TextUtils.isEmpty(url)&&!url.startsWith("http")){
            url = imgHost + url;
        }

        RequestBuilder<Drawable> rb = Glide.with(App.context).load(url);

        // Keeps both source and decoded images in the disk cache; the gray drawable shows while
        // loading.
        rb.diskCacheStrategy(DiskCacheStrategy.ALL);
        rb.placeholder(R.drawable.gray);
        rb.into(thumb);

        // optString gives "" for a missing title, so trim never sees null.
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
     * The query uses the page argument, but appendItems checks the page field to decide whether to
     * clear. Both callers pass the field; a result that arrives after the field moved on (a reset
     * to page 1 while load-more went to page 2) is dropped, so no page is shown twice.
     */
    public final void requestList(String channelId,int page){
        Log.d("SiguaActivity", "reqList() called with: channelId = [" + channelId + "], page = [" + page + "]");
        // queryVideos runs inside map on the scheduler from applySchedulers, so a database error
        // ends in the toast rather than reaching the caller.
        Observable.just(channelId).map(new Function<String, JSONArray>() {
            @Override
            public JSONArray apply(String channelId) throws Exception {
                JSONArray array = VideoDatabase.getInstance(App.context).queryVideos(channelId,page,pageSize);
                return array;
            }
        }).compose(RxTransformers.applySchedulers(this)).subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray items) throws Exception {
                        if (page == SiguaActivity.this.page) {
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


    /**
     * optString yields "" when there is no videopath. That empty path still goes to
     * DownloadOrPlayCallback together with the type and the whole video object.
     */
    public final void playOrDownload(JSONObject videoInfo,String type){
        Observable.just(videoInfo.optString("videopath")).compose(RxTransformers.applySchedulers(this)).subscribe(new DownloadOrPlayCallback(this,this,type,videoInfo));
    }

    // used by SiguaSearchListener and SiguaSpinnerListener
    public static boolean search(SiguaActivity activity, String keyword) {
        return activity.search(keyword);
    }

    /**
     * An empty keyword lets load-more page through the channel again, because paging stops only
     * while keyword is non-empty.
     */
    public static void setKeyword(SiguaActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static JSONArray getCategories(SiguaActivity activity) {
        return activity.categories;
    }

    /**
     * Only stores the id; the list for it appears once loadVideos is called.
     */
    public static void setCategoryId(SiguaActivity activity, String channelId) {
        activity.channelId = channelId;
    }

    public static String getCategoryId(SiguaActivity activity) {
        return activity.channelId;
    }

    /**
     * requestList keeps a result only when its page equals this field, so set the page before
     * calling loadVideos with the same value.
     */
    public static void setPage(SiguaActivity activity, int page) {
        activity.page = page;
    }

    public static int getPage(SiguaActivity activity) {
        return activity.page;
    }

    public static void loadVideos(SiguaActivity activity, String channelId, int page) {
        activity.requestList(channelId, page);
    }
}
