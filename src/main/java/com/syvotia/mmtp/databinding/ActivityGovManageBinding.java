/*
 * Gives typed access to the views of the activity_gov_manage layout, to a nested binding for its
 * included title bar, and to one bindable activity reference read through getContext. Every static
 * inflate overload ends in inflateInternal with that layout id, and bind attaches to a view that
 * is already inflated. Overloads without a component argument pass DataBindingUtil's default
 * component. The implementing subclass supplies setContext and the lookups that fill the
 * constructor's arguments. The constructor assigns each field once, so a field keeps pointing at
 * the same view for the life of the binding.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.NestEditText;

/**
 * Abstract so that the subclass can hold the dirty-flag bookkeeping and binding logic, while
 * callers see only the final view fields and the factory methods.
 */
public abstract class ActivityGovManageBinding extends ViewDataBinding {
  @NonNull
  public final NestEditText etBaseInfo;

  @NonNull
  public final NestEditText etDescribe;

  @NonNull
  public final NestEditText etEnergyAdvantage;

  @NonNull
  public final NestEditText etLabourAdvantage;

  @NonNull
  public final NestEditText etTitle;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final RelativeLayout rlBaseInfo;

  @NonNull
  public final RelativeLayout rlDescribe;

  @NonNull
  public final RelativeLayout rlEnergyResource;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final RelativeLayout rlLabour;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvImages;

  /**
   * Holds a binding for the included title_bar layout, not a view. The subclass forwards the
   * context, the lifecycle owner, invalidation and pending rebinds to it.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvBaseInfoLength;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDescribeLength;

  @NonNull
  public final TextView tvEnergyAdvantageLength;

  @NonNull
  public final TextView tvEnergyResourceAdvantage;

  @NonNull
  public final TextView tvEnergyTitle;

  @NonNull
  public final TextView tvImageTitle;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvLabourAdvantageLength;

  @NonNull
  public final TextView tvLabourTitle;

  @NonNull
  public final TextView tvLengthLimit;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected AppCompatActivity mContext;

  /**
   * _localFieldCount tells the base class how many observed fields to track, and the subclass
   * passes 1 for the title bar. The view parameters follow alphabetical field order, and the
   * subclass passes its cast array slots in exactly this order, so any reordering here must be
   * matched there.
   */
  protected ActivityGovManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestEditText etBaseInfo, NestEditText etDescribe, NestEditText etEnergyAdvantage,
      NestEditText etLabourAdvantage, NestEditText etTitle, ImageView ivSave,
      RelativeLayout rlBaseInfo, RelativeLayout rlDescribe, RelativeLayout rlEnergyResource,
      RelativeLayout rlImage, RelativeLayout rlLabour, RelativeLayout rlTitle,
      RecyclerView rvImages, TitleBarBinding titleBar, TextView tvBaseInfoLength,
      TextView tvDescribe, TextView tvDescribeLength, TextView tvEnergyAdvantageLength,
      TextView tvEnergyResourceAdvantage, TextView tvEnergyTitle, TextView tvImageTitle,
      TextView tvInfoTitle, TextView tvLabourAdvantageLength, TextView tvLabourTitle,
      TextView tvLengthLimit, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etBaseInfo = etBaseInfo;
    this.etDescribe = etDescribe;
    this.etEnergyAdvantage = etEnergyAdvantage;
    this.etLabourAdvantage = etLabourAdvantage;
    this.etTitle = etTitle;
    this.ivSave = ivSave;
    this.rlBaseInfo = rlBaseInfo;
    this.rlDescribe = rlDescribe;
    this.rlEnergyResource = rlEnergyResource;
    this.rlImage = rlImage;
    this.rlLabour = rlLabour;
    this.rlTitle = rlTitle;
    this.rvImages = rvImages;
    this.titleBar = titleBar;
    // Links the nested binding to this one, so a rebind that the title bar requests is routed up
    // to this binding and not scheduled separately.
    setContainedBinding(this.titleBar);
    this.tvBaseInfoLength = tvBaseInfoLength;
    this.tvDescribe = tvDescribe;
    this.tvDescribeLength = tvDescribeLength;
    this.tvEnergyAdvantageLength = tvEnergyAdvantageLength;
    this.tvEnergyResourceAdvantage = tvEnergyResourceAdvantage;
    this.tvEnergyTitle = tvEnergyTitle;
    this.tvImageTitle = tvImageTitle;
    this.tvInfoTitle = tvInfoTitle;
    this.tvLabourAdvantageLength = tvLabourAdvantageLength;
    this.tvLabourTitle = tvLabourTitle;
    this.tvLengthLimit = tvLengthLimit;
    this.tvTitle = tvTitle;
  }

  /**
   * The implementation stores the value in mContext, sets the context dirty bit and requests a
   * rebind, so the title bar sees the change only on the next binding pass.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityGovManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGovManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false returns a detached tree, and the caller must
    // install it, for example with setContentView(getRoot()).
    return ViewDataBinding.<ActivityGovManageBinding>inflateInternal(inflater, R.layout.activity_gov_manage, null, false, component);
  }

  @NonNull
  public static ActivityGovManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGovManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated tree is added to root; with a
    // null root, layout params from the XML root are not applied.
    return ViewDataBinding.<ActivityGovManageBinding>inflateInternal(inflater, R.layout.activity_gov_manage, root, attachToRoot, component);
  }

  public static ActivityGovManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGovManageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from activity_gov_manage. The
    // cast holds only if that layout id maps to this binding type.
    return (ActivityGovManageBinding)bind(component, view, R.layout.activity_gov_manage);
  }
}
