/*
 * Holds references to the seven id-bearing views of the home_top layout, two RelativeLayouts and
 * five TextViews, and offers static entry points that either inflate R.layout.home_top or wrap a
 * view tree that already exists. The class is abstract and its constructor only stores the views a
 * subclass passes in. Each overload without a component argument forwards to a deprecated one,
 * using DataBindingUtil.getDefaultComponent(). Those in turn call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the home_top layout id.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class HomeTopBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlWantBusiness;

  @NonNull
  public final RelativeLayout rlWantInvest;

  @NonNull
  public final TextView tvFindActivity;

  @NonNull
  public final TextView tvFindCompany;

  @NonNull
  public final TextView tvFindMoney;

  @NonNull
  public final TextView tvFindPolicy;

  @NonNull
  public final TextView tvFindProject;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The view arguments are matched by
   * position, so a caller must pass them in exactly this order or a view lands in the wrong field.
   */
  protected HomeTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlWantBusiness,
      RelativeLayout rlWantInvest,
      TextView tvFindActivity,
      TextView tvFindCompany,
      TextView tvFindMoney,
      TextView tvFindPolicy,
      TextView tvFindProject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlWantBusiness = rlWantBusiness;
    this.rlWantInvest = rlWantInvest;
    this.tvFindActivity = tvFindActivity;
    this.tvFindCompany = tvFindCompany;
    this.tvFindMoney = tvFindMoney;
    this.tvFindPolicy = tvFindPolicy;
    this.tvFindProject = tvFindProject;
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root and attachToRoot false, LayoutInflater still uses root to build the
    // inflated view's layout params but does not add the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTopBinding>inflateInternal(inflater, R.layout.home_top, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the layout is inflated without parent layout params and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeTopBinding>inflateInternal(inflater, R.layout.home_top, null, false, component);
  }

  public static HomeTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a home_top layout, since ViewDataBinding.bind
    // resolves the binding class from that layout id.
    return (HomeTopBinding)bind(component, view, R.layout.home_top);
  }
}
