/*
 * Exposes the seven views of the fragment_home layout that carry ids as public final fields: the
 * toolbar, the refresh container, the list, and two search rows with their icons. It also offers
 * static factories that either inflate that layout or wrap a view already inflated from it. Every
 * factory ends in ViewDataBinding's inflateInternal or bind with R.layout.fragment_home, and those
 * choose the concrete subclass that fills the fields. Callers then read the fields directly.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentHomeBinding extends ViewDataBinding {

  public final ImageView ivSearch;

  public final ImageView ivSearchSubstitute;

  public final SmartRefreshLayout refreshLayout;

  public final RelativeLayout rlHomeSearch;

  public final RelativeLayout rlSearchSubstitute;

  public final RecyclerView rvHome;

  public final Toolbar toolbar;

  /**
   * Each field is set once here from views the subclass has already located, so none changes after
   * construction. _localFieldCount is passed up for any observable fields the binding tracks.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSearch, ImageView ivSearchSubstitute, SmartRefreshLayout refreshLayout,
      RelativeLayout rlHomeSearch, RelativeLayout rlSearchSubstitute, RecyclerView rvHome,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearch = ivSearch;
    this.ivSearchSubstitute = ivSearchSubstitute;
    this.refreshLayout = refreshLayout;
    this.rlHomeSearch = rlHomeSearch;
    this.rlSearchSubstitute = rlSearchSubstitute;
    this.rvHome = rvHome;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component. With attachToRoot false, root only supplies layout
    // parameters, and the caller must add the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, null and false are passed, so the root gets no parent layout parameters and
    // comes back detached.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses views already inflated from fragment_home; the cast assumes the view's binding tag
    // belongs to that layout.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
