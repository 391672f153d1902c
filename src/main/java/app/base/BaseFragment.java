package app.base;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * A fragment that is a LifecycleProvider, so its Rx chains can be bound to it.
 */
public class BaseFragment extends RxFragment {
}
