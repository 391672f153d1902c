/*
 * Binds a list of JSON objects to rows of the given layout, writing each object's title string
 * into the nameTv text view.
 */
package app.web;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

public class TitleAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private final VideoParseDialog videoParseDialog;

    public TitleAdapter(VideoParseDialog videoParseDialog, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.videoParseDialog = videoParseDialog;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.nameTv, item.optString("title"));
    }
}
