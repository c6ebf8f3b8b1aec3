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

/**
 * Binding for the interact_notice_item layout; exposes each view that has an id and three bindable
 * values: content, unread count and time.
 */
public abstract class InteractNoticeItemBinding extends ViewDataBinding {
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
   * Holds the last value passed to setContent; subclasses push it into the views on the next
   * rebind.
   */
  @Bindable
  protected String mContent;

  @Bindable
  protected Integer mUnReadCount;

  @Bindable
  protected String mTime;

  /**
   * The view arguments come in the order the subclass extracts them from the mapped bindings
   * array, so each parameter must match its cast there.
   */
  protected InteractNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivPortrait, ConstraintLayout rootLayout, TextView tvJobName, TextView tvName,
      TextView tvNews, TextView tvTime, TextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.rootLayout = rootLayout;
    this.tvJobName = tvJobName;
    this.tvName = tvName;
    this.tvNews = tvNews;
    this.tvTime = tvTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind; views change only when
   * bindings execute.
   */
  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setUnReadCount(@Nullable Integer unReadCount);

  @Nullable
  public Integer getUnReadCount() {
    return mUnReadCount;
  }

  public abstract void setTime(@Nullable String time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  /**
   * Inflates interact_notice_item with the default binding component; attachToRoot follows the
   * usual LayoutInflater meaning.
   */
  @NonNull
  public static InteractNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InteractNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InteractNoticeItemBinding>inflateInternal(inflater, R.layout.interact_notice_item, root, attachToRoot, component);
  }

  @NonNull
  public static InteractNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InteractNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout params from a parent are not applied.
    return ViewDataBinding.<InteractNoticeItemBinding>inflateInternal(inflater, R.layout.interact_notice_item, null, false, component);
  }

  @NonNull
  public static InteractNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the view must come from interact_notice_item or the cast
   * fails.
   */
  @NonNull
  @Deprecated
  public static InteractNoticeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (InteractNoticeItemBinding)bind(component, view, R.layout.interact_notice_item);
  }
}
