/*
 * Exposes the six views of the Wi-Fi settings layout, including two IconEditText inputs, together
 * with a fragment variable. Static factories inflate that layout or bind an existing view. Each
 * factory reaches the data binding library with the same layout id, which chooses the subclass
 * that finds the views and passes them to the constructor here. The fragment is assigned
 * afterwards through the abstract setter.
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

import com.landalia.qrcode.SettingWifiFragment;
import com.landalia.widget.IconEditText;
import com.quareza.R;

public abstract class FragmentSettingWifiBinding extends ViewDataBinding {
  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView textTv;

  @NonNull
  public final View title;

  @NonNull
  public final IconEditText wifiNameIet;

  @NonNull
  public final IconEditText wifiPwdIet;

  @NonNull
  public final TextView wifiRequireTv;

  /**
   * Backing field for the bindable fragment; write it only through setSettingWifiFragment so
   * observers are notified and a rebind is scheduled.
   */
  @Bindable
  public SettingWifiFragment mSettingWifiFragment;

  /**
   * The subclass passes views in exactly this order, and pairs of TextView and IconEditText
   * parameters sit side by side, so a reordering would compile yet swap views between fields.
   */
  public FragmentSettingWifiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView subTitleTv, TextView textTv, View title,
      IconEditText wifiNameIet, IconEditText wifiPwdIet, TextView wifiRequireTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitleTv = subTitleTv;
    this.textTv = textTv;
    this.title = title;
    this.wifiNameIet = wifiNameIet;
    this.wifiPwdIet = wifiPwdIet;
    this.wifiRequireTv = wifiRequireTv;
  }

  public abstract void setSettingWifiFragment(@Nullable SettingWifiFragment settingWifiFragment);

  @Nullable
  public SettingWifiFragment getSettingWifiFragment() {
    return mSettingWifiFragment;
  }

  @NonNull
  public static FragmentSettingWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingWifiBinding>inflateInternal(inflater, R.layout.fragment_setting_wifi, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingWifiBinding>inflateInternal(inflater, R.layout.fragment_setting_wifi, root, attachToRoot, component);
  }

  public static FragmentSettingWifiBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingWifiBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSettingWifiBinding)bind(component, view, R.layout.fragment_setting_wifi);
  }
}
