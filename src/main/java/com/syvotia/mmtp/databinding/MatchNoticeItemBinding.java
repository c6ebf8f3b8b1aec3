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
 * Binding for match_notice_item; same shape as the interact notice row with content, unread count
 * and time.
 */
public abstract class MatchNoticeItemBinding extends ViewDataBinding {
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
   * Last content value; an empty one hides the whole row when bindings run.
   */
  @Bindable
  protected String mContent;

  @Bindable
  protected Integer mUnReadCount;

  @Bindable
  protected String mTime;

  /**
   * View arguments must match the array slots cast in the subclass constructor.
   */
  protected MatchNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  /**
   * A null or non-positive count hides the badge after the next rebind.
   */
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

  @NonNull
  public static MatchNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates match_notice_item with an explicit component; attachToRoot follows LayoutInflater.
   */
  @NonNull
  @Deprecated
  public static MatchNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MatchNoticeItemBinding>inflateInternal(inflater, R.layout.match_notice_item, root, attachToRoot, component);
  }

  @NonNull
  public static MatchNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so no container layout params are applied.
    return ViewDataBinding.<MatchNoticeItemBinding>inflateInternal(inflater, R.layout.match_notice_item, null, false, component);
  }

  @NonNull
  public static MatchNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of match_notice_item or the cast fails.
   */
  @NonNull
  @Deprecated
  public static MatchNoticeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MatchNoticeItemBinding)bind(component, view, R.layout.match_notice_item);
  }
}
