/*
 * Gives typed access to the business_invest_item layout: an image view, a text view and an Invest
 * value held for a concrete subclass to apply. Instances come from the static inflate methods,
 * which inflate the layout, or from bind on a view already inflated from it. setData is abstract
 * so the subclass can record the value and schedule its view update, while getData just returns
 * the stored field.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.home.model.response.Invest;

public abstract class BusinessInvestItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDescribe;

  /**
   * Written by the subclass's setData and read back by getData; it may be null.
   */
  @Bindable
  protected Invest mData;

  protected BusinessInvestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic,
      TextView tvDescribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvDescribe = tvDescribe;
  }

  public abstract void setData(@Nullable Invest data);

  @Nullable
  public Invest getData() {
    return mData;
  }

  @NonNull
  public static BusinessInvestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default binding component; the deprecated overload accepts a
    // caller-supplied one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessInvestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the new view stays
    // detached.
    return ViewDataBinding.<BusinessInvestItemBinding>inflateInternal(inflater, R.layout.business_invest_item, root, attachToRoot, component);
  }

  @NonNull
  public static BusinessInvestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessInvestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so no container supplies layout parameters and nothing is attached.
    return ViewDataBinding.<BusinessInvestItemBinding>inflateInternal(inflater, R.layout.business_invest_item, null, false, component);
  }

  public static BusinessInvestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BusinessInvestItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from business_invest_item.
    return (BusinessInvestItemBinding)bind(component, view, R.layout.business_invest_item);
  }
}
