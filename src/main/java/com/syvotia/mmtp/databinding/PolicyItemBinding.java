/*
 * Exposes an image view and two text views of the policy_item layout, plus a nullable Policy
 * object held in mData, with static inflate and bind entry points for that layout. A subclass
 * supplies the views through the constructor and implements setData. getData returns the stored
 * value, or null if none was set. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and end in ViewDataBinding.inflateInternal or bind, keyed
 * on R.layout.policy_item.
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
import com.syvotia.mmtp.view.home.model.response.Policy;

public abstract class PolicyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected Policy mData;

  /**
   * The views are assigned by position, so the order ivPic, tvInfo, tvTitle must be kept.
   */
  protected PolicyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic,
      TextView tvInfo,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value in mData, and getData returns it.
   */
  public abstract void setData(@Nullable Policy data);

  @Nullable
  public Policy getData() {
    return mData;
  }

  @NonNull
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in ViewDataBinding.inflateInternal with R.layout.policy_item.
    return ViewDataBinding.<PolicyItemBinding>inflateInternal(inflater, R.layout.policy_item, root, attachToRoot, component);
  }

  @NonNull
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PolicyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching the new view.
    return ViewDataBinding.<PolicyItemBinding>inflateInternal(inflater, R.layout.policy_item, null, false, component);
  }

  public static PolicyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PolicyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a policy_item layout.
    return (PolicyItemBinding)bind(component, view, R.layout.policy_item);
  }
}
