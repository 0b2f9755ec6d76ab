/*
 * Abstract binding for the add-light-plan fragment layout. It holds final references to two wheel
 * pickers, the open and close rows with their radio buttons and labels, and the binding of an
 * included title layout. Static bind and inflate overloads either add the default binding
 * component and delegate, or pass R.layout.fragment_add_light_plan to the base-class helpers and
 * cast the result to this type.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quareza.R;

public abstract class FragmentAddLightPlanBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton cbClose;

  @NonNull
  public final RadioButton cbOpen;

  @NonNull
  public final LinearLayout llPickerTime;

  @NonNull
  public final WheelPicker pickerHour;

  @NonNull
  public final WheelPicker pickerMin;

  @NonNull
  public final RelativeLayout rlOpenClose;

  @NonNull
  public final RelativeLayout rlOpenLight;

  /**
   * title is a binding of its own rather than a view, because the title layout is included into
   * this one.
   */
  @NonNull
  public final LayoutTitleBinding title;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOpen;

  public FragmentAddLightPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton cbClose, RadioButton cbOpen, LinearLayout llPickerTime, WheelPicker pickerHour,
      WheelPicker pickerMin, RelativeLayout rlOpenClose, RelativeLayout rlOpenLight,
      LayoutTitleBinding title, TextView tvClose, TextView tvOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbClose = cbClose;
    this.cbOpen = cbOpen;
    this.llPickerTime = llPickerTime;
    this.pickerHour = pickerHour;
    this.pickerMin = pickerMin;
    this.rlOpenClose = rlOpenClose;
    this.rlOpenLight = rlOpenLight;
    this.title = title;
    // Marks this binding as the container of title, so title's rebind requests are routed through
    // this binding; it has to follow the assignment above or it would receive null.
    setContainedBinding(this.title);
    this.tvClose = tvClose;
    this.tvOpen = tvOpen;
  }

  public static FragmentAddLightPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAddLightPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddLightPlanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view of the fragment_add_light_plan
    // layout.
    return (FragmentAddLightPlanBinding)bind(component, view, R.layout.fragment_add_light_plan);
  }

  @Deprecated
  @NonNull
  public static FragmentAddLightPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true.
    return (FragmentAddLightPlanBinding)inflateInternal(inflater, R.layout.fragment_add_light_plan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddLightPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddLightPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated tree detached for the caller.
    return (FragmentAddLightPlanBinding)inflateInternal(inflater, R.layout.fragment_add_light_plan, null, false, component);
  }
}
