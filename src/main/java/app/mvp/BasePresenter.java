/*
 * Base presenter that creates its model in the constructor and holds the view between attachView
 * and detachView. detachView also clears any subscriptions collected in disposables.
 */
package app.mvp;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<M extends BaseModel, V extends MvpView> implements Presenter<V>
{
	public V mView;
	public M model;
	public CompositeDisposable disposables;

	public BasePresenter()
	{
		// createModel runs from the superclass constructor, before subclass fields are
		// initialised, so it must not depend on them.
		model = createModel();
	}

	public abstract M createModel();

	public void attachView(V v)
	{
		mView = v;
	}

	public M getModel() {
		return model;
	}

	public V getView()
	{
		return mView;
	}

	public void detachView()
	{
		clearDisposables();
		mView = null;
	}

	public <T> LifecycleProvider<T> getLifecycleView()
	{
		// Returns null unless the attached view is an RxLifecycle provider, such as an RxFragment.
		if (mView != null && mView instanceof LifecycleProvider)
		{
			return (LifecycleProvider<T>) mView;
		}

		return null;
	}

	/**
	 * 可以通过此方法直接取消所有可能存在相关订阅
	 */
	public void clearDisposables()
	{
		if (disposables != null)
		{
			disposables.clear();
		}
	}
}
