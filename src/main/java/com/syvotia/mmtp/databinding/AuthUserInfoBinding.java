/*
 * Declares twenty view fields of the auth_user_info layout (two EditTexts, seven ImageViews, three
 * LinearLayoutCompats, five RelativeLayouts, one TextView, one plain View and the included title
 * bar binding) plus a bindable activity. Static factories inflate or bind that layout through the
 * base class with R.layout.auth_user_info. The constructor stores the views it receives and links
 * the title bar binding as a contained child. setContext is abstract, so a subclass decides how a
 * new activity is stored and applied.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class AuthUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText etIdNumber;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivFrontAdd;

  @NonNull
  public final ImageView ivFrontDelete;

  @NonNull
  public final ImageView ivIdcardFront;

  @NonNull
  public final ImageView ivIdcardReverse;

  @NonNull
  public final ImageView ivNextStep;

  @NonNull
  public final ImageView ivReverseAdd;

  @NonNull
  public final ImageView ivReverseDelete;

  @NonNull
  public final LinearLayoutCompat llIdcardPic;

  @NonNull
  public final LinearLayoutCompat llLookFrontDemo;

  @NonNull
  public final LinearLayoutCompat llLookReverseDemo;

  @NonNull
  public final RelativeLayout llcIdNumber;

  @NonNull
  public final RelativeLayout llcIdcardType;

  @NonNull
  public final RelativeLayout llcName;

  @NonNull
  public final RelativeLayout rlIdcardFront;

  @NonNull
  public final RelativeLayout rlIdcardReverse;

  /**
   * This is the binding of the included title_bar layout, so its views and setters are reached
   * through it rather than used as a view.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvIdcardType;

  @NonNull
  public final View vTopLine;

  /**
   * Last activity stored by the subclass's setContext; getContext returns it, and it is null until
   * set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * Arguments follow the field declaration order; many share a type, so a swapped pair would still
   * compile but bind the wrong views.
   */
  protected AuthUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etIdNumber, EditText etName, ImageView ivFrontAdd, ImageView ivFrontDelete,
      ImageView ivIdcardFront, ImageView ivIdcardReverse, ImageView ivNextStep,
      ImageView ivReverseAdd, ImageView ivReverseDelete, LinearLayoutCompat llIdcardPic,
      LinearLayoutCompat llLookFrontDemo, LinearLayoutCompat llLookReverseDemo,
      RelativeLayout llcIdNumber, RelativeLayout llcIdcardType, RelativeLayout llcName,
      RelativeLayout rlIdcardFront, RelativeLayout rlIdcardReverse, TitleBarBinding titleBar,
      TextView tvIdcardType, View vTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etIdNumber = etIdNumber;
    this.etName = etName;
    this.ivFrontAdd = ivFrontAdd;
    this.ivFrontDelete = ivFrontDelete;
    this.ivIdcardFront = ivIdcardFront;
    this.ivIdcardReverse = ivIdcardReverse;
    this.ivNextStep = ivNextStep;
    this.ivReverseAdd = ivReverseAdd;
    this.ivReverseDelete = ivReverseDelete;
    this.llIdcardPic = llIdcardPic;
    this.llLookFrontDemo = llLookFrontDemo;
    this.llLookReverseDemo = llLookReverseDemo;
    this.llcIdNumber = llcIdNumber;
    this.llcIdcardType = llcIdcardType;
    this.llcName = llcName;
    this.rlIdcardFront = rlIdcardFront;
    this.rlIdcardReverse = rlIdcardReverse;
    this.titleBar = titleBar;
    // Links the title bar binding to this one as its containing binding.
    setContainedBinding(this.titleBar);
    this.tvIdcardType = tvIdcardType;
    this.vTopLine = vTopLine;
  }

  public abstract void setContext(@Nullable AppCompatActivity Context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static AuthUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuthUserInfoBinding>inflateInternal(inflater, R.layout.auth_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static AuthUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and unattached, so the caller places the root view.
    return ViewDataBinding.<AuthUserInfoBinding>inflateInternal(inflater, R.layout.auth_user_info, null, false, component);
  }

  public static AuthUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from auth_user_info and casts the result to this type.
    return (AuthUserInfoBinding)bind(component, view, R.layout.auth_user_info);
  }
}
