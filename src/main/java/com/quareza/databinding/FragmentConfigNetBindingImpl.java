/*
 * Concrete binding for the network-configuration fragment: it finds six views once, keeps a
 * ConfigNetFragment variable and sends taps on the next text view to that fragment's
 * onNextClick(). Bit 0x1 of mDirtyFlags records a new fragment and bit 0x2 a full refresh.
 * executeBindings acts only on 0x2, attaching the click listener, because no view content depends
 * on the fragment.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.R;

import com.quareza.generated.callback.OnClickListener;

public class FragmentConfigNetBindingImpl extends FragmentConfigNetBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        // Six slots: root 0, next text 1 tagged, and title plus three plain view ids as 2 to 5.
        sViewsWithIds.put(R.id.config_first_fl, 3);
        sViewsWithIds.put(R.id.config_second_fl, 4);
        sViewsWithIds.put(R.id.config_cb, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public FragmentConfigNetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentConfigNetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, so index 1 becomes nextTv and
        // index 2 the title view; 0 local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the tags on nextTv and the root after lookup leaves only the root tag that
        // setRootTag sets.
        this.nextTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // mCallback4 is created before this call, so it already exists when the scheduled pass
        // attaches it to nextTv.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable accepted; a value of another type fails the cast with
        // ClassCastException, and other ids return false.
        if (1 == variableId) {
            setConfigNetFragment((com.landalia.qrcode.ConfigNetFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfigNetFragment(@Nullable com.landalia.qrcode.ConfigNetFragment ConfigNetFragment) {
        this.mConfigNetFragment = ConfigNetFragment;
        synchronized(this) {
            // Only bit 0x1 is added, and executeBindings does no work for it, so a new fragment
            // takes effect at the next tap with no view update.
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified with the same id 1 that setVariable uses.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared under the lock, so a setter that runs during this pass
            // leaves bits for the next one.
            mDirtyFlags = 0;
        }
        // Example: after only setConfigNetFragment the snapshot is 0x1, 0x1 & 0x2 is zero, and the
        // pass changes no view; after invalidateAll it is 0x2 and the listener is set.
        if ((dirtyFlags & 0x2L) != 0) {
            this.nextTv.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // configNetFragment != null
        boolean configNetFragmentJavaLangObjectNull = false;
        // configNetFragment
        com.landalia.qrcode.ConfigNetFragment configNetFragment = mConfigNetFragment;

        // The field is read once into a local at tap time, so the tap reaches whichever fragment
        // is current and a concurrent reset to null cannot hit the call; with none set the tap
        // does nothing.
        configNetFragmentJavaLangObjectNull = (configNetFragment) != (null);
        if (configNetFragmentJavaLangObjectNull) {

            configNetFragment.onNextClick();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configNetFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
