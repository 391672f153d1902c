/*
 * Shows the channels from a JSON array string, passed as the "json" argument, in a divided
 * vertical list with an ad footer under the rows. newInstance stores the string, and initView
 * builds the list, adapter and footer. initData parses the array into channelList, which the
 * adapter shows and the click handler indexes into. Tapping a row opens a play fragment with that
 * row's name and url, and LoadMoreScrollListener reloads the footer ad when scrolling stops at the
 * end.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdController;
import app.cache.util.AppUtils;
import app.cache.util.ListDivider;
import common.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ss.cat.App;
import com.svo.tp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListFragment extends BaseWebFragment {

    /**
     * This same list object is given to LiveChannelAdapter, and initData refills it in place.
     */
    private ArrayList<JSONObject> channelList = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private RecyclerView liveRecycler;

    /**
     * Lets LoadMoreScrollListener reach the private adapter so it can read the item count.
     */
    public static BaseQuickAdapter getAdapter(LiveListFragment fragment) {
        return fragment.adapter;
    }

    public static LiveListFragment newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("json", json);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        liveRecycler = rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        liveRecycler.setLayoutManager(layoutManager);
        ListDivider.Builder builder = new ListDivider.Builder(App.context);
        // Padding is 8 dp converted to pixels, while the divider size of 1 is passed without
        // conversion.
        builder.setPadding(DensityUtils.dip2px(App.context, 8));
        builder.setDividerSize(1);
        builder.setColor(Color.LTGRAY);
        builder.setIncludeLast(true);
        ListDivider dividerDecoration = builder.build();
        liveRecycler.addItemDecoration(dividerDecoration);

        adapter = new LiveChannelAdapter(this, R.layout.item_tv_live, channelList);
        liveRecycler.setAdapter(adapter);

        // 底部广告
        LinearLayout footerLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(params);
        adapter.addFooterView(footerLayout);
        new AdController(getActivity()).loadAd(footerLayout);

        liveRecycler.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager, footerLayout));
    }

    @Override
    public void initData() {
        // The arguments must be set, as newInstance does. The list is cleared first, so a JSON
        // error leaves it empty, and elements that are not objects are added as null.
        String json = getArguments().getString("json");

        try {
            channelList.clear();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                channelList.add(array.optJSONObject(i));
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners() {
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            JSONObject item = channelList.get(position);
            // A missing key gives "" from optString, and the second argument to showPlayFragment
            // is always empty.
            String link = item.optString("url");
            String title = item.optString("name");

            AppUtils.showPlayFragment(getChildFragmentManager(), title, "", link);
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_list;
    }
}
