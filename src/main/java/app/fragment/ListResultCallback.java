package app.fragment;

import app.observer.BaseObserver;
import app.cache.util.ToastUtils;
import app.mvp.MvpView;

import com.ss.cat.model.entity.ListEntity;

import java.util.List;

/**
 * Appends each page of results to the host list for load-more paging.
 */
public class ListResultCallback extends BaseObserver<List<ListEntity>> {
    private final ChannelListFragment host;

    public ListResultCallback(ChannelListFragment host, MvpView view) {
        super(view);
        this.host = host;
    }

    @Override
    public void onFailure(String code, String msg, boolean netError) {
        ToastUtils.showShortToast(msg);
        host.getAdapter().loadMoreFail();
    }

    @Override
    public void onSuccess(List<ListEntity> entities) {
        // A null or empty page ends paging via loadMoreEnd. A failure toasts and marks the page
        // failed, so a tap on the footer asks again.
        if (entities != null && entities.size() > 0) {
            host.getDataList().addAll(entities);
            host.getAdapter().notifyDataSetChanged();
            host.getAdapter().loadMoreComplete();
        } else {
            host.getAdapter().loadMoreEnd();
        }
    }
}
