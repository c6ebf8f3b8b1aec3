/*
 * Declares the typed holder for the six views of the server_item layout, which are a round
 * portrait image and five text views. It also gives static factories that either inflate that
 * layout or bind a view that has already been inflated. Every overload without a component
 * argument fetches DataBindingUtil.getDefaultComponent() and forwards to the overload that takes
 * one, so the layout resource is named in only three places.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ServerItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivPortrait;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Subclasses pass the views already cast from their bindings array; the fields are final, so
   * these references stay fixed for the life of the binding.
   */
  protected ServerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivPortrait, TextView tvJobName, TextView tvName, TextView tvNews,
      TextView tvTime, TextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.tvJobName = tvJobName;
    this.tvName = tvName;
    this.tvNews = tvNews;
    this.tvTime = tvTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ServerItemBinding)inflateInternal(inflater, R.layout.server_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ServerItemBinding)inflateInternal(inflater, R.layout.server_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from server_item instead of inflating a new one.
   */
  public static ServerItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ServerItemBinding)bind(component, view, R.layout.server_item);
  }
}
