/*
 * Concrete binding for the PC login screen. Slot 0 holds the root and slots 1 to 3 hold the three
 * clickable views, while pc_iv and status_tv reach slots 4 and 5 through the id table. Three
 * generated OnClickListener objects carry source ids 1, 2 and 3, and the first binding pass after
 * invalidateAll attaches them. Each click returns through _internalCallbackOnClick, which reads
 * mPcLoginActivity at that moment and calls the matching method if the activity is set.
 */
package com.quareza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltara.GWAdSDK.R;

public class ActivityPcLoginBindingImpl extends ActivityPcLoginBinding implements com.quareza.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only pc_iv and status_tv are listed here; the other three views are mapped without this
        // table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pc_iv, 4);
        sViewsWithIds.put(R.id.status_tv, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;

    public ActivityPcLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 backIv, 2 loginTv, 3 cancelTv, 4 pcIv, 5 statusTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityPcLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields: the activity variable is not observable, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.backIv.setTag(null);
        this.cancelTv.setTag(null);
        this.loginTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.quareza.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.quareza.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.quareza.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, which is the bit executeBindings tests before attaching
                // listeners.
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
        // 4 is the id of the pcLoginActivity variable, the same value later passed to
        // notifyPropertyChanged.
        if (4 == variableId) {
            setPcLoginActivity((com.landalia.qrcode.PCLoginActivity) variable);
        }
        else {
            // Unknown ids report false, so the caller can tell that nothing was stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPcLoginActivity(@Nullable com.landalia.qrcode.PCLoginActivity PcLoginActivity) {
        this.mPcLoginActivity = PcLoginActivity;
        synchronized(this) {
            // Sets 0x1, which executeBindings does not test; the listeners read the field at click
            // time, so a new activity takes effect without re-attaching them.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that property 4 changed, then schedules a binding pass.
        notifyPropertyChanged(4);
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
            // Copying and clearing under the lock means a flag set during the pass is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are fixed objects, so they are attached only when the invalidation bit is
        // set, for example on the first pass after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backIv.setOnClickListener(mCallback5);
            this.cancelTv.setOnClickListener(mCallback7);
            this.loginTv.setOnClickListener(mCallback6);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pcLoginActivity
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call use the same reference, even if
        // the setter runs in between.
        final com.landalia.qrcode.PCLoginActivity pcLoginActivity = mPcLoginActivity;
        boolean pcLoginActivityJavaLangObjectNull = false;

        switch(sourceId) {
            case 3: {
                // pcLoginActivity != null
                pcLoginActivityJavaLangObjectNull = (pcLoginActivity) != (null);
                // A cancel click made before an activity is set, or after it was set to null, does
                // nothing.
                if (pcLoginActivityJavaLangObjectNull) {
                    pcLoginActivity.cancelClick();
                }
                break;
            }
            case 1: {
                // pcLoginActivity != null
                pcLoginActivityJavaLangObjectNull = (pcLoginActivity) != (null);
                if (pcLoginActivityJavaLangObjectNull) {
                    pcLoginActivity.backClick();
                }
                break;
            }
            case 2: {
                // pcLoginActivity != null
                pcLoginActivityJavaLangObjectNull = (pcLoginActivity) != (null);
                if (pcLoginActivityJavaLangObjectNull) {
                    pcLoginActivity.loginClick();
                }
                break;
            }
        }
    }
}
