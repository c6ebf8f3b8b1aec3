/*
 * Exposes the five views of the notice_msg_item layout and a nullable Notice object, along with
 * static inflate and bind entry points for that layout. The views, including the operator
 * container and operator-name text, arrive through the constructor from a subclass. setNotice is
 * abstract, and getNotice returns the mNotice field that it fills, or null if nothing has been
 * set. The overloads without a component use DataBindingUtil.getDefaultComponent() and reach
 * ViewDataBinding.inflateInternal or bind with R.layout.notice_msg_item.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.server.model.response.Notice;

public abstract class NoticeMsgItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llOperator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOperatorName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected Notice mNotice;

  /**
   * The views are assigned by position, so the order llOperator, tvContent, tvOperatorName,
   * tvTime, tvTitle must be kept.
   */
  protected NoticeMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llOperator,
      TextView tvContent,
      TextView tvOperatorName,
      TextView tvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llOperator = llOperator;
    this.tvContent = tvContent;
    this.tvOperatorName = tvOperatorName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value in mNotice, and getNotice returns it.
   */
  public abstract void setNotice(@Nullable Notice notice);

  @Nullable
  public Notice getNotice() {
    return mNotice;
  }

  @NonNull
  public static NoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in ViewDataBinding.inflateInternal with R.layout.notice_msg_item,
    // either here or in the two-argument overload.
    return ViewDataBinding.<NoticeMsgItemBinding>inflateInternal(inflater, R.layout.notice_msg_item, root, attachToRoot, component);
  }

  @NonNull
  public static NoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoticeMsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching the new view.
    return ViewDataBinding.<NoticeMsgItemBinding>inflateInternal(inflater, R.layout.notice_msg_item, null, false, component);
  }

  public static NoticeMsgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoticeMsgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a notice_msg_item layout.
    return (NoticeMsgItemBinding)bind(component, view, R.layout.notice_msg_item);
  }
}
