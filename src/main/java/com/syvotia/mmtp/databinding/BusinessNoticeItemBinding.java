/*
 * Declares the views and bindable values of the notice row layout business_notice_item: seven view
 * references fixed at construction, and three values (content, unread count and time) whose
 * setters a subclass must supply. The static inflate and bind methods all point at that one layout
 * and cast the library's result to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BusinessNoticeItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivPortrait;
  @NonNull
  public final ConstraintLayout rootLayout;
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
   * These values are held here but written only by the subclass setters, which also mark the
   * binding dirty. The getters just return the last stored value, which may be null.
   */
  @Bindable
  protected String mContent;
  @Bindable
  protected Integer mUnReadCount;
  @Bindable
  protected String mTime;
  /**
   * The subclass passes views from its bindings array in this parameter order. Five TextViews sit
   * side by side, so swapping two would still compile and bind the wrong view.
   */
  protected BusinessNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivPortrait,
      ConstraintLayout rootLayout, TextView tvJobName,
      TextView tvName, TextView tvNews, TextView tvTime,
      TextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.rootLayout = rootLayout;
    this.tvJobName = tvJobName;
    this.tvName = tvName;
    this.tvNews = tvNews;
    this.tvTime = tvTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  public abstract void setContent(@Nullable String Content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setUnReadCount(@Nullable Integer UnReadCount);

  @Nullable
  public Integer getUnReadCount() {
    return mUnReadCount;
  }

  public abstract void setTime(@Nullable String Time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  /**
   * When attachToRoot is true, the inflated row is added to root at once; root may be null.
   */
  @NonNull
  public static BusinessNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (BusinessNoticeItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.business_notice_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BusinessNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned binding's root
   * view itself.
   */
  @NonNull
  @Deprecated
  public static BusinessNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (BusinessNoticeItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.business_notice_item, null, false, bindingComponent);
  }

  public static BusinessNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that is already inflated; the cast assumes the view came from
   * business_notice_item.
   */
  @Deprecated
  public static BusinessNoticeItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BusinessNoticeItemBinding)bind(bindingComponent, view, R.layout.business_notice_item);
  }
}
