/*
 * Abstract binding for the network-configuration fragment layout. It keeps final references to a
 * check box, two frame layouts, a next text view and a title view, plus one bindable
 * ConfigNetFragment variable. Static bind and inflate overloads either add the default binding
 * component and delegate, or pass R.layout.fragment_config_net to the base helpers. The concrete
 * subclass supplies the variable's setter.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.qrcode.ConfigNetFragment;
import com.quareza.R;

public abstract class FragmentConfigNetBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox configCb;

  @NonNull
  public final FrameLayout configFirstFl;

  @NonNull
  public final FrameLayout configSecondFl;

  @NonNull
  public final TextView nextTv;

  /**
   * title is typed as a plain View, so no title-specific methods are reachable through this field.
   */
  @NonNull
  public final View title;

  /**
   * Holds the current fragment for click handling; the subclass setter notifies property observers
   * when it changes.
   */
  @Bindable
  public ConfigNetFragment mConfigNetFragment;

  public FragmentConfigNetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox configCb, FrameLayout configFirstFl, FrameLayout configSecondFl, TextView nextTv,
      View title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.configCb = configCb;
    this.configFirstFl = configFirstFl;
    this.configSecondFl = configSecondFl;
    this.nextTv = nextTv;
    this.title = title;
  }

  public static FragmentConfigNetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfigNetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated fragment_config_net view.
    return (FragmentConfigNetBinding)bind(component, view, R.layout.fragment_config_net);
  }

  @Deprecated
  @NonNull
  public static FragmentConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentConfigNetBinding)inflateInternal(inflater, R.layout.fragment_config_net, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfigNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached view tree.
    return (FragmentConfigNetBinding)inflateInternal(inflater, R.layout.fragment_config_net, null, false, component);
  }

  /**
   * Returns the stored fragment, or null until the setter or setVariable supplies one.
   */
  @Nullable
  public ConfigNetFragment getConfigNetFragment() {
    return mConfigNetFragment;
  }

  public abstract void setConfigNetFragment(@Nullable ConfigNetFragment configNetFragment);
}
