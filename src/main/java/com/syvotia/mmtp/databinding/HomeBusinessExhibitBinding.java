/*
 * Abstract data-binding class for the home_business_exhibit layout. It exposes the layout's title,
 * "more" text, RecyclerView and empty-state container as public final fields. The static inflate
 * overloads build the view tree and return the concrete subclass; bind wraps a view already
 * inflated from that layout. The overloads without a component fetch DataBindingUtil's default
 * component and pass it to the deprecated overloads, which make the library call.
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

public abstract class HomeBusinessExhibitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llEmptyHolder;

  @NonNull
  public final RecyclerView rvBusinessExhibit;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only the generated subclass calls this, passing the views it located; _localFieldCount is how
   * many observable fields that subclass tracks.
   */
  protected HomeBusinessExhibitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llEmptyHolder,
      RecyclerView rvBusinessExhibit,
      TextView tvMore,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyHolder = llEmptyHolder;
    this.rvBusinessExhibit = rvBusinessExhibit;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HomeBusinessExhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessExhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<HomeBusinessExhibitBinding>inflateInternal(inflater, R.layout.home_business_exhibit, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBusinessExhibitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessExhibitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters until it is added
    // to one.
    return ViewDataBinding.<HomeBusinessExhibitBinding>inflateInternal(inflater, R.layout.home_business_exhibit, null, false, component);
  }

  public static HomeBusinessExhibitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeBusinessExhibitBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the matching binding class; the cast assumes the view
    // was inflated from home_business_exhibit.
    return (HomeBusinessExhibitBinding)bind(component, view, R.layout.home_business_exhibit);
  }
}
