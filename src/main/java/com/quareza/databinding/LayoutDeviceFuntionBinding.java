/*
 * A typed handle on the three views of layout_device_funtion: a device control view, a corner
 * image and a message text. Every static bind and inflate variant ends in a data-binding call for
 * this layout id with a binding component, by default DataBindingUtil's default component, and
 * casts the result to this type. The view fields are final and set once in the constructor.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.widget.devicecontrol.DeviceControlView;

import com.quareza.R;

/**
 * Binding for layout_device_funtion; each view field is assigned once in the constructor.
 */
public abstract class LayoutDeviceFuntionBinding extends ViewDataBinding {
  @NonNull
  public final DeviceControlView deviceControlView;

  @NonNull
  public final ImageView ivVasCorner;

  @NonNull
  public final TextView tvVasMessage;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the views arrive in
   * the order of the fields.
   */
  public LayoutDeviceFuntionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DeviceControlView deviceControlView,
      ImageView ivVasCorner,
      TextView tvVasMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceControlView = deviceControlView;
    this.ivVasCorner = ivVasCorner;
    this.tvVasMessage = tvVasMessage;
  }

  public static LayoutDeviceFuntionBinding bind(@NonNull View view) {
    // Expects the root view inflated from layout_device_funtion, which the layout id passed below
    // identifies.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDeviceFuntionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated root, and attachToRoot true also adds it to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDeviceFuntionBinding bind(@NonNull View view, @Nullable Object component) {
    // The deprecated form takes an explicit binding component; the plain bind above passes the
    // default one.
    return (LayoutDeviceFuntionBinding)bind(component, view, R.layout.layout_device_funtion);
  }

  @Deprecated
  @NonNull
  public static LayoutDeviceFuntionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding, so the binding is created and attached to the new
    // views in one step.
    return (LayoutDeviceFuntionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_funtion, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDeviceFuntionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to apply to and the
    // view is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDeviceFuntionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument inflate with a null root and attachToRoot false.
    return (LayoutDeviceFuntionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_device_funtion, null, false, component);
  }
}
