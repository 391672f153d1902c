/*
 * Shows text labels, each paired with an icon from a parallel array of drawable ids.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.svo.tp.R;

import java.util.Arrays;

public class IconTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int[] logoResIds;

    public IconTextAdapter(String[] data, int[] resIds) {
        super(R.layout.item_media_list, Arrays.asList(data));
        this.logoResIds = resIds;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.titleTv, item);
        // The label at index i pairs with resIds[i], so resIds must be at least as long as data.
        helper.setImageResource(R.id.logoIv, logoResIds[helper.getLayoutPosition()]);
    }
}
