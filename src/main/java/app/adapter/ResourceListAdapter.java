/*
 * Binds raw JSON resources into result rows. Glide loads "thumb" with a gray placeholder, "name"
 * becomes the title, and tapping the thumbnail opens the detail screen for the entry's "url".
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.cat.App;
import com.ss.cat.activity.detail.DetailActivity;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

public class ResourceListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public ResourceListAdapter(List<JSONObject> data) {
        super(R.layout.item_res_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        ImageView thumbView = helper.getView(R.id.thumb);
        RequestBuilder<Drawable> builder = Glide.with(App.context).load(item.optString("thumb"));
        builder.placeholder(R.drawable.gray);
        builder.into(thumbView);

        TextView tagView = helper.getView(R.id.tagTv);
        // These rows never carry a tag, so the tag is always cleared to avoid leftovers on
        // recycled views.
        tagView.setText("");

        TextView titleView = helper.getView(R.id.titleTv);
        titleView.setText(item.optString("name"));

        // A new listener is set on each bind and replaces the one left from the previous item.
        thumbView.setOnClickListener(new ResourceClickListener(item));
    }

    class ResourceClickListener implements View.OnClickListener {

        public JSONObject entity;

        public ResourceClickListener(JSONObject entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // Only the URL and a title extra are passed here; unlike the ListEntity lists, no
            // entity extra reaches DetailActivity.
            String link = entity.optString("url");
            String name = entity.optString("name");
            Intent intent = new Intent(mContext, DetailActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("title", name);
            mContext.startActivity(intent);
        }
    }

}
