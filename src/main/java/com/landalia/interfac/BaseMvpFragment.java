package com.landalia.interfac;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.fragment.BaseFragment;

/**
 * Base of the MVP fragments: keeps the context from onAttach, inflates getLayoutResId(), then calls
 * initView and initData, and releases the presenter from bindPresenter() in onDestroy.
 */
public abstract class BaseMvpFragment extends BaseFragment {
    public Context mContext;
    public BasePresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract BasePresenter bindPresenter();

    public abstract void initView(View rootView);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // The presenter is bound before initView and initData, so both can already use it.
        mPresenter = bindPresenter();
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bindPresenter may return null; then there is nothing to release.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
