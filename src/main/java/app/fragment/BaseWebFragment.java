/*
 * Gives subclasses a fragment whose view is inflated once and reused each time the view is
 * recreated. EventBus registration, when isEventBusEnabled allows it, is tied to that first
 * inflation and undone in onDestroy. Once the view exists, onViewCreated calls initView,
 * setupListeners and initData in that order, so views are found before listeners are wired or data
 * is loaded.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;

import com.ss.cat.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public abstract  class BaseWebFragment extends BaseFragment {
    public View rootView;
    public BaseActivity activity;

    public abstract boolean isEventBusEnabled();

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context hostActivity) {
        super.onAttach(hostActivity);
        if (hostActivity instanceof BaseActivity){
            // Taken from getActivity rather than cast from the context; stays null when the host
            // is not a BaseActivity.
            activity=(BaseActivity)getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while rootView is null keeps one view tree for the fragment's lifetime
        // and registers with EventBus at most once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            if(isEventBusEnabled()) EventBus.getDefault().register(this);
        }
        // A reused view can still sit in its previous container; handing it back while it has a
        // parent would make the framework fail when adding it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isEventBusEnabled()){
            // Registration only happens once onCreateView has run, so it is checked before
            // unregistering.
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupListeners();
        initData();
    }

    public abstract void initData();

    public abstract void setupListeners();

    public abstract void initView();
}
