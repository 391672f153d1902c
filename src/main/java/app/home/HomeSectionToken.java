/*
 * Gson type token for List<MySection>; subclassing keeps the generic element type readable at
 * runtime.
 */
package app.home;

import com.google.gson.reflect.TypeToken;
import com.ss.cat.model.entity.MySection;

import java.util.List;

public class HomeSectionToken extends TypeToken<List<MySection>> {

    private final HomePresenter presenter;

    public HomeSectionToken(HomePresenter presenter) {
        this.presenter = presenter;
    }
}
