/*
 * Declares the four views and the one bindable Corporate value of the corporate_item row layout. A
 * subclass supplies setData, which stores the value and schedules a rebind, while getData here
 * returns the last value stored, which may be null. The static inflate and bind methods all
 * resolve to that layout and cast the result to this type, and the overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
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
import com.syvotia.mmtp.view.home.model.response.Corporate;

public abstract class CorporateItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;
  @NonNull
  public final TextView tvCity;
  @NonNull
  public final TextView tvNeedCount;
  @NonNull
  public final TextView tvTitle;
  @Bindable
  protected Corporate mData;
  /**
   * Three of the four views are TextViews, so the subclass must keep tvCity, tvNeedCount and
   * tvTitle in this order. A swap would compile and bind text to the wrong view.
   */
  protected CorporateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic, TextView tvCity, TextView tvNeedCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvCity = tvCity;
    this.tvNeedCount = tvNeedCount;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable Corporate Data);

  @Nullable
  public Corporate getData() {
    return mData;
  }

  @NonNull
  public static CorporateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CorporateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CorporateItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.corporate_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CorporateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent and attachToRoot false, the caller must add the returned root to a parent
   * itself.
   */
  @NonNull
  @Deprecated
  public static CorporateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (CorporateItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.corporate_item, null, false, bindingComponent);
  }

  public static CorporateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Assumes the view was inflated from corporate_item, as the cast requires.
   */
  @Deprecated
  public static CorporateItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CorporateItemBinding)bind(bindingComponent, view, R.layout.corporate_item);
  }
}
