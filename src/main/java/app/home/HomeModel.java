/*
 * Contract for fetching the raw home page HTML as an observable string.
 */
package app.home;

import app.mvp.BaseModel;

import io.reactivex.Observable;

public interface HomeModel extends BaseModel {
    Observable<String> getHomePage();
}
