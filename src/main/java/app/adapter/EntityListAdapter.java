/*
 * Binds ListEntity items into result rows. Glide loads the thumbnail URL with a gray placeholder,
 * and the tag and title go into their text views. Views are recycled, so every field is rewritten
 * on each bind, including the empty cases.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.cat.App;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import java.util.List;

public class EntityListAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    public EntityListAdapter(List<ListEntity> data) {
        super(R.layout.item_res_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        ImageView thumbView = helper.getView(R.id.thumb);
        String thumb = item.getThumb();
        // Empty thumbs skip loading and clear what a recycled row showed.
        if (!TextUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> builder = Glide.with(App.context).load(thumb);
            // The gray drawable is shown while the remote image is still loading.
            builder.placeholder(R.drawable.gray);
            builder.into(thumbView);
        } else {
            Glide.with(App.context).clear(thumbView);
        }

        TextView tagView = helper.getView(R.id.tagTv);
        // An empty tag writes "" rather than skipping the view, so a recycled row does not keep
        // the previous item's tag.
        if (!TextUtils.isEmpty(item.getTag())) {
            tagView.setText(item.getTag());
        } else {
            tagView.setText("");
        }

        ((TextView) helper.getView(R.id.titleTv)).setText(item.getTitle());
    }
}
