/*
 * Contract for loading one page of list entries of a given type as an observable.
 */
package app.list;

import app.mvp.BaseModel;

import io.reactivex.Observable;

import com.ss.cat.model.entity.ListEntity;

import java.util.List;

public interface ListModel extends BaseModel {
    Observable<List<ListEntity>> loadList(String type, int pageNum);
}
