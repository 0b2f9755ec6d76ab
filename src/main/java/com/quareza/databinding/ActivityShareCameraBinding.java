/*
 * Declares the binding for the activity_share_camera layout: seven view fields covering the title
 * bar, the share image and several text views, plus a bindable ReceiveShareCameraActivity
 * variable. The constructor stores the views in the order of its parameters.
 * setShareCameraActivity is left to the layout-specific subclass, while the getter returns the
 * stored field. Every bind and inflate overload routes to ViewDataBinding with the same layout id,
 * the shorter ones filling in DataBindingUtil's default component.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.qrcode.ReceiveShareCameraActivity;
import com.quareza.R;

public abstract class ActivityShareCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView connectTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView deviceTv;

  /**
   * A plain RelativeLayout rather than an included binding, so its children are not exposed as
   * fields here.
   */
  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TextView titleTv;

  /**
   * Public and mutable so the subclass setter can assign it; it stays null until set.
   */
  @Bindable
  public ReceiveShareCameraActivity mShareCameraActivity;

  /**
   * Each argument is assigned by position, so the subclass call must follow this exact parameter
   * order.
   */
  public ActivityShareCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView connectTv, TextView contentTv, TextView deviceTv,
      RelativeLayout layoutTitle, ImageView shareIv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.connectTv = connectTv;
    this.contentTv = contentTv;
    this.deviceTv = deviceTv;
    this.layoutTitle = layoutTitle;
    this.shareIv = shareIv;
    this.titleTv = titleTv;
  }

  /**
   * Abstract so that the subclass can combine storing the activity with its own change handling.
   */
  public abstract void setShareCameraActivity(@Nullable ReceiveShareCameraActivity shareCameraActivity);

  @Nullable
  public ReceiveShareCameraActivity getShareCameraActivity() {
    // A plain field read, so it returns null until the setter has run.
    return mShareCameraActivity;
  }

  public static ActivityShareCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // All bind and inflate overloads must use the same layout id, otherwise the cast to this
    // type fails.
    return (ActivityShareCameraBinding)bind(component, view, R.layout.activity_share_camera);
  }

  @Deprecated
  @NonNull
  public static ActivityShareCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return (ActivityShareCameraBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_camera, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the detached two-argument form below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the new hierarchy is returned unattached.
    return (ActivityShareCameraBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_camera, null, false, component);
  }
}
