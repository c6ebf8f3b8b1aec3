/*
 * Exposes the views of the moment detail comment item layout as typed final fields, among them a
 * like button, a sub-comment list and expand and shrink texts, and carries one bindable Comment.
 * The static inflate and bind factories resolve to R.layout.moment_detail_item, and callers then
 * hand it data through setComment, which a concrete subclass implements.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.find.model.response.Comment;
import com.google.android.material.button.MaterialButton;

public abstract class MomentDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayoutCompat llExpand;

  @NonNull
  public final MaterialButton mbLike;

  @NonNull
  public final RecyclerView rvSubComments;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvLookMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShrink;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds the current Comment, null until set; getComment returns it as stored.
   */
  @Bindable
  protected Comment mComment;

  protected MomentDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPortrait, LinearLayoutCompat llExpand, MaterialButton mbLike,
      RecyclerView rvSubComments, TextView tvCommentContent, TextView tvLookMore, TextView tvName,
      TextView tvShrink, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.llExpand = llExpand;
    this.mbLike = mbLike;
    this.rvSubComments = rvSubComments;
    this.tvCommentContent = tvCommentContent;
    this.tvLookMore = tvLookMore;
    this.tvName = tvName;
    this.tvShrink = tvShrink;
    this.tvTime = tvTime;
  }

  /**
   * Callers go through this setter rather than writing mComment, so the concrete subclass can
   * react to the change.
   */
  public abstract void setComment(@Nullable Comment comment);

  @Nullable
  public Comment getComment() {
    return mComment;
  }

  @NonNull
  public static MomentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, null when none was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MomentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MomentDetailItemBinding>inflateInternal(inflater, R.layout.moment_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static MomentDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MomentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<MomentDetailItemBinding>inflateInternal(inflater, R.layout.moment_detail_item, null, false, component);
  }

  public static MomentDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MomentDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a moment_detail_item layout; the cast relies on the library
    // creating this binding type for it.
    return (MomentDetailItemBinding)bind(component, view, R.layout.moment_detail_item);
  }
}
