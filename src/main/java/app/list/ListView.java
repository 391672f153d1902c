/*
 * Defines the view callback that a list screen's presenter calls with the loaded entries.
 */
package app.list;

import app.mvp.MvpView;

import com.ss.cat.model.entity.ListEntity;

import java.util.List;

public interface ListView extends MvpView{
    /**
     * Receives the loaded entries and the number they were requested with.
     */
    void showList(List<ListEntity> result, int pageNum);
}
