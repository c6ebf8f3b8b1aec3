/*
 * Exposes the five views of the interact_like_reply_item layout and a nullable time string, along
 * with static inflate and bind entry points for that layout. The constructor stores the views a
 * subclass supplies. setTime is left abstract, and getTime returns the mTime field that setTime
 * fills, or null before any value is set. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and reach ViewDataBinding.inflateInternal or bind with
 * R.layout.interact_like_reply_item.
 */
package com.syvotia.mmtp.databinding;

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

import com.syvotia.mmtp.R;

public abstract class InteractLikeReplyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBrief;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected String mTime;

  /**
   * The views are matched by position to the fields of the same name, so the argument order must
   * stay ivBrief, tvBrief, tvContent, tvName, tvTime.
   */
  protected InteractLikeReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBrief,
      TextView tvBrief,
      TextView tvContent,
      TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBrief = ivBrief;
    this.tvBrief = tvBrief;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  /**
   * The subclass stores the value in mTime, and getTime returns it.
   */
  public abstract void setTime(@Nullable String time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  @NonNull
  public static InteractLikeReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InteractLikeReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in ViewDataBinding.inflateInternal with
    // R.layout.interact_like_reply_item, either here or in the two-argument overload.
    return ViewDataBinding.<InteractLikeReplyItemBinding>inflateInternal(inflater, R.layout.interact_like_reply_item, root, attachToRoot, component);
  }

  @NonNull
  public static InteractLikeReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InteractLikeReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching the new view anywhere.
    return ViewDataBinding.<InteractLikeReplyItemBinding>inflateInternal(inflater, R.layout.interact_like_reply_item, null, false, component);
  }

  public static InteractLikeReplyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InteractLikeReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an interact_like_reply_item layout.
    return (InteractLikeReplyItemBinding)bind(component, view, R.layout.interact_like_reply_item);
  }
}
