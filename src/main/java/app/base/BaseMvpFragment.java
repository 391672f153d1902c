/*
 * Base fragment that ties a presenter and an optional EventBus subscription to the fragment
 * lifecycle. onCreateView inflates the layout once and reuses it. onViewCreated then creates and
 * attaches the presenter and runs the subclass's initView, initListener and initData in that
 * order. onDestroy detaches the presenter and unregisters from EventBus. Loading calls go to the
 * host activity, and messages become a short toast.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.util.ToastUtils;
import app.mvp.BasePresenter;
import app.mvp.MvpView;

import com.qunxun.baselib.base.BaseActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMvpFragment<P extends BasePresenter> extends RxFragment implements MvpView
{
	public View rootView;
	public P presenter;
	public BaseActivity activity;

	public abstract int getLayoutId();
	public abstract P createPresenter();
	public abstract boolean useEventBus();

	public abstract void initListener();
	public abstract void initView();
	public abstract void initData();

	@Override
	public void showLoading()
	{
		activity.showLoadingDialog();
	}

	@Override
	public void hideLoading()
	{
		activity.stopLoadingDialog();
	}

	@Override
	public void showMsg(String state, String msg)
	{
		ToastUtils.showShortToast(msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// showLoading and hideLoading need the host to be a BaseActivity; for any other host,
		// activity stays null.
		if (context instanceof BaseActivity)
			activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(getLayoutId(), null);
			// Registration happens only on the first inflation, which matches the single
			// unregister in onDestroy.
			if (useEventBus()) {
				EventBus.getDefault().register(this);
			}
		}
		// A cached view can still be attached to the previous container, and returning it again
		// while it has a parent throws. Detaching it here avoids that.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
		if (useEventBus()) {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// A new presenter is created each time the view is created, and it is attached before the
		// init methods run, so they can use both the view and the presenter.
		presenter = createPresenter();
		if (presenter != null) {
			presenter.attachView(this);
		}
		initView();
		initListener();
		initData();
	}
}
