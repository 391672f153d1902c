/*
 * Shows one channel's entries page by page. The type comes from the intent, page 1 loads at start,
 * and each load-more request asks the presenter for the next page. The presenter answers through
 * showList, which replaces the list for page 1 and appends otherwise. Paging ends at an empty page
 * or at the page count stored in preferences. Picture-set entries open the picture browser, and
 * every other entry opens the detail screen.
 */
package com.ss.cat.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EntityListAdapter;
import app.list.ListPresenter;
import app.list.ListView;
import app.parse.VideoParser;
import app.ui.listeners.ResListScrollListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.ss.cat.activity.detail.DetailActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表：按 type 分页加载，上拉加载下一页
 */
public class ResListActivity extends BaseMvpActivity<ListPresenter> implements ListView, BaseQuickAdapter.RequestLoadMoreListener {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public EntityListAdapter adapter;
    public String type;
    /**
     * The last page requested; load-more raises it before asking, and a failed later page lowers
     * it again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_res_list;
    }

    @Override
    public ListPresenter createPresenter() {
        return new ListPresenter();
    }

    @Override
    public void handleIntent(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EntityListAdapter(new ArrayList<>());
        // Reaching the end of the list calls onLoadMoreRequested on this activity.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        LinearLayout adLl = findViewById(R.id.adLl);
        recyclerView.addOnScrollListener(new ResListScrollListener(this, adLl));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ListEntity entity = adapter.getItem(position);
            // as in FavoriteListAdapter: type "20" is a picture set
            if ("20".equalsIgnoreCase(entity.getType())) {
                new VideoParser(this).browsePics(entity.getLink(), entity.getTitle());
                return;
            }
            Intent intent = new Intent(this, DetailActivity.class);
            // The entity is passed whole, since it is Serializable, and its link goes along as the
            // url.
            intent.putExtra("entity", entity);
            intent.putExtra("url", entity.getLink());
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        presenter.loadList(type, page);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadList(type, ++page);
    }

    @Override
    public void showList(List<ListEntity> result, int pageNum) {
        if (pageNum == 1) {
            adapter.setNewData(result);
        } else {
            adapter.addData(result);
        }
        // VideoParser.parseList 记下的最大页码
        int pageCount = getSharedPreferences("page", Context.MODE_PRIVATE).getInt(type, 1);
        if (result.isEmpty() || pageNum >= pageCount) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    // a failed page: the footer says so and a tap on it asks for the same page again
    @Override
    public void showMsg(String state, String msg) {
        super.showMsg(state, msg);
        // A failed first page only shows the message, because there is no earlier page to fall
        // back to.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }
}
