/*
 * Exposes the views of the match notice list item layout as typed final fields and holds one
 * bindable MatchNotice that a concrete subclass turns into view content. Callers get an instance
 * from the static inflate or bind factories, all of which resolve to
 * R.layout.match_notice_msg_item, then hand it data with setNotice; the rebinding itself happens
 * in the subclass.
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

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.server.model.response.MatchNotice;

public abstract class MatchNoticeMsgItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivSubscript;

  @NonNull
  public final LinearLayoutCompat llOperator;

  @NonNull
  public final TextView tvOperatorName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only through setNotice in the subclass; getNotice returns whatever was last set, null
   * included.
   */
  @Bindable
  protected MatchNotice mNotice;

  protected MatchNoticeMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic, ImageView ivSubscript, LinearLayoutCompat llOperator,
      TextView tvOperatorName, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.ivSubscript = ivSubscript;
    this.llOperator = llOperator;
    this.tvOperatorName = tvOperatorName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the notice in mNotice and schedule a rebind, so callers go through this
   * setter and never write mNotice directly.
   */
  public abstract void setNotice(@Nullable MatchNotice notice);

  @Nullable
  public MatchNotice getNotice() {
    return mNotice;
  }

  @NonNull
  public static MatchNoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been installed
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchNoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MatchNoticeMsgItemBinding>inflateInternal(inflater, R.layout.match_notice_msg_item, root, attachToRoot, component);
  }

  @NonNull
  public static MatchNoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchNoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container; the caller must add it to a parent itself.
    return ViewDataBinding.<MatchNoticeMsgItemBinding>inflateInternal(inflater, R.layout.match_notice_msg_item, null, false, component);
  }

  public static MatchNoticeMsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MatchNoticeMsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a match_notice_msg_item layout; the cast relies on the library
    // creating this binding type for that layout id.
    return (MatchNoticeMsgItemBinding)bind(component, view, R.layout.match_notice_msg_item);
  }
}
