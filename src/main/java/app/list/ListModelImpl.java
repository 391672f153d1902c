/*
 * Runs VideoParser.parseList for one type and page inside an Observable, emitting the list and
 * then completing.
 */
package app.list;

import app.mvp.EmptyModel;
import app.parse.VideoParser;

import io.reactivex.Observable;

import com.ss.cat.model.entity.ListEntity;

import java.util.LinkedList;
import java.util.List;

public class ListModelImpl extends EmptyModel implements ListModel {

    @Override
    public Observable<List<ListEntity>> loadList(String type, int pageNum) {
        return Observable.create(emitter -> {
            try {
                LinkedList<ListEntity> result = VideoParser.parseList(type, pageNum);
                // A null parse result becomes an error with a fixed message, and thrown exceptions
                // are printed and then forwarded, so a subscriber gets either one list or one
                // error.
                if (result != null)  {
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("未知错误"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }
}
