/*
 * Concrete binding for the add-light-plan fragment, with no variables of its own but one included
 * title binding that it manages as local field 0. Invalidation, the pending check, the lifecycle
 * owner and execution each act on this binding and then on title, so the two refresh together.
 * invalidateAll marks both dirty, hasPendingBindings reports either, and executeBindings clears
 * this binding's bits and then runs title's pending bindings.
 */
package com.quareza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dradenia.chinacomponent.R;

public class FragmentAddLightPlanBindingImpl extends FragmentAddLightPlanBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The include table has 11 slots to match the mapBindings array; the entry says the root
        // at slot 0 includes a layout_title layout whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title"},
            new int[] {1},
            new int[] {R.layout.layout_title});
        // The plain views get slots 2 to 10 by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_picker_time, 2);
        sViewsWithIds.put(R.id.picker_hour, 3);
        sViewsWithIds.put(R.id.picker_min, 4);
        sViewsWithIds.put(R.id.rl_open_light, 5);
        sViewsWithIds.put(R.id.tv_open, 6);
        sViewsWithIds.put(R.id.cb_open, 7);
        sViewsWithIds.put(R.id.rl_open_close, 8);
        sViewsWithIds.put(R.id.tv_close, 9);
        sViewsWithIds.put(R.id.cb_close, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddLightPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentAddLightPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed as local field count reserves field 0 for title, which onFieldChange
        // dispatches on; the casts must match both slot tables.
        super(bindingComponent, root, 1
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (com.aigestudio.wheelpicker.WheelPicker) bindings[3]
            , (com.aigestudio.wheelpicker.WheelPicker) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.quareza.databinding.LayoutTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; title changes use 0x1.
                mDirtyFlags = 0x2L;
        }
        // Invalidating title here keeps a full refresh from leaving the included header stale.
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings pending on title count even when this binding's own flags are clear.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets title observe lifecycle-aware data under the same owner as
        // this binding.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the title binding, is handled; other ids return false.
                return onChangeTitle((com.quareza.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.quareza.databinding.LayoutTitleBinding Title, int fieldId) {
        switch (fieldId) {
            // A change reported with field id 0 sets bit 0x1 and returns true; any other field id
            // is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs title's pending bindings within this pass, after this binding's flags are cleared.
        executeBindingsOn(title);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
