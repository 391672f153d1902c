/*
 * Lists download task records with a title, a progress percent, a state label and a thumbnail. A
 * full bind goes through convert. A partial rebind carrying the "changeProgress" payload rewrites
 * only the progress and state texts and leaves the title and thumbnail untouched.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import app.db2.TaskRecord;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.cat.App;
import com.svo.tp.R;

import java.util.List;

public class M3u8TaskAdapter extends BaseQuickAdapter<TaskRecord, BaseViewHolder> {

    public M3u8TaskAdapter(List<TaskRecord> data) {
        super(R.layout.item_m3u8_list, data);
    }

    // A "changeProgress" payload only refreshes the progress and state texts
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list never falls through to a full bind. Only a first payload equal
        // to "changeProgress" updates anything; any other payload leaves the row as it was.
        if(payloads.size() > 0) {
            if(payloads.get(0).equals("changeProgress")){
                TaskRecord item = getItem(position);
                holder.setText(R.id.progressTv, item.downloadInfo.progress + "%");
                // 100 or more counts as done. For example, progress 100 shows "100%" with the
                // completed label, while 57 shows "57%" with the downloading label.
                if (item.downloadInfo.progress >= 100) {
                    holder.setText(R.id.tagTv, "已完成");
                } else {
                    holder.setText(R.id.tagTv, "下载中");
                }
            }
        } else {
            // An empty payload list delegates to the two-argument overload, which performs the
            // full bind.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TaskRecord item) {
        TextView titleView = helper.getView(R.id.titleTv);
        titleView.setMaxLines(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The title must be non-null; trim drops surrounding whitespace.
        titleView.setText(item.title.trim());

        // Live download info takes precedence over the stored status string.
        if (item.downloadInfo != null) {
            helper.setText(R.id.progressTv, item.downloadInfo.progress + "%");

            if (item.downloadInfo.progress >= 100) {
                helper.setText(R.id.tagTv, "已完成");
            } else {
                helper.setText(R.id.tagTv, "下载中");
            }
        } else {
            helper.setText(R.id.progressTv, "");
            // Status "0" means not started, "1" means downloading, and any other non-empty value
            // means completed. An empty status leaves the label untouched.
            if (!TextUtils.isEmpty(item.status)) {
                if (item.status.equals("0")) {
                    helper.setText(R.id.tagTv, "未开始");
                } else if (item.status.equals("1")) {
                    helper.setText(R.id.tagTv, "下载中");
                } else {
                    helper.setText(R.id.tagTv, "已完成");
                }
            }
        }

        ImageView thumbView = helper.getView(R.id.thumb);
        String thumb = item.thumb;
        if (!TextUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> builder = Glide.with(App.context).load(thumb);
            builder.skipMemoryCache(false);
            // Keeps the memory cache in use and stores both the source and the transformed image
            // on disk.
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.placeholder(R.drawable.gray);
            builder.into(thumbView);
        }

    }

}
