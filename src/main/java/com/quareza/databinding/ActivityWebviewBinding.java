/*
 * Abstract binding for the web-view screen layout: it holds final references to nine views of that
 * layout and offers static bind and inflate entry points. Each entry point either supplies the
 * default binding component and delegates to its overload, or hands R.layout.activity_webview to
 * the base-class helpers and casts the returned binding to this type.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landalia.CommWebView;
import com.quareza.R;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CommWebView cwvWebview;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFeedBack;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ProgressBar pbLoadProgress;

  @NonNull
  public final TextView tvCanclelive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are final and set only here, so a subclass must pass every view in this parameter order
   * along with its local field count.
   */
  public ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, CommWebView cwvWebview, FrameLayout flAd, ImageView ivBack,
      ImageView ivFeedBack, RelativeLayout layoutTitle, ProgressBar pbLoadProgress,
      TextView tvCanclelive, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cwvWebview = cwvWebview;
    this.flAd = flAd;
    this.ivBack = ivBack;
    this.ivFeedBack = ivFeedBack;
    this.layoutTitle = layoutTitle;
    this.pbLoadProgress = pbLoadProgress;
    this.tvCanclelive = tvCanclelive;
    this.tvTitle = tvTitle;
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both non-deprecated forms route through the deprecated component-taking overloads, passing
    // DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base helper looks up or creates the binding for an already inflated view of the
    // activity_webview layout; the cast assumes that layout produced it.
    return (ActivityWebviewBinding)bind(component, view, R.layout.activity_webview);
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_webview under root, attaching it only when attachToRoot is true, and
    // returns the binding for the new view tree.
    return (ActivityWebviewBinding)inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated layout stays detached for the
    // caller to place.
    return (ActivityWebviewBinding)inflateInternal(inflater, R.layout.activity_webview, null, false, component);
  }
}
