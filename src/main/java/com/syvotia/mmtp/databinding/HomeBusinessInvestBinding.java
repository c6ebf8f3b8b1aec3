/*
 * Abstract binding for the home_business_invest layout. It exposes an empty-state container, a
 * RecyclerView of items and a "more" text view as public final fields. The inflate overloads
 * create the tree and the bind overloads wrap an existing one. The variants without a component
 * supply DataBindingUtil's default component and delegate to the deprecated variants, which call
 * the library with R.layout.home_business_invest.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;

public abstract class HomeBusinessInvestBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llEmptyHolder;

  @NonNull
  public final RecyclerView rvInvests;

  @NonNull
  public final TextView tvMore;

  /**
   * Only the concrete subclass calls this, passing views already located in the tree; it observes
   * 0 local fields.
   */
  protected HomeBusinessInvestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llEmptyHolder,
      RecyclerView rvInvests,
      TextView tvMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyHolder = llEmptyHolder;
    this.rvInvests = rvInvests;
    this.tvMore = tvMore;
  }

  @NonNull
  public static HomeBusinessInvestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessInvestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false means root gives layout parameters only and the new view is not added to
    // it.
    return ViewDataBinding.<HomeBusinessInvestBinding>inflateInternal(inflater, R.layout.home_business_invest, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBusinessInvestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessInvestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so no parent layout parameters apply yet.
    return ViewDataBinding.<HomeBusinessInvestBinding>inflateInternal(inflater, R.layout.home_business_invest, null, false, component);
  }

  public static HomeBusinessInvestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeBusinessInvestBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the matching binding class; the cast expects a view from
    // home_business_invest.
    return (HomeBusinessInvestBinding)bind(component, view, R.layout.home_business_invest);
  }
}
