/*
 * Typed handle for the business_funnel_item layout, exposing a LinearLayoutCompat, a
 * MaterialButton and a RecyclerView, plus a bindable String kept in mTitle. setTitle is abstract
 * so the concrete binding can push the text into the views, and getTitle returns the stored value.
 * Static inflate and bind methods create or wrap the layout, supplying
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.syvotia.mmtp.R;

public abstract class BusinessFunnelItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llEmptyHolder;

  @NonNull
  public final MaterialButton mbTitle;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Protected so the subclass's setTitle can store into it; null until a value is set.
   */
  @Bindable
  protected String mTitle;

  protected BusinessFunnelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llEmptyHolder,
      MaterialButton mbTitle,
      RecyclerView rvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyHolder = llEmptyHolder;
    this.mbTitle = mbTitle;
    this.rvContent = rvContent;
  }

  /**
   * Null is accepted per the annotation.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static BusinessFunnelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessFunnelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // params.
    return ViewDataBinding.<BusinessFunnelItemBinding>inflateInternal(inflater, R.layout.business_funnel_item, root, attachToRoot, component);
  }

  @NonNull
  public static BusinessFunnelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessFunnelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, leaving the result detached.
    return ViewDataBinding.<BusinessFunnelItemBinding>inflateInternal(inflater, R.layout.business_funnel_item, null, false, component);
  }

  public static BusinessFunnelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BusinessFunnelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of business_funnel_item.
    return (BusinessFunnelItemBinding)bind(component, view, R.layout.business_funnel_item);
  }
}
