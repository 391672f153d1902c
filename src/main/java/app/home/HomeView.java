/*
 * Screen callbacks that the home observers call with sections, channels, ads and applied
 * parameters.
 */
package app.home;

import app.mvp.MvpView;

import com.ss.cat.model.entity.MySection;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HomeView extends MvpView{

    void showHomeList(List<MySection> list);

    void showHeadView(JSONArray array);

    void showGameList(JSONArray array);

    void showParams(JSONObject jsonObject);
}
