/*
 * Declares the typed view holder for the activity_about_app layout: one final field per view that
 * has an id, plus the included title binding, all filled once by the constructor. Callers obtain
 * an instance through the static bind or inflate overloads. The shorter overloads pass
 * DataBindingUtil's default component to their deprecated counterparts that take a component.
 * Those counterparts hand the layout id to ViewDataBinding and cast the result. The concrete
 * subclass supplies the views in the constructor's parameter order.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quareza.R;

/**
 * Abstract so that the layout-specific subclass decides how views are located; every view field is
 * final and is assigned only in the constructor.
 */
public abstract class ActivityAboutAppBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout checkUpdate;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivNewVersion;

  @NonNull
  public final ImageView ivNewVersionRightArrow;

  @NonNull
  public final ImageView ivWechatQrcode;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llNoWechatFollow;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final RelativeLayout rlScore;

  /**
   * Holds the binding of the included title layout rather than a plain view, so the title's own
   * views are reached through this object.
   */
  @NonNull
  public final LayoutTitleBinding title;

  @NonNull
  public final TextView tvExplanation;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSaveQrcode;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVasBuy;

  @NonNull
  public final TextView txAppversion;

  @NonNull
  public final TextView txUpdate;

  @NonNull
  public final TextView txVersion;

  @NonNull
  public final View viewLine;

  /**
   * Arguments are assigned purely by position, so a subclass must pass them in exactly this order.
   * _localFieldCount tells the base class how many observable local fields to track; the subclass
   * passes 1, for the title.
   */
  public ActivityAboutAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout checkUpdate, ImageView ivAbout, ImageView ivNewVersion,
      ImageView ivNewVersionRightArrow, ImageView ivWechatQrcode, View line, LinearLayout llFollow,
      LinearLayout llNoWechatFollow, LinearLayout llPrivacy, RelativeLayout rlScore,
      LayoutTitleBinding title, TextView tvExplanation, TextView tvFollow, TextView tvPrivacy,
      TextView tvSaveQrcode, TextView tvUserAgreement, TextView tvVasBuy, TextView txAppversion,
      TextView txUpdate, TextView txVersion, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkUpdate = checkUpdate;
    this.ivAbout = ivAbout;
    this.ivNewVersion = ivNewVersion;
    this.ivNewVersionRightArrow = ivNewVersionRightArrow;
    this.ivWechatQrcode = ivWechatQrcode;
    this.line = line;
    this.llFollow = llFollow;
    this.llNoWechatFollow = llNoWechatFollow;
    this.llPrivacy = llPrivacy;
    this.rlScore = rlScore;
    this.title = title;
    // Registers the included binding as a child of this one; it passes the field just assigned, so
    // it has to come after that assignment.
    setContainedBinding(this.title);
    this.tvExplanation = tvExplanation;
    this.tvFollow = tvFollow;
    this.tvPrivacy = tvPrivacy;
    this.tvSaveQrcode = tvSaveQrcode;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVasBuy = tvVasBuy;
    this.txAppversion = txAppversion;
    this.txUpdate = txUpdate;
    this.txVersion = txVersion;
    this.viewLine = viewLine;
  }

  /**
   * Uses whatever component DataBindingUtil currently holds as its default.
   */
  public static ActivityAboutAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutAppBinding bind(@NonNull View view, @Nullable Object component) {
    // Bind and every inflate overload must use the same layout id, or the cast to this type
    // fails at runtime.
    return (ActivityAboutAppBinding)bind(component, view, R.layout.activity_about_app);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters; when attachToRoot is true, the inflated views are also
    // added to it.
    return (ActivityAboutAppBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_about_app, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the detached path below, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned hierarchy is not attached to any
    // parent.
    return (ActivityAboutAppBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_about_app, null, false, component);
  }
}
