/*
 * Provides one reusable ObservableTransformer for threading and lifecycle binding, applied with
 * compose.
 */
package app.rx;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler, delivers on the main thread and, given a provider, ends
 * the chain with its lifecycle.
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers(LifecycleProvider<?> provider) {
        return upstream -> {
            upstream = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // A null provider leaves the chain unbound. Otherwise bindToLifecycle ends the chain
            // at the provider's matching teardown event.
            return provider == null ? upstream : upstream.compose(provider.<T>bindToLifecycle());
        };
    }
}
