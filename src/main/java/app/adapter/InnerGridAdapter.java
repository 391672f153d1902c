/*
 * Binds one section's ListEntity items into horizontal cards with a rounded thumbnail, tag and
 * title, and opens the detail screen when a thumbnail is tapped. The home section adapter creates
 * it and is kept in a final field.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.util.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.cat.App;
import com.ss.cat.activity.detail.DetailActivity;
import com.ss.cat.model.entity.ListEntity;
import com.svo.tp.R;

import java.util.List;

public class InnerGridAdapter  extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    private final HomeSectionAdapter sectionAdapter;

    /**
     * data is a raw List. Callers pass ListEntity items, and binding assumes that type.
     */
    public InnerGridAdapter(HomeSectionAdapter sectionAdapter, int layoutResId, List data) {
        super(layoutResId, data);
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public void convert(BaseViewHolder helper, final ListEntity item) {
        ImageView thumbView = helper.getView(R.id.thumb);
        String thumb = item.getThumb();
        if (!TextUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> builder = Glide.with(App.context).load(thumb);
            builder = builder.placeholder(R.drawable.gray);
            // The image is center-cropped and then its corners are rounded with 5 as the corner
            // value. The reassignments keep the instance each builder call returns.
            builder = builder.transform(new CenterCrop(), new RoundedCornersTransformation(App.context, 5));
            builder.into(thumbView);
        }

        // An empty tag writes "" so recycled cards do not show an old tag.
        TextView tagView = helper.getView(R.id.tagTv);
        if (!TextUtils.isEmpty(item.getTag())) {
            tagView.setText(item.getTag());
        } else {
            tagView.setText("");
        }

        ((TextView) helper.getView(R.id.titleTv)).setText(item.getTitle());

        // The lambda captures the final item, so each tap opens the entity that was bound in this
        // pass.
        thumbView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DetailActivity.class);
            // The NEW_TASK flag lets startActivity succeed even when mContext is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", item);
            intent.putExtra("url", item.getLink());
            mContext.startActivity(intent);
        });
    }

}
