/*
 * Gives typed access to the handled_proxy_item layout: two text views, tvContent and tvTime, held
 * in final fields. There are no bindable values, so callers inflate the layout, or bind an
 * existing view of it, and then write the texts directly. The factories without a component
 * argument forward to deprecated overloads with the default binding component.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class HandledProxyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  /**
   * The argument order, not the view ids, decides which view becomes tvContent and which becomes
   * tvTime.
   */
  protected HandledProxyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @NonNull
  public static HandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters.
    return ViewDataBinding.<HandledProxyItemBinding>inflateInternal(inflater, R.layout.handled_proxy_item, root, attachToRoot, component);
  }

  @NonNull
  public static HandledProxyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent container.
    return ViewDataBinding.<HandledProxyItemBinding>inflateInternal(inflater, R.layout.handled_proxy_item, null, false, component);
  }

  public static HandledProxyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HandledProxyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from handled_proxy_item.
    return (HandledProxyItemBinding)bind(component, view, R.layout.handled_proxy_item);
  }
}
