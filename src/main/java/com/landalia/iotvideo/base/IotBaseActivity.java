/*
 * Gives every IoT screen the same start-up and tear-down around a presenter of type P. onCreate
 * sets the layout, takes the presenter from getPresenter, registers on EventBus, then runs
 * getIntentInfo, initView, initListener and initData in that order, so each step can rely on the
 * ones before it. onDestroy undoes the registration and detaches the presenter. A back press goes
 * first to a visible IotBaseFragment that asks to intercept it, and reaches the activity only when
 * none does.
 */
package com.landalia.iotvideo.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.landalia.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the IoT activities: sets the layout, reads the intent, then builds the view, listeners
 * and data in that order; holds the presenter and the device ids; hosts IotBaseFragments and lets
 * the shown one handle back first. Subscribed on EventBus while alive.
 */
public abstract class IotBaseActivity<P extends IotBasePresenter> extends BaseActivity {
    public P presenter;

    public abstract P getPresenter();

    public abstract int getLayoutId();

    public void getIntentInfo() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * Page number reported for this screen.
     */
    public int getPageEntryType() {
        return 0;
    }

    @Override
    public int getActivityInfo_2() {
        // Reports the screen's page number through the base activity. It is 0 unless a subclass
        // overrides getPageEntryType.
        return getPageEntryType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything else so initView can find its views. The presenter is
        // made before the init steps so they can use it.
        setContentView(getLayoutId());
        presenter = getPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws a RuntimeException when the registered class has no @Subscribe
            // method; catching it lets screens without event handlers start normally.
            try {
                EventBus.getDefault().register(this);
            } catch (RuntimeException e) {
                // no @Subscribe method in this activity
            }
        }
        getIntentInfo();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering and detaching happen before super.onDestroy, so no event or presenter
        // callback reaches the screen after it is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public <T extends View> T $(int id) {
        // The return type is inferred from the caller, so a wrong view type fails with
        // ClassCastException at the caller's assignment, not here.
        return findViewById(id);
    }

    public java.io.Serializable getSerializableExtra(String key) {
        return getIntent() == null ? null : getIntent().getSerializableExtra(key);
    }

    public boolean getBooleanExtra(String key) {
        return getIntent() != null && getIntent().getBooleanExtra(key, false);
    }

    public int getIntExtra(String key) {
        return getIntent() == null ? 0 : getIntent().getIntExtra(key, 0);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Adds the fragment into the container.
     */
    public void startFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets this run even after the state is saved, but the change may
        // then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void showAndHide(Fragment show, Fragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (hide != null) {
            transaction.hide(hide);
        }
        transaction.show(show).commitAllowingStateLoss();
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Fragments are checked in the fragment manager's order, and the first visible one
            // that intercepts takes the press, so at most one fragment handles it.
            if (fragment instanceof IotBaseFragment && fragment.isVisible()
                    && ((IotBaseFragment) fragment).getNeedInterceptBack()) {
                ((IotBaseFragment) fragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
