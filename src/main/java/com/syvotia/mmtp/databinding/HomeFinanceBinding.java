/*
 * Abstract binding for the home_finance layout. It holds a TabLayout and a ViewPager2 as public
 * final fields. The static inflate overloads create the view tree and the bind overloads wrap an
 * existing view. The variants without a component pass DataBindingUtil's default component to the
 * deprecated variants, which call the library with R.layout.home_finance.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syvotia.mmtp.R;

public abstract class HomeFinanceBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabTitle;

  @NonNull
  public final ViewPager2 vp2Pager;

  /**
   * Only the concrete subclass calls this, supplying the tab strip and the pager it located.
   */
  protected HomeFinanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabTitle,
      ViewPager2 vp2Pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabTitle = tabTitle;
    this.vp2Pager = vp2Pager;
  }

  @NonNull
  public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters.
    return ViewDataBinding.<HomeFinanceBinding>inflateInternal(inflater, R.layout.home_finance, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the inflated root has no parent layout parameters yet.
    return ViewDataBinding.<HomeFinanceBinding>inflateInternal(inflater, R.layout.home_finance, null, false, component);
  }

  public static HomeFinanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFinanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the matching class; the cast expects a view from home_finance.
    return (HomeFinanceBinding)bind(component, view, R.layout.home_finance);
  }
}
