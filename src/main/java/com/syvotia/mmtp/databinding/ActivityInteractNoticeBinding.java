/*
 * Gives typed access to the activity_interact_notice layout: a back image, a title text, a divider
 * view, a SmartRefreshLayout with a RecyclerView, and the title bar container. Unlike the other
 * layouts, this binding holds no layout variables and no nested binding, so it only gives access
 * to views. Every inflate overload reaches inflateInternal with this layout id, and bind wraps a
 * view that is already inflated.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityInteractNoticeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGoBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvNotice;

  /**
   * A plain RelativeLayout found by id, not a nested binding, so nothing is forwarded to it.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes 0 local fields and the six views from its slot array, in this parameter
   * order.
   */
  protected ActivityInteractNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivGoBack, SmartRefreshLayout refreshLayout,
      RecyclerView rvNotice, RelativeLayout titleBar, View topLine, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGoBack = ivGoBack;
    this.refreshLayout = refreshLayout;
    this.rvNotice = rvNotice;
    this.titleBar = titleBar;
    this.topLine = topLine;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityInteractNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInteractNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, and the caller attaches getRoot().
    return ViewDataBinding.<ActivityInteractNoticeBinding>inflateInternal(inflater, R.layout.activity_interact_notice, null, false, component);
  }

  @NonNull
  public static ActivityInteractNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInteractNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInteractNoticeBinding>inflateInternal(inflater, R.layout.activity_interact_notice, root, attachToRoot, component);
  }

  public static ActivityInteractNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInteractNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_interact_notice. The cast
    // depends on that layout id mapping to this type.
    return (ActivityInteractNoticeBinding)bind(component, view, R.layout.activity_interact_notice);
  }
}
