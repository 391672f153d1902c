/*
 * Binds JSON entries into grid rows that show the "name" field as the title and pick a thumbnail
 * by keywords in that title. The first matching keyword wins. Titles with none of the keywords
 * take a drawable id read from the "icon" field.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

public class CrackAppAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public CrackAppAdapter(List<JSONObject> data) {
        super(R.layout.item_home_pojie, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        String title = item.optString("name");

        helper.setText(R.id.titleTv, title);

        ImageView thumbView = helper.getView(R.id.thumb);
        // Keyword order matters: a title containing both the first and the second keyword gets the
        // first image.
        if (title.contains("风行")) {
            thumbView.setImageResource(R.mipmap.fengxing);
        } else if (title.contains("1905")) {
            thumbView.setImageResource(R.mipmap.m1905);
        } else if (title.contains("排行")) {
            // The bundled image is set first, then Glide loads the "icon" URL into the same view
            // and replaces it once the load finishes.
            thumbView.setImageResource(R.mipmap.m1905);
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(item.optString("icon", ""));
            builder.into(thumbView);
        } else {
            // Here "icon" is read as a resource id, not a URL. A missing or non-numeric field
            // falls back to the default mipmap.
            thumbView.setImageResource(item.optInt("icon", R.mipmap.iqiyi));
        }
    }
}
