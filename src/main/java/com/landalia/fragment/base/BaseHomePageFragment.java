/*
 * Turns the fragment's hidden-state callback into two abstract hooks: hiding calls onViewHide and
 * showing calls onViewShow, after the superclass has handled the change.
 */
package com.landalia.fragment.base;

import com.landalia.fragment.BaseFragment;

public abstract class BaseHomePageFragment extends BaseFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            onViewHide();
        }else{
            onViewShow();
        }
    }
    public abstract void onViewShow();

    public abstract void onViewHide();
}
