package app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.Glide;
import b.c.a.a.a.BaseQuickAdapter;
import b.c.a.a.a.BaseViewHolder;

import com.ss.cat.App;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Binds channel JSON rows, using "name" as the label and "icon" as the image.
 */
public class LiveChannelAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

	LiveListFragment fragment;

	public LiveChannelAdapter(LiveListFragment fragment, int layoutResId, List data) {
		super(layoutResId, data);
		this.fragment = fragment;
	}

	@Override
	public void convert(BaseViewHolder helper, JSONObject entity) {
		// optString yields "" for absent keys, so the text and image URL are never null.
		String title = entity.optString("name");
		String link = entity.optString("url");
		String imgUrl = entity.optString("icon");
		TextView titleTv = helper.Tc(R.id.nameTv);
		titleTv.setText(title);

		ImageView img = helper.Tc(R.id.img);
		Glide.with(App.context).load(imgUrl)
				.error_2(R.drawable.ic_live_tv)
				.i(img);
	}
}
