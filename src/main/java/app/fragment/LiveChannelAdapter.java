/*
 * Binds each channel JSON object to a row: "name" goes to nameTv, and the "icon" URL is loaded by
 * Glide into the image, which shows ic_live_tv if the load fails.
 */
package app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.ss.cat.App;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

public class LiveChannelAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

	LiveListFragment fragment;

	/**
	 * data is a raw List, and each element must be a JSONObject for convert to accept it.
	 */
	public LiveChannelAdapter(LiveListFragment fragment, int layoutResId, List data) {
		super(layoutResId, data);
		this.fragment = fragment;
	}

	@Override
	public void convert(BaseViewHolder helper, JSONObject entity) {
		String title = entity.optString("name");
		String imgUrl = entity.optString("icon");
		TextView titleTv = helper.getView(R.id.nameTv);
		titleTv.setText(title);

		ImageView img = helper.getView(R.id.img);
		Glide.with(App.context).load(imgUrl)
				.error(R.drawable.ic_live_tv)
				.into(img);
	}
}
