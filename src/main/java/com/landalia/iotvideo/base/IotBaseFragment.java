/*
 * Gives every IoT fragment the same life cycle around a presenter of type P. onCreate keeps the
 * host activity, reads the arguments and then makes the presenter, so getPresenter can use what
 * getArgumentsInfo read. onCreateView inflates the layout and runs initView, initListener and
 * initData in that order. The fragment is on EventBus between onCreate and onDestroy, and its
 * presenter is detached on destroy. Helpers open fragments on top of this one through the back
 * stack and pop them, and they do nothing while _mActivity is null.
 */
package com.landalia.iotvideo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landalia.widget.NormalDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * Base of the IoT fragments: reads the arguments, inflates the layout, then builds the view,
 * listeners and data; holds the presenter and the host activity (_mActivity); adds fragments to
 * the back stack and pops them. Subscribed on EventBus while alive.
 */
public abstract class IotBaseFragment<P extends IotBasePresenter> extends Fragment {
    public FragmentActivity _mActivity;
    public P presenter;
    public View view;
    public NormalDialog loadingDialog;

    public abstract P getPresenter();

    public abstract int getLayoutId();

    public void getArgumentsInfo() {
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * True when the fragment handles back itself (onBackPressed).
     */
    public boolean getNeedInterceptBack() {
        // IotBaseActivity checks this on each back press. Override it to return true so this
        // fragment's onBackPressed runs instead of the activity's.
        return false;
    }

    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mActivity = getActivity();
        getArgumentsInfo();
        presenter = getPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (RuntimeException e) {
                // no @Subscribe method in this fragment
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Read again here so the view steps below see the host activity the fragment is attached
        // to now.
        _mActivity = getActivity();
        view = inflater.inflate(getLayoutId(), container, false);
        // A clickable root consumes taps on its empty areas, so they don't fall through to a
        // fragment beneath it added by startFragmentAndAddStack.
        view.setClickable(true);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    public <T extends Serializable> T getSerializable(String key) {
        // The cast is unchecked, so a value of another type fails with ClassCastException where
        // the caller assigns it. With no arguments this gives null, getBoolean gives false and
        // getInt gives 0.
        return getArguments() == null ? null : (T) getArguments().getSerializable(key);
    }

    public boolean getBoolean(String key) {
        return getArguments() != null && getArguments().getBoolean(key, false);
    }

    public int getInt(String key) {
        return getArguments() == null ? 0 : getArguments().getInt(key, 0);
    }

    public void showLoadingDialog() {
        if (_mActivity == null) {
            return;
        }
        // The dialog is made on the first call and reused on later ones.
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(_mActivity);
        }
        loadingDialog.showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds the fragment over this one in the container and onto the back stack.
     */
    public void startFragmentAndAddStack(Fragment fragment, int containerId) {
        if (_mActivity != null) {
            // The new fragment is added over this one, not in place of it, and its back-stack
            // entry lets pop or the back key remove it again.
            _mActivity.getSupportFragmentManager().beginTransaction().add(containerId, fragment)
                    .addToBackStack(null).show(fragment).commitAllowingStateLoss();
        }
    }

    public void pop() {
        if (_mActivity != null) {
            // Pops the activity's top back-stack entry, whichever fragment added it.
            _mActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
