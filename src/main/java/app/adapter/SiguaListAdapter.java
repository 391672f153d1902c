/*
 * Binds each JSON object in the list to an item_sigua_list row. Its trimmed "title" goes to a 13sp
 * text view capped at two lines, and its "coverpath", when non-empty, is loaded into the thumbnail
 * by Glide with full disk caching and a gray placeholder.
 */
package app.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ss.cat.App;
import com.ss.cat.sigua.SiguaActivity;
import com.svo.tp.R;

import java.util.List;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.json.JSONObject;

public class SiguaListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public SiguaListAdapter(List<JSONObject> lists) {
        super(R.layout.item_sigua_list, lists);
    }

    @Override
    public void convert(final BaseViewHolder helper, JSONObject entity) {
        final TextView titleTv = helper.getView(R.id.titleTv);
        titleTv.setMaxLines(2);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleTv.setText(entity.optString("title").trim());

        ImageView img = helper.getView(R.id.thumb);
        String coverPath = entity.optString("coverpath");
        // An empty coverpath makes no Glide request, so the image view is left as it was.
        if (!TextUtils.isEmpty(coverPath)){
            // Relative paths get SiguaActivity.imgHost in front, while any value starting with
            // "http", including "https", is used as it is.
            if (!coverPath.startsWith("http"))
                coverPath = SiguaActivity.imgHost + coverPath;

            Glide.with(App.context).load(coverPath)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.gray)
                .into(img);
        }
    }
}
