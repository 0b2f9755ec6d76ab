/*
 * Binds the share-camera screen to a ReceiveShareCameraActivity variable: two text views show its
 * parseShareContent() and parseDeviceId() results, and taps on the connect view call
 * onConnectClick(). Setters and invalidateAll() set bits in mDirtyFlags and request a rebind.
 * executeBindings() then snapshots and clears the bits and does only the work they select: bit 0x1
 * for a new activity, bit 0x2 for a full refresh.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quareza.R;

import com.quareza.generated.callback.OnClickListener;

public class ActivityShareCameraBindingImpl extends ActivityShareCameraBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id get slots 4 to 7 in the array that mapBindings fills; slot 0 is the
        // root and slots 1 to 3 hold the tagged text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 4);
        sViewsWithIds.put(R.id.back_btn, 5);
        sViewsWithIds.put(R.id.title_tv, 6);
        sViewsWithIds.put(R.id.share_iv, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public ActivityShareCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityShareCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional, so each index must match the slot map and the parent
        // constructor's parameter order; a local field count of 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.connectTv.setTag(null);
        this.contentTv.setTag(null);
        this.deviceTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the all-ones initial mDirtyFlags with 0x2 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, but executeBindings tests text updates with mask 0x3, so a
                // full refresh still re-reads both strings.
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
        // Id 6 is the only variable accepted; a value of the wrong type throws ClassCastException
        // at the cast, and other ids return false without changing state.
        if (6 == variableId) {
            setShareCameraActivity((com.landalia.qrcode.ReceiveShareCameraActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareCameraActivity(@Nullable com.landalia.qrcode.ReceiveShareCameraActivity ShareCameraActivity) {
        this.mShareCameraActivity = ShareCameraActivity;
        // Only bit 0x1 is added, so swapping the activity refreshes the texts without re-attaching
        // the click listener.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock lets a setter that runs during this pass
        // leave fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareCameraActivityParseShareContentShareCameraActivityParseDeviceIdShareCameraActivityParseShareContent = null;
        java.lang.String shareCameraActivityParseDeviceId = null;
        com.landalia.qrcode.ReceiveShareCameraActivity shareCameraActivity = mShareCameraActivity;

        // Example: after setShareCameraActivity the flags are 0x1, so 0x1 & 0x3 is nonzero and
        // both strings are read, while 0x1 & 0x2 is zero and the listener step is skipped; a null
        // activity sets both texts to null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (shareCameraActivity != null) {
                shareCameraActivityParseShareContentShareCameraActivityParseDeviceIdShareCameraActivityParseShareContent = shareCameraActivity.parseShareContent();
                shareCameraActivityParseDeviceId = shareCameraActivity.parseDeviceId();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.connectTv.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, shareCameraActivityParseShareContentShareCameraActivityParseDeviceIdShareCameraActivityParseShareContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceTv, shareCameraActivityParseDeviceId);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // shareCameraActivity
        com.landalia.qrcode.ReceiveShareCameraActivity shareCameraActivity = mShareCameraActivity;
        // shareCameraActivity != null
        boolean shareCameraActivityJavaLangObjectNull = false;

        // Reading the field once into a local keeps a concurrent reset to null from reaching the
        // call; with no activity set the tap does nothing, and sourceId is ignored because
        // callback 1 is the only one.
        shareCameraActivityJavaLangObjectNull = (shareCameraActivity) != (null);
        if (shareCameraActivityJavaLangObjectNull) {

            shareCameraActivity.onConnectClick();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareCameraActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
