/*
 * Gives typed access to the nine views of the handle-connect-wifi layout and to a fragment used as
 * its binding variable. It creates instances by inflating that layout or by binding an existing
 * view. Every factory ends in the data binding library with the same layout id, which picks the
 * subclass that locates the views and passes them to the constructor here. The fragment is
 * assigned later through the abstract setter.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.qrcode.HandleConnectWifiFragment;
import com.quareza.R;

public abstract class FragmentHandleConnectWifiBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentWifiTv;

  @NonNull
  public final ImageView gwWifiIv;

  @NonNull
  public final TextView textTv;

  /**
   * Typed as a plain View, so callers need a cast for any widget-specific method.
   */
  @NonNull
  public final View title;

  @NonNull
  public final TextView wifiRequireTv;

  @NonNull
  public final ImageView wifiTip1Iv;

  @NonNull
  public final TextView wifiTip1Tv;

  @NonNull
  public final ImageView wifiTip2Iv;

  @NonNull
  public final TextView wifiTip2Tv;

  /**
   * Holds the fragment itself rather than a view model, so clicks in the layout call fragment
   * methods; write it only through setHandleConnectWifiFrag, which also schedules a rebind.
   */
  @Bindable
  public HandleConnectWifiFragment mHandleConnectWifiFrag;

  /**
   * The subclass passes views by their slots in the mapped array in exactly this order; swapping
   * two parameters of the same type would still compile but attach the wrong view to a field.
   */
  public FragmentHandleConnectWifiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentWifiTv, ImageView gwWifiIv, TextView textTv, View title,
      TextView wifiRequireTv, ImageView wifiTip1Iv, TextView wifiTip1Tv, ImageView wifiTip2Iv,
      TextView wifiTip2Tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentWifiTv = currentWifiTv;
    this.gwWifiIv = gwWifiIv;
    this.textTv = textTv;
    this.title = title;
    this.wifiRequireTv = wifiRequireTv;
    this.wifiTip1Iv = wifiTip1Iv;
    this.wifiTip1Tv = wifiTip1Tv;
    this.wifiTip2Iv = wifiTip2Iv;
    this.wifiTip2Tv = wifiTip2Tv;
  }

  public abstract void setHandleConnectWifiFrag(@Nullable HandleConnectWifiFragment handleConnectWifiFrag);

  @Nullable
  public HandleConnectWifiFragment getHandleConnectWifiFrag() {
    return mHandleConnectWifiFrag;
  }

  @NonNull
  public static FragmentHandleConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHandleConnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and its layout parameters unresolved;
    // prefer the three-argument form when a container is available.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHandleConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHandleConnectWifiBinding>inflateInternal(inflater, R.layout.fragment_handle_connect_wifi, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHandleConnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHandleConnectWifiBinding>inflateInternal(inflater, R.layout.fragment_handle_connect_wifi, root, attachToRoot, component);
  }

  public static FragmentHandleConnectWifiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHandleConnectWifiBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast relies on the library returning the
    // binding registered for this layout id.
    return (FragmentHandleConnectWifiBinding)bind(component, view, R.layout.fragment_handle_connect_wifi);
  }
}
