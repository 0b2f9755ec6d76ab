/*
 * Declares the binding for the activity_pc_login layout: five view fields plus one bindable
 * variable that holds the PCLoginActivity receiving clicks. The subclass implements the setter, so
 * that storing the activity also marks the binding dirty; the getter here just reads the field.
 * The static bind and inflate overloads resolve the layout id and the default component the same
 * way as in the other bindings.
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

import com.landalia.qrcode.PCLoginActivity;
import com.quareza.R;

public abstract class ActivityPcLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final ImageView pcIv;

  @NonNull
  public final TextView statusTv;

  /**
   * Public and non-final so the subclass setter can assign it; it is null until set, and the click
   * handling checks for that.
   */
  @Bindable
  public PCLoginActivity mPcLoginActivity;

  /**
   * Views are assigned by position, so the subclass must pass them in this exact order.
   */
  public ActivityPcLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, TextView cancelTv, TextView loginTv, ImageView pcIv, TextView statusTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.cancelTv = cancelTv;
    this.loginTv = loginTv;
    this.pcIv = pcIv;
    this.statusTv = statusTv;
  }

  /**
   * Abstract so that the subclass can pair the assignment with setting the dirty flag and sending
   * the change notification.
   */
  public abstract void setPcLoginActivity(@Nullable PCLoginActivity pcLoginActivity);

  @Nullable
  public PCLoginActivity getPcLoginActivity() {
    // Read directly, without the lock the subclass takes around its flags.
    return mPcLoginActivity;
  }

  public static ActivityPcLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPcLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Every bind and inflate path here shares this layout id.
    return (ActivityPcLoginBinding)bind(component, view, R.layout.activity_pc_login);
  }

  @Deprecated
  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPcLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pc_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return (ActivityPcLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pc_login, null, false, component);
  }
}
