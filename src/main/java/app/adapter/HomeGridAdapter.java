/*
 * Home grid of category tiles. Each JSON entry's "title" is shown and mapped by keyword to one of
 * several bundled icons.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.svo.tp.R;

import java.util.List;

import org.json.JSONObject;

public class HomeGridAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public HomeGridAdapter(List<JSONObject> data) {
        super(R.layout.item_home_grid, data);
    }

    // Picks the thumbnail icon from keywords in the title
    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        String title = item.optString("title");

        helper.setText(R.id.titleTv, title);

        // The checks run in order and the first match wins. A title containing both a film keyword
        // and a TV keyword gets the film icon, and titles that match no keyword also fall back to
        // the film icon.
        if (title.contains("电影") || title.contains("大片") || title.contains("影片")) {
            helper.setImageResource(R.id.thumb, R.mipmap.film);
        } else if (title.contains("电视") || title.contains("连续剧")) {
            helper.setImageResource(R.id.thumb, R.mipmap.lianxuju);
        } else if (title.contains("综艺")) {
            helper.setImageResource(R.id.thumb, R.mipmap.zongyi);
        } else if (title.contains("动漫")) {
            helper.setImageResource(R.id.thumb, R.mipmap.carton);
        } else if (title.contains("午夜") || title.contains("恐怖")) {
            helper.setImageResource(R.id.thumb, R.mipmap.kongbu);
        } else if (title.contains("美女") || title.contains("图") || title.contains("影视") || title.contains("破解")) {
            helper.setImageResource(R.id.thumb, R.mipmap.meitu);
        } else {
            helper.setImageResource(R.id.thumb, R.mipmap.film);
        }
    }
}
