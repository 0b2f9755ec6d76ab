/*
 * Typed access to the views of layout_title: a back image and two text views. The static bind and
 * inflate methods mirror those of the recycler binding, resolving the binding by the layout_title
 * id with the default component or a given one. A concrete subclass fills the three final fields
 * through the constructor.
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

import com.quareza.R;

/**
 * Binding for layout_title; each view field is assigned once in the constructor.
 */
public abstract class LayoutTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSetting;

  public LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn,
      TextView tvRight,
      TextView tvSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.tvRight = tvRight;
    this.tvSetting = tvSetting;
  }

  public static LayoutTitleBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component; the deprecated overload takes the component
    // explicitly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is resolved for the layout_title id.
    return (LayoutTitleBinding)bind(component, view, R.layout.layout_title);
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params; the view is not added to it.
    return (LayoutTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_title, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no container layout params and is not
    // attached.
    return (LayoutTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_title, null, false, component);
  }
}
