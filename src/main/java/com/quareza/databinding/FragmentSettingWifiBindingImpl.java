/*
 * Concrete binding for the Wi-Fi settings layout: it locates seven views, gives two text views
 * click listeners once, and sends each click to the bound fragment's handlers. The title, subtitle
 * and both input fields are found by id, while the root and the clickable views are found by
 * binding tag. Their array slots decide which base-class field each one fills. A dirty-flag word
 * under the object's lock notes a new fragment (0x1) or a full refresh (0x2), and executeBindings
 * acts only on the refresh bit.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cydara.R;

import com.quareza.generated.callback.OnClickListener;

public class FragmentSettingWifiBindingImpl extends FragmentSettingWifiBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 6 go to views found by id; slots 0 to 2 are kept for the root and the two
        // tagged text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sub_title_tv, 4);
        sViewsWithIds.put(R.id.wifi_name_iet, 5);
        sViewsWithIds.put(R.id.wifi_pwd_iet, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;
    // dirty flag
    public  long mDirtyFlags = -1L;
    /**
     * This constructor has to be public because of Android data binding. DO NOT CALL THIS CONSTRUCTOR.
     * @param root The view corresponding to this layout.
     */
    public FragmentSettingWifiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers slots 0 through 6, the range used by the id map and the tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentSettingWifiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: wifi_pwd_iet is put at slot 6 in the id map, so bindings[6] becomes wifiPwdIet;
        // textTv comes from slot 1 and wifiRequireTv from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            , (com.landalia.widget.IconEditText) bindings[5]
            , (com.landalia.widget.IconEditText) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared only on views reached by binding tag; setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        this.textTv.setTag(null);
        this.wifiRequireTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        mCallback9 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the word to the refresh bit alone is enough, since that bit drives all of
            // executeBindings.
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
        // Only id 5 is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        // 5 is the binding variable id of settingWifiFragment
        if (5 == variableId) {
            setSettingWifiFragment((com.landalia.qrcode.SettingWifiFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingWifiFragment(@Nullable com.landalia.qrcode.SettingWifiFragment SettingWifiFragment) {
        this.mSettingWifiFragment = SettingWifiFragment;
        synchronized(this) {
            // This bit does not reinstall the listeners, and they do not need it: each click reads
            // mSettingWifiFragment when it happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Taking and clearing the word in one locked step means a bit raised afterwards
            // survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True after construction or invalidateAll, while a fragment change on its own yields 0x1
        // and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.textTv.setOnClickListener(mCallback8);
            this.wifiRequireTv.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // settingWifiFragment
                com.landalia.qrcode.SettingWifiFragment settingWifiFragment = mSettingWifiFragment;
                // settingWifiFragment != null
                boolean settingWifiFragmentJavaLangObjectNull = false;
                // With no fragment bound the click is dropped; otherwise the clicked view is
                // handed on to the handler.
                settingWifiFragmentJavaLangObjectNull = (settingWifiFragment) != (null);
                if (settingWifiFragmentJavaLangObjectNull) {
                    settingWifiFragment.onNextClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // settingWifiFragment
                com.landalia.qrcode.SettingWifiFragment settingWifiFragment = mSettingWifiFragment;
                // settingWifiFragment != null
                boolean settingWifiFragmentJavaLangObjectNull = false;
                settingWifiFragmentJavaLangObjectNull = (settingWifiFragment) != (null);
                if (settingWifiFragmentJavaLangObjectNull) {
                    settingWifiFragment.wifiRequest(callbackArg_0);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): settingWifiFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
