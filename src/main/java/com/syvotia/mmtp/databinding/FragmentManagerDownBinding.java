/*
 * Declares the views of the fragment_manager_down layout as public final fields: a title row with
 * arrows and prompt texts, plus a set of RelativeLayout rows. Its static factories inflate
 * R.layout.fragment_manager_down or bind an existing view of it. The subclass supplies the views
 * and the click handling. fragment_manager also includes this layout as its managerDown child.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class FragmentManagerDownBinding extends ViewDataBinding {

  public final RelativeLayout contactCustomer;

  public final RelativeLayout followBusiness;

  public final RelativeLayout followCompany;

  public final ImageView ivAnnexArrow;

  public final ImageView ivArrow;

  public final LinearLayoutCompat llcTitle;

  public final RelativeLayout manageCorporate;

  public final RelativeLayout manageProject;

  public final RelativeLayout myDynamic;

  public final RelativeLayout myMoment;

  public final TextView tvAnnexPrompt;

  public final TextView tvMessagePrompt;

  public final TextView tvTitle;

  /**
   * Parameters arrive in alphabetical field order, not layout order, from contactCustomer first to
   * tvTitle last, so each view must sit in its matching position. Every field is fixed after this
   * constructor.
   */
  protected FragmentManagerDownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contactCustomer, RelativeLayout followBusiness, RelativeLayout followCompany,
      ImageView ivAnnexArrow, ImageView ivArrow, LinearLayoutCompat llcTitle,
      RelativeLayout manageCorporate, RelativeLayout manageProject, RelativeLayout myDynamic,
      RelativeLayout myMoment, TextView tvAnnexPrompt, TextView tvMessagePrompt, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactCustomer = contactCustomer;
    this.followBusiness = followBusiness;
    this.followCompany = followCompany;
    this.ivAnnexArrow = ivAnnexArrow;
    this.ivArrow = ivArrow;
    this.llcTitle = llcTitle;
    this.manageCorporate = manageCorporate;
    this.manageProject = manageProject;
    this.myDynamic = myDynamic;
    this.myMoment = myMoment;
    this.tvAnnexPrompt = tvAnnexPrompt;
    this.tvMessagePrompt = tvMessagePrompt;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentManagerDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component overload. attachToRoot decides whether the inflated root is added to root
    // or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerDownBinding>inflateInternal(inflater, R.layout.fragment_manager_down, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentManagerDownBinding>inflateInternal(inflater, R.layout.fragment_manager_down, null, false, component);
  }

  public static FragmentManagerDownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerDownBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_manager_down; the cast relies on that view's
    // binding tag naming this layout.
    return (FragmentManagerDownBinding)bind(component, view, R.layout.fragment_manager_down);
  }
}
