/*
 * Lists the DLNA devices that DlnaManager holds and lets the user tap one to make it the selected
 * device. initView must run before initData and initListener, since they use the views it assigns.
 * A swipe or a RefreshEvent calls startDeviceSearch, which starts a PlayManager search and a
 * 20-second timer that stops the spinner. Each DeviceEvent redraws the list and calls
 * syncSelectedDevice, which keeps a valid selection, stops the spinner once devices exist and
 * cancels the stored timer.
 */
package app.dlna.ui;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseMvpFragment;
import app.cache.util.ListDivider;
import app.cache.util.ToastUtils;
import app.mvp.BasePresenter;
import app.rx.RxTransformers;
import common.util.DensityUtils;
import app.util.NetworkUtils;
import cast.event.DeviceEvent;
import cast.event.RefreshEvent;
import cast.entity.DeviceItem;
import cast.manager.DlnaManager;
import cast.manager.PlayManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.ss.cat.App;
import com.svo.tp.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class DlnaDevicesFragment extends BaseMvpFragment {
    /**
     * Holds whatever list DlnaManager.getDeviceList returns; the adapter is built on that same
     * reference, and the notify calls here redraw it.
     */
    public List<DeviceItem> deviceList;
    public SwipeRefreshLayout refreshLayout;
    public DeviceListAdapter adapter;
    /**
     * The most recent search timer. It is set on subscribe and disposed in syncSelectedDevice.
     */
    public Disposable disposable;
    public RecyclerView recyclerView;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the screen talks to DlnaManager and PlayManager directly.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dlna_devices;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.localRv);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner shows from the start and is cleared by syncSelectedDevice or by the search
        // timer.
        refreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        ListDivider.Builder builder = new ListDivider.Builder(App.context);
        // 8 dp is converted to pixels for the divider inset.
        builder.setPadding(DensityUtils.dip2px(App.context, 8.0F));
        builder.setDividerSize(1.0F);
        builder.setColor(Color.LTGRAY);
        builder.setIncludeLast(true);
        ListDivider listDivider = builder.build();

        recyclerView.addItemDecoration(listDivider);
    }

    @Override
    public void initData() {
        deviceList = DlnaManager.getInstance().getDeviceList();
        adapter = new DeviceListAdapter(deviceList);
        // A tap stores the item as the selection and redraws every row, so the old selection's
        // checkbox is hidden as well.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            DeviceItem deviceItem = adapter.getItem(position);
            // A null item is reported to the user as a removed device.
            if (deviceItem == null) {
                ToastUtils.showShortToast("设备已移除");
            } else {
                DlnaManager.getInstance().setSelectedDevice(deviceItem);
                ToastUtils.showLongToast("选择了设备 " + deviceItem.getDevice().getDetails().getFriendlyName());
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
        // Chooses a default selection at once if devices are already known.
        syncSelectedDevice();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initListener() {
        // The swipe shows the spinner itself, so only the search is started here.
        refreshLayout.setOnRefreshListener(() -> startDeviceSearch());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DeviceEvent event) {
        adapter.notifyDataSetChanged();
        syncSelectedDevice();
    }

    public void onResume() {
        super.onResume();
        // This is only a warning; the screen keeps working off Wi-Fi.
        if (!NetworkUtils.isWifiConnected(App.context)) {
            ToastUtils.showLongToast("请确保手机与电视在同一wifi下");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Guards against refreshLayout not yet being assigned when the event arrives.
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(true);
        }
        startDeviceSearch();
    }

    /**
     * Makes the selection point at an item in the current list, redraws that row, and may stop the
     * spinner and cancel the timer.
     */
    public final void syncSelectedDevice() {
        DeviceItem selectedDevice = DlnaManager.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            // With no selection, the first device becomes the default.
            if (this.deviceList.size() > 0) {
                DlnaManager.getInstance().setSelectedDevice(this.deviceList.get(0));
                this.adapter.notifyItemChanged(0);
            }
        } else if (this.deviceList.size() > 0) {
            // Stays 0 when the selected device is not found. For example, with list [A, B, C], a
            // selected B gives 1, while a selected D falls back to A at 0.
            int index = 0;

            for (int i = 0; i < this.deviceList.size(); ++i) {
                // Identities are matched by their string forms, ignoring case.
                if (this.deviceList.get(i).getDevice().getIdentity().toString()
                        .equalsIgnoreCase(selectedDevice.getDevice().getIdentity().toString())) {
                    index = i;
                    break;
                }
            }

            // Stores the list's own item, so the adapter's equals check matches that row.
            DlnaManager.getInstance().setSelectedDevice(this.deviceList.get(index));
            this.adapter.notifyItemChanged(index);
        }

        // The spinner stops once rows exist, or when there is no Wi-Fi to search on. Otherwise it
        // keeps spinning.
        if (adapter.getItemCount() > 0 || !NetworkUtils.isWifiConnected(App.context)) {
            this.refreshLayout.setRefreshing(false);
        }

        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    /**
     * Each call starts a new search and a 20-second timer that stops the spinner when it fires;
     * the timer's disposable replaces the stored one.
     */
    public final void startDeviceSearch() {
        PlayManager.getInstance().startSearch();
        Observable
                .timer(20L, TimeUnit.SECONDS)
                .compose(RxTransformers.applySchedulers(this))
                .doOnSubscribe(disposable -> this.disposable = disposable)
                .subscribe(aLong -> {
                    if (this.refreshLayout != null) {
                        this.refreshLayout.setRefreshing(false);
                    }
                });
    }
}
