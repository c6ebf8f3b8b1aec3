/*
 * Declares the holder for the sub_comment_item layout: three views, which are a like icon and
 * reply and time text views, plus a bindable Comment variable whose setter is left to a subclass.
 * Static inflate and bind overloads create or wrap the layout. Each overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to the overload that takes one.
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
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.find.model.response.Comment;

public abstract class SubCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  /**
   * getComment returns this field as it is; it stays null until a subclass's setComment stores a
   * value.
   */
  @Bindable
  protected Comment mComment;

  protected SubCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLike, TextView tvReply, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLike = ivLike;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
  }

  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static SubCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SubCommentItemBinding)inflateInternal(inflater, R.layout.sub_comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static SubCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SubCommentItemBinding)inflateInternal(inflater, R.layout.sub_comment_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from sub_comment_item instead of creating a new one.
   */
  public static SubCommentItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubCommentItemBinding)bind(component, view, R.layout.sub_comment_item);
  }
}
