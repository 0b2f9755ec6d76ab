/*
 * Concrete binding for the handle-connect-wifi layout: it collects ten views from the inflated
 * tree, sets click listeners on two text views once, and routes each click to methods of the bound
 * fragment. Seven views are found by resource id and the root plus the two clickable views by
 * binding tag, all into one array whose slots decide which field each view fills. A dirty-flag
 * word under the object's lock records a new fragment (0x1) or a full refresh (0x2). Only the
 * refresh bit makes executeBindings do work.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.R;

import com.quareza.generated.callback.OnClickListener;

public class FragmentHandleConnectWifiBindingImpl extends FragmentHandleConnectWifiBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id to a slot in the array that mapBindings fills; slots 0 to 2 stay free for
        // the root and the two tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.gw_wifi_iv, 4);
        sViewsWithIds.put(R.id.current_wifi_tv, 5);
        sViewsWithIds.put(R.id.wifi_tip1_iv, 6);
        sViewsWithIds.put(R.id.wifi_tip1_tv, 7);
        sViewsWithIds.put(R.id.wifi_tip2_iv, 8);
        sViewsWithIds.put(R.id.wifi_tip2_tv, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    // dirty flag
    public  long mDirtyFlags = -1L;
    /**
     * This constructor has to be public because of Android data binding. DO NOT CALL THIS CONSTRUCTOR.
     * @param root The view corresponding to this layout.
     */
    public FragmentHandleConnectWifiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 through 9, enough for the highest slot number used in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentHandleConnectWifiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: current_wifi_tv is put at slot 5 in the id map, so bindings[5] becomes
        // currentWifiTv; slots 1 and 2 hold the tagged textTv and wifiRequireTv.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only views reached through binding tags get their tags cleared; the seven found by id
        // keep whatever tag they carry.
        this.mboundView0.setTag(null);
        this.textTv.setTag(null);
        this.wifiRequireTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 2);
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The refresh bit replaces the whole word, since it alone covers everything
            // executeBindings does.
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
        // Only id 3 is accepted; any other id leaves the fragment unchanged and returns false.
        boolean variableSet = true;
        // 3 is the binding variable id of handleConnectWifiFrag
        if (3 == variableId) {
            setHandleConnectWifiFrag((com.landalia.qrcode.HandleConnectWifiFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandleConnectWifiFrag(@Nullable com.landalia.qrcode.HandleConnectWifiFragment HandleConnectWifiFrag) {
        this.mHandleConnectWifiFrag = HandleConnectWifiFrag;
        synchronized(this) {
            // Raises only the new-fragment bit, which executeBindings ignores; the listeners need
            // no refresh because each click reads the current field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound in this layout, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the word together under the lock keeps any bit raised
            // concurrently for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the word is 0x2, so the listeners are set; a later fragment change on
        // its own gives 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.textTv.setOnClickListener(mCallback2);
            this.wifiRequireTv.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handleConnectWifiFrag
                com.landalia.qrcode.HandleConnectWifiFragment handleConnectWifiFrag = mHandleConnectWifiFrag;
                // handleConnectWifiFrag != null
                boolean handleConnectWifiFragJavaLangObjectNull = false;
                // Clicks that arrive while no fragment is bound are ignored; unlike the other
                // handlers here, these methods receive no view argument.
                handleConnectWifiFragJavaLangObjectNull = (handleConnectWifiFrag) != (null);
                if (handleConnectWifiFragJavaLangObjectNull) {
                    handleConnectWifiFrag.connectGwWifi();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handleConnectWifiFrag
                com.landalia.qrcode.HandleConnectWifiFragment handleConnectWifiFrag = mHandleConnectWifiFrag;
                // handleConnectWifiFrag != null
                boolean handleConnectWifiFragJavaLangObjectNull = false;
                handleConnectWifiFragJavaLangObjectNull = (handleConnectWifiFrag) != (null);
                if (handleConnectWifiFragJavaLangObjectNull) {
                    handleConnectWifiFrag.notFindGwWifiTip();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): handleConnectWifiFrag
        flag 1 (0x2L): null
    flag mapping end*/
}
