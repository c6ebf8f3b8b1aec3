/*
 * Exposes the views of the system_notice_item layout together with three bindable values: the
 * content text, an unread count and a time string. The concrete subclass receives the seven views
 * in its constructor and implements the three abstract setters; the getters here only return the
 * stored fields. Instances are created through the static inflate and bind methods, which look the
 * layout up by its id and cast the result to this type.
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
public abstract class SystemNoticeItemBinding extends ViewDataBinding {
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
   * Null until setContent runs. SystemNoticeItemBindingImpl hides rootLayout when this value is
   * null or empty.
   */
  @Bindable
  protected String mContent;
  /**
   * Boxed so that it can be null. SystemNoticeItemBindingImpl treats null as 0 and shows the badge
   * only for values above 0.
   */
  @Bindable
  protected Integer mUnReadCount;
  @Bindable
  protected String mTime;
  /**
   * The views arrive in this parameter order, which must match the order in which the subclass
   * passes them. Five of them are TextViews, so a mismatch would store the wrong TextView in a
   * field without any cast error.
   */
  protected SystemNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @NonNull
  public static SystemNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystemNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast depends on the system_notice_item layout id resolving to a binding of this type.
    return (SystemNoticeItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.system_notice_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SystemNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SystemNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return (SystemNoticeItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.system_notice_item, null, false, bindingComponent);
  }

  public static SystemNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SystemNoticeItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to a view already inflated from system_notice_item instead of inflating a new one.
    return (SystemNoticeItemBinding)bind(bindingComponent, view, R.layout.system_notice_item);
  }
}
