/*
 * Concrete binding for the connecting-device layout: it maps three views, installs click listeners
 * on the two text views once, and forwards each click to whatever view model is assigned when the
 * click happens. A dirty-flag word guarded by the object's lock records what must be redone: bit
 * 0x1 marks a new view model and bit 0x2 a full refresh. Setters and invalidateAll raise bits and
 * request a rebind, and executeBindings later consumes them; only the refresh bit causes work,
 * because the listeners look up the view model themselves.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quareza.generated.callback.OnClickListener;

public class FragmentConnectingDeviceBindingImpl extends FragmentConnectingDeviceBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback11;
    // dirty flag
    public  long mDirtyFlags = -1L;
    /**
     * This constructor has to be public because of Android data binding. DO NOT CALL THIS CONSTRUCTOR.
     * @param root The view corresponding to this layout.
     */
    public FragmentConnectingDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root, 1 and 2 are the two tagged text views, filled by
        // mapBindings as it walks the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentConnectingDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Tags used only for lookup are cleared so the views' own tags are free again; setRootTag
        // then records this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textTv.setTag(null);
        this.wifiRequireTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 2);
        // Runs after both listeners are built, since the pass it schedules installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites instead of ORing, because the 0x2 bit alone already makes executeBindings
            // redo everything it does.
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
        // Ids this layout does not declare return false so the caller knows the value was not
        // taken; a value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        // 2 is the binding variable id of connectingDeviceViewModel
        if (2 == variableId) {
            setConnectingDeviceViewModel((com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConnectingDeviceViewModel(@Nullable com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel ConnectingDeviceViewModel) {
        this.mConnectingDeviceViewModel = ConnectingDeviceViewModel;
        synchronized(this) {
            // Only bit 0x1 is raised, so the following pass leaves the listeners alone; they still
            // reach the new view model because each click reads the field at that moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Reading and zeroing in one locked step means a bit raised by another thread
            // afterwards is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the word is 0x2 and both listeners are set; after only
        // a view model change it is 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.textTv.setOnClickListener(mCallback10);
            this.wifiRequireTv.setOnClickListener(mCallback11);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // connectingDeviceViewModel
                com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel connectingDeviceViewModel = mConnectingDeviceViewModel;
                // connectingDeviceViewModel != null
                boolean connectingDeviceViewModelJavaLangObjectNull = false;
                // A click that arrives before any view model is assigned, or after it is set to
                // null, is dropped without error.
                connectingDeviceViewModelJavaLangObjectNull = (connectingDeviceViewModel) != (null);
                if (connectingDeviceViewModelJavaLangObjectNull) {
                    connectingDeviceViewModel.onNextClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // connectingDeviceViewModel
                com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel connectingDeviceViewModel = mConnectingDeviceViewModel;
                // connectingDeviceViewModel != null
                boolean connectingDeviceViewModelJavaLangObjectNull = false;
                connectingDeviceViewModelJavaLangObjectNull = (connectingDeviceViewModel) != (null);
                if (connectingDeviceViewModelJavaLangObjectNull) {
                    connectingDeviceViewModel.notFindWifi(callbackArg_0);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): connectingDeviceViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
