/*
 * Lists saved favorites with rounded, center-cropped thumbnails and wires its own clicks only when
 * the owner has not registered adapter-level listeners. A tap opens either the picture browser or
 * the detail screen, depending on the entity type. A long press, when enabled, asks for
 * confirmation and then passes the entity and this adapter on to a delete listener. Thumbnail
 * loading and tag clearing follow the same recycling rules as the other result lists.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.util.RoundedCornersTransformation;
import app.parse.VideoParser;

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

public class FavoriteListAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    /**
     * Off by default. It only affects rows bound after it is set; rows bound while it is off have
     * no long-press deletion.
     */
    public boolean longClickEnabled;

    public FavoriteListAdapter(List<ListEntity> data) {
        super(R.layout.item_res_list, data);
    }

    /**
     * Static accessor that exposes the adapter's protected mContext to code that only holds the
     * adapter.
     */
    public static Context getMenuContext(FavoriteListAdapter adapter) {
        return adapter.mContext;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        ImageView thumbView = helper.getView(R.id.thumb);
        String thumb = item.getThumb();
        if (!TextUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> builder = Glide.with(App.context).load(thumb);
            builder.placeholder(R.drawable.gray);
            // CenterCrop runs before the rounding, so the corners are cut on the already cropped
            // image. 8 is the corner value passed to the transformation.
            builder.transform(new CenterCrop(), new RoundedCornersTransformation(App.context, 8));
            builder.into(thumbView);
        } else {
            Glide.with(App.context).clear(thumbView);
        }

        TextView tagView = helper.getView(R.id.tagTv);
        if (!TextUtils.isEmpty(item.getTag())) {
            tagView.setText(item.getTag());
        } else {
            tagView.setText("");
        }

        ((TextView) helper.getView(R.id.titleTv)).setText(item.getTitle());

        // Own click handlers are only set when no listener was registered on the adapter
        if (getOnItemClickListener() == null) {
            thumbView.setOnClickListener(new ItemClickHandler(item));
        }

        // Both conditions must hold. Otherwise the listener is set to null, so a recycled view
        // never keeps a delete handler from an earlier bind.
        if (longClickEnabled && getOnItemLongClickListener() == null) {
            thumbView.setOnLongClickListener(new LongClickDeleteListener(item));
        } else {
            thumbView.setOnLongClickListener(null);
        }
    }


    /**
     * Captures the entity bound when the handler is created, so a tap acts on that row's item.
     * Each bind installs a fresh handler.
     */
    public class ItemClickHandler implements View.OnClickListener {
        public ListEntity entity;

        public ItemClickHandler(ListEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            final String url = entity.getLink();
            final String title = entity.getTitle();
            // Type "20", compared case-insensitively, goes to the picture browser. That path casts
            // mContext to Activity, so the adapter must be attached from an Activity context.
            // Every other type opens DetailActivity with the entity and its link as extras.
            if ("20".equalsIgnoreCase(entity.getType())) {
                new VideoParser((Activity) mContext).browsePics(url, title);
            } else {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("entity", entity);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Long-press handler for one favorite. The adapter field captures the outer adapter, so
     * whoever receives this listener can reach both the entity and the list.
     */
    class LongClickDeleteListener implements View.OnLongClickListener {

        public ListEntity entity;
        public FavoriteListAdapter adapter = FavoriteListAdapter.this;

        public LongClickDeleteListener(ListEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean onLongClick(View view) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("提示");
            dialog.setMessage("要删除此篇收藏吗？");
            // The positive button receives this listener, which carries the entity and the
            // adapter. The negative button only dismisses the dialog.
            dialog.setPositiveButton("删除", new DeleteClickListener(this));
            dialog.setNegativeButton("取消", null);
            dialog.show();
            // Returning true consumes the long press, so no normal click fires after it.
            return true;
        }
    }


}
