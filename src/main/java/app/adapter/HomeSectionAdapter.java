/*
 * Home screen section list. Header rows show a section name, and each content row holds a
 * horizontal RecyclerView of that section's ListEntity items. The raw BaseSectionQuickAdapter
 * hands items over as Object or SectionEntity, so both binding paths cast to MySection before use.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ss.cat.model.entity.ListEntity;
import com.ss.cat.model.entity.MySection;
import com.svo.tp.R;

import java.util.List;

public class HomeSectionAdapter extends BaseSectionQuickAdapter {

    public HomeSectionAdapter(List<MySection> data) {
        // Following the library's constructor order, the first id is the content row layout and
        // the second is the header layout.
        super(R.layout.item_rv, R.layout.item_home_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindInnerList(helper, (MySection) item);
    }

    public void bindHeader(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.typeNameTv, item.header);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SectionEntity item) {
        MySection section = (MySection) item;
        bindHeader(helper, section);
    }

    // Each section shows its entries in a horizontal list
    public void bindInnerList(BaseViewHolder helper, MySection item) {
        // The section's payload t is expected to be a List of ListEntity, and the cast is
        // unchecked.
        List<ListEntity> list = (List<ListEntity>) item.t;
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and a new InnerGridAdapter are built on every bind, so a recycled
        // row never shows the previous section's list. Passing this gives the inner adapter a
        // reference to the section adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        InnerGridAdapter adapter = new InnerGridAdapter(this, R.layout.item_home_inner_grid, list);
        recyclerView.setAdapter(adapter);
    }
}
