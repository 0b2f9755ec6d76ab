/*
 * Declares the binding for the activity_config_net layout, which exposes no view fields and no
 * variables; the constructor only passes the component, root and local field count up. Every
 * static overload ends in inflateInternal or the base bind with that one layout id. The shorter
 * overloads fill in DataBindingUtil's default component.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quareza.R;

public abstract class ActivityConfigNetBinding extends ViewDataBinding {
  public ActivityConfigNetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Delegates to the deprecated overload below, using the default component.
   */
  public static ActivityConfigNetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfigNetBinding bind(@NonNull View view, @Nullable Object component) {
    // All bind and inflate paths must use this same layout id, or the cast fails.
    return (ActivityConfigNetBinding)bind(component, view, R.layout.activity_config_net);
  }

  @Deprecated
  @NonNull
  public static ActivityConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the views are not added
    // to it.
    return (ActivityConfigNetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_config_net, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConfigNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the hierarchy comes back unattached.
    return (ActivityConfigNetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_config_net, null, false, component);
  }
}
