/*
 * Exposes the views of the relate_business_item layout, with one bindable Business value. The
 * views are a logo frame and image, a type tag image, an info container and four text views. The
 * static inflate and bind methods create or attach the binding for this layout id, and
 * setBusiness, left to a subclass, supplies the Business value.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.find.model.response.Business;

public abstract class RelateBusinessItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCompanyLogo;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView ivTypeTag;

  @NonNull
  public final RelativeLayout rlCompanyInfo;

  @NonNull
  public final TextView tvCompanyBrowse;

  @NonNull
  public final TextView tvCompanyDescribe;

  @NonNull
  public final TextView tvCompanyFollower;

  @NonNull
  public final TextView tvCompanyName;

  /**
   * Set by the subclass's setBusiness and returned unchanged by getBusiness.
   */
  @Bindable
  protected Business mBusiness;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and each view is kept for the life of the
   * binding.
   */
  protected RelateBusinessItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCompanyLogo, ImageView ivCompanyLogo, ImageView ivTypeTag,
      RelativeLayout rlCompanyInfo, TextView tvCompanyBrowse, TextView tvCompanyDescribe,
      TextView tvCompanyFollower, TextView tvCompanyName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCompanyLogo = flCompanyLogo;
    this.ivCompanyLogo = ivCompanyLogo;
    this.ivTypeTag = ivTypeTag;
    this.rlCompanyInfo = rlCompanyInfo;
    this.tvCompanyBrowse = tvCompanyBrowse;
    this.tvCompanyDescribe = tvCompanyDescribe;
    this.tvCompanyFollower = tvCompanyFollower;
    this.tvCompanyName = tvCompanyName;
  }

  /**
   * Accepts null; the annotation marks that as a valid way to clear the value.
   */
  public abstract void setBusiness(@Nullable Business Business);

  @Nullable
  public Business getBusiness() {
    return mBusiness;
  }

  @NonNull
  public static RelateBusinessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RelateBusinessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the new view to root only when attachToRoot is true; root may be null, in which case
    // nothing is attached.
    return ViewDataBinding.<RelateBusinessItemBinding>inflateInternal(inflater, R.layout.relate_business_item, root, attachToRoot, component);
  }

  @NonNull
  public static RelateBusinessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RelateBusinessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the caller to add the root view to a container.
    return ViewDataBinding.<RelateBusinessItemBinding>inflateInternal(inflater, R.layout.relate_business_item, null, false, component);
  }

  public static RelateBusinessItemBinding bind(@NonNull View view) {
    // Expects view to be the root of an already inflated relate_business_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RelateBusinessItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a RelateBusinessItemBinding.
    return (RelateBusinessItemBinding)bind(component, view, R.layout.relate_business_item);
  }
}
