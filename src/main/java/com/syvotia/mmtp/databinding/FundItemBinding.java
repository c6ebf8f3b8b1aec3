/*
 * Gives typed access to the fund_item layout: an image view, three text views and a Fund value for
 * a concrete subclass to apply. Instances come from the static inflate methods or from bind on a
 * view already inflated from this layout. setData is abstract so the subclass can store the Fund
 * and schedule the view update, while getData returns the stored field as is.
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
import com.syvotia.mmtp.view.home.model.response.Fund;

public abstract class FundItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass's setData; null is allowed.
   */
  @Bindable
  protected Fund mData;

  protected FundItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic,
      TextView tvInfo,
      TextView tvOrg,
      TextView tvTitle) {
    // Keeps the views in the order the subclass passes them; the parameter order, not the names,
    // decides which view lands in which field.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvInfo = tvInfo;
    this.tvOrg = tvOrg;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable Fund data);

  @Nullable
  public Fund getData() {
    return mData;
  }

  @NonNull
  public static FundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters.
    return ViewDataBinding.<FundItemBinding>inflateInternal(inflater, R.layout.fund_item, root, attachToRoot, component);
  }

  @NonNull
  public static FundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent container.
    return ViewDataBinding.<FundItemBinding>inflateInternal(inflater, R.layout.fund_item, null, false, component);
  }

  public static FundItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FundItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fund_item.
    return (FundItemBinding)bind(component, view, R.layout.fund_item);
  }
}
