/*
 * Binds history JSON records into rows that show the title, a relative time derived from the
 * "time" field and an optional info line.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.cache.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.svo.tp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class HistoryAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public HistoryAdapter(ArrayList<JSONObject> data) {
        super(R.layout.item_history, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        String info = item.optString("info");
        TextView infoView = helper.getView(R.id.infoTv);
        // Empty or missing info collapses the line with GONE so it takes no space. The else branch
        // restores visibility for recycled rows.
        if (TextUtils.isEmpty(info)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.titleTv, item.optString("title"));
        // optLong returns 0 when "time" is missing or not numeric, so such records are formatted
        // from 0.
        helper.setText(R.id.timeTv, AppUtils.formatRelativeTime(item.optLong("time")));
        helper.setText(R.id.infoTv, info);
    }
}
