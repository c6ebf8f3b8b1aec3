/*
 * Typed handle for the user-info layout, which holds an included title bar, seven RelativeLayout
 * rows, a divider view and several text views, all exposed as final fields. It also keeps two
 * bindable values, the hosting activity and a User; their setters are abstract so the concrete
 * binding decides how a new value reaches the views, while the getters return the last stored
 * value. The static factories resolve R.layout.activity_user_info and either inflate it or wrap an
 * existing root, with the component-less overloads supplying
 * DataBindingUtil.getDefaultComponent().
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.login.bean.response.User;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlAddress;

  @NonNull
  public final RelativeLayout rlArea;

  @NonNull
  public final RelativeLayout rlIdNumber;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlOrgName;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlSex;

  /**
   * A binding of the included title bar layout rather than a plain view, so its own views and
   * variables are reached through it.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaTag;

  @NonNull
  public final TextView tvIdNumber;

  @NonNull
  public final TextView tvOrgAddress;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRealName;

  @NonNull
  public final TextView tvSex;

  @Bindable
  protected AppCompatActivity mContext;

  @Bindable
  protected User mUser;

  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlAddress,
      RelativeLayout rlArea,
      RelativeLayout rlIdNumber,
      RelativeLayout rlName,
      RelativeLayout rlOrgName,
      RelativeLayout rlPhone,
      RelativeLayout rlSex,
      TitleBarBinding titleBar,
      View titleLine,
      TextView tvAddress,
      TextView tvArea,
      TextView tvAreaTag,
      TextView tvIdNumber,
      TextView tvOrgAddress,
      TextView tvOrgName,
      TextView tvPhone,
      TextView tvRealName,
      TextView tvSex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlAddress = rlAddress;
    this.rlArea = rlArea;
    this.rlIdNumber = rlIdNumber;
    this.rlName = rlName;
    this.rlOrgName = rlOrgName;
    this.rlPhone = rlPhone;
    this.rlSex = rlSex;
    this.titleBar = titleBar;
    // Must follow the assignment because it reads the field; it registers titleBar as a child of
    // this binding so the title bar's rebind requests are routed through this one.
    setContainedBinding(this.titleBar);
    this.titleLine = titleLine;
    this.tvAddress = tvAddress;
    this.tvArea = tvArea;
    this.tvAreaTag = tvAreaTag;
    this.tvIdNumber = tvIdNumber;
    this.tvOrgAddress = tvOrgAddress;
    this.tvOrgName = tvOrgName;
    this.tvPhone = tvPhone;
    this.tvRealName = tvRealName;
    this.tvSex = tvSex;
  }

  /**
   * Abstract so the concrete binding decides how a new activity reaches the views; null is
   * accepted per the annotation.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    // Returns the value last stored in mContext, which is null until assigned.
    return mContext;
  }

  /**
   * Abstract like setContext; null is accepted, and the stored value is what getUser returns.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // params.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, leaving the result detached.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }

  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_user_info.
    return (ActivityUserInfoBinding)bind(component, view, R.layout.activity_user_info);
  }
}
