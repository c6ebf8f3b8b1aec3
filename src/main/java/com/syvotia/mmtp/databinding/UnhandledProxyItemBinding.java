/*
 * Typed handle for the unhandled_proxy_item layout that exposes its four TextViews as final
 * fields. The static inflate overloads create the layout through ViewDataBinding.inflateInternal,
 * and bind wraps a view that is already inflated. The overloads without a component pass
 * DataBindingUtil's default component. A subclass constructor supplies the views after looking
 * them up, so callers work only with this abstract type.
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

public abstract class UnhandledProxyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView tvTime;

  /**
   * Passes the root and the local field count to ViewDataBinding, then stores the views a subclass
   * has already found. The fields are final, so they stay fixed for the life of the binding.
   */
  protected UnhandledProxyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent,
      TextView tvOk,
      TextView tvReject,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvReject = tvReject;
    this.tvTime = tvTime;
  }

  @NonNull
  public static UnhandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UnhandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params and the caller adds the view.
    return ViewDataBinding.<UnhandledProxyItemBinding>inflateInternal(inflater, R.layout.unhandled_proxy_item, root, attachToRoot, component);
  }

  @NonNull
  public static UnhandledProxyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UnhandledProxyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<UnhandledProxyItemBinding>inflateInternal(inflater, R.layout.unhandled_proxy_item, null, false, component);
  }

  public static UnhandledProxyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UnhandledProxyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated unhandled_proxy_item layout, since the base lookup
    // is keyed on that layout id before the cast.
    return (UnhandledProxyItemBinding)bind(component, view, R.layout.unhandled_proxy_item);
  }
}
