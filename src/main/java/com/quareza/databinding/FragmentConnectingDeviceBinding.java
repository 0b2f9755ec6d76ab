/*
 * Gives typed access to the two text views of the connecting-device layout and to a view model
 * variable, and creates instances by inflating that layout or binding a view already inflated from
 * it. Every factory passes the same layout id to the data binding library, which selects the
 * concrete subclass. That subclass finds the views and hands them to the constructor here. The
 * view model is assigned afterwards through the abstract setter, which the subclass implements.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.mvvm.viewmodel.ConnectingDeviceViewModel;
import com.quareza.R;

public abstract class FragmentConnectingDeviceBinding extends ViewDataBinding {
  /**
   * Filled from the array of views the subclass maps out of the inflated tree, so which view lands
   * here depends on the subclass passing them in constructor order.
   */
  @NonNull
  public final TextView textTv;

  @NonNull
  public final TextView wifiRequireTv;

  /**
   * Backing field of the bindable property; write it only through setConnectingDeviceViewModel,
   * which also marks the binding dirty, notifies observers and schedules a rebind.
   */
  @Bindable
  public ConnectingDeviceViewModel mConnectingDeviceViewModel;

  public FragmentConnectingDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textTv, TextView wifiRequireTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTv = textTv;
    this.wifiRequireTv = wifiRequireTv;
  }

  public abstract void setConnectingDeviceViewModel(@Nullable ConnectingDeviceViewModel connectingDeviceViewModel);

  @Nullable
  public ConnectingDeviceViewModel getConnectingDeviceViewModel() {
    return mConnectingDeviceViewModel;
  }

  @NonNull
  public static FragmentConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; with attachToRoot true the inflated root is added to
    // root, as with a plain LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // All inflate and bind overloads here must share this layout id, or the wrong Impl would be
    // produced.
    return ViewDataBinding.<FragmentConnectingDeviceBinding>inflateInternal(inflater, R.layout.fragment_connecting_device, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentConnectingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentConnectingDeviceBinding>inflateInternal(inflater, R.layout.fragment_connecting_device, root, attachToRoot, component);
  }

  public static FragmentConnectingDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConnectingDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentConnectingDeviceBinding)bind(component, view, R.layout.fragment_connecting_device);
  }
}
