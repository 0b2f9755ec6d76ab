/*
 * Typed access to the views of layout_recycler: two frame containers, a recycler list and the
 * nested title binding. The static bind and inflate methods look the binding up by the
 * layout_recycler id, with the default component or a given one. A concrete subclass fills the
 * final fields through the constructor, which also registers the title as a contained binding.
 */
package com.quareza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quareza.R;

/**
 * Binding for layout_recycler; each view field is assigned once in the constructor.
 */
public abstract class LayoutRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final RecyclerView rvRecycler;

  @NonNull
  public final LayoutTitleBinding title;

  public LayoutRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer,
      FrameLayout mainContainer,
      RecyclerView rvRecycler,
      LayoutTitleBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.mainContainer = mainContainer;
    this.rvRecycler = rvRecycler;
    this.title = title;
    // Registering the title as contained makes a rebind requested by the title go through this
    // binding, so both refresh in one pass instead of on separate schedules.
    setContainedBinding(this.title);
  }

  public static LayoutRecyclerBinding bind(@NonNull View view) {
    // The one-argument forms pass DataBindingUtil's default component; the deprecated forms take
    // the component explicitly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRecyclerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is resolved for the layout_recycler id.
    return (LayoutRecyclerBinding)bind(component, view, R.layout.layout_recycler);
  }

  @Deprecated
  @NonNull
  public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params; the inflated view is not added
    // to it.
    return (LayoutRecyclerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_recycler, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return (LayoutRecyclerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_recycler, null, false, component);
  }
}
