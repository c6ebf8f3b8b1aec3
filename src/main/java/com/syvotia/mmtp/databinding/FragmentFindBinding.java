/*
 * Holds the views of the fragment_find layout: a DraggingButton, a SmartRefreshLayout, the
 * RecyclerView rvFind, the title TextView and a plain View vLine. It declares no variables, so
 * callers create it with inflate or bind and then configure these views directly.
 * FragmentFindBindingImpl finds the views and passes them in through the constructor.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.framework.widget.DraggingButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentFindBinding extends ViewDataBinding {
  @NonNull
  public final DraggingButton draggingBt;

  /**
   * SmartRefreshLayout is taken from the refresh library this project uses; the binding only
   * exposes it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvFind;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  /**
   * Receives views already located by the subclass, in the order declared here, and passes
   * _localFieldCount through unchanged.
   */
  protected FragmentFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DraggingButton draggingBt, SmartRefreshLayout refreshLayout, RecyclerView rvFind,
      TextView tvTitle, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.draggingBt = draggingBt;
    this.refreshLayout = refreshLayout;
    this.rvFind = rvFind;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_find under root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentFindBinding>inflateInternal(inflater, R.layout.fragment_find, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FragmentFindBinding>inflateInternal(inflater, R.layout.fragment_find, null, false, component);
  }

  public static FragmentFindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFindBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_find; the cast assumes it came from that layout.
    return (FragmentFindBinding)bind(component, view, R.layout.fragment_find);
  }
}
