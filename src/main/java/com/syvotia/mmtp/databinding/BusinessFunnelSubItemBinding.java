/*
 * Gives typed access to the business_funnel_sub_item layout. It exposes two text views and two
 * string values, name and describe, which a concrete subclass writes into those views. Callers get
 * an instance from a static inflate method or from bind on a view already inflated from this
 * layout, then supply values through setName and setDescribe. The protected fields hold the latest
 * values, and the getters return them without reading the views.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class BusinessFunnelSubItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvName;

  /**
   * Subclass setters write this field before scheduling the view update, so getName can return a
   * value whose text has not been drawn yet.
   */
  @Bindable
  protected String mName;

  @Bindable
  protected String mDescribe;

  protected BusinessFunnelSubItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDescribe,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDescribe = tvDescribe;
    this.tvName = tvName;
  }

  /**
   * Abstract so the concrete subclass can store the value, mark it as changed and request a rebind
   * in one step.
   */
  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setDescribe(@Nullable String describe);

  @Nullable
  public String getDescribe() {
    return mDescribe;
  }

  @NonNull
  public static BusinessFunnelSubItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the library's default binding component; the four-argument form lets a caller
    // pass its own component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessFunnelSubItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<BusinessFunnelSubItemBinding>inflateInternal(inflater, R.layout.business_funnel_sub_item, root, attachToRoot, component);
  }

  @NonNull
  public static BusinessFunnelSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessFunnelSubItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated view gets no layout parameters from a container and is not
    // attached to one.
    return ViewDataBinding.<BusinessFunnelSubItemBinding>inflateInternal(inflater, R.layout.business_funnel_sub_item, null, false, component);
  }

  public static BusinessFunnelSubItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BusinessFunnelSubItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to have been inflated from business_funnel_sub_item.
    return (BusinessFunnelSubItemBinding)bind(component, view, R.layout.business_funnel_sub_item);
  }
}
