/*
 * Declares the fragment_manager_up views as non-null public final fields: a portrait, several
 * icons and several text fields. It also declares two bindable variables, a MineFragment and a
 * UserManagerInfo. The variables are set through abstract setters that the concrete subclass
 * implements and are read back through plain getters. The static factories inflate
 * R.layout.fragment_manager_up or bind an existing view of it.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.login.bean.response.UserManagerInfo;
import com.syvotia.mmtp.view.mine.MineFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentManagerUpBinding extends ViewDataBinding {

  @NonNull
  public final CircleImageView civPortrait;

  @NonNull
  public final View hLine;

  @NonNull
  public final ImageView ivProfession;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayoutCompat llcRelativeData;

  @NonNull
  public final TextView tvApplySend;

  @NonNull
  public final TextView tvAttachManage;

  @NonNull
  public final TextView tvGoodChance;

  @NonNull
  public final TextView tvManagerStatus;

  @NonNull
  public final TextView tvMixRecord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrgName;

  /**
   * Held for the subclass's binding code. The getter returns it as is, and it stays null until a
   * subclass assigns it.
   */
  @Bindable
  protected MineFragment mMineFragment;

  /**
   * Same pattern as mMineFragment: protected so the subclass setter can store it, and null until
   * then.
   */
  @Bindable
  protected UserManagerInfo mManager;

  /**
   * Views arrive in alphabetical field order, civPortrait first and tvOrgName last. The two
   * variables are not set here and start null.
   */
  protected FragmentManagerUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView civPortrait, View hLine, ImageView ivProfession, ImageView ivQrcode,
      ImageView ivSetting, LinearLayoutCompat llcRelativeData, TextView tvApplySend,
      TextView tvAttachManage, TextView tvGoodChance, TextView tvManagerStatus,
      TextView tvMixRecord, TextView tvName, TextView tvOrgName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civPortrait = civPortrait;
    this.hLine = hLine;
    this.ivProfession = ivProfession;
    this.ivQrcode = ivQrcode;
    this.ivSetting = ivSetting;
    this.llcRelativeData = llcRelativeData;
    this.tvApplySend = tvApplySend;
    this.tvAttachManage = tvAttachManage;
    this.tvGoodChance = tvGoodChance;
    this.tvManagerStatus = tvManagerStatus;
    this.tvMixRecord = tvMixRecord;
    this.tvName = tvName;
    this.tvOrgName = tvOrgName;
  }

  /**
   * Abstract so the concrete binding can store the value and act on it; the annotation allows a
   * null argument.
   */
  public abstract void setMineFragment(@Nullable MineFragment mineFragment);

  @Nullable
  public MineFragment getMineFragment() {
    return mMineFragment;
  }

  public abstract void setManager(@Nullable UserManagerInfo manager);

  /**
   * Returns whatever is currently in mManager, or null if nothing was assigned.
   */
  @Nullable
  public UserManagerInfo getManager() {
    return mManager;
  }

  @NonNull
  public static FragmentManagerUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the root is added to root; with false it
    // only takes root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerUpBinding>inflateInternal(inflater, R.layout.fragment_manager_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root comes back detached, and neither variable is set yet.
    return ViewDataBinding.<FragmentManagerUpBinding>inflateInternal(inflater, R.layout.fragment_manager_up, null, false, component);
  }

  public static FragmentManagerUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerUpBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing fragment_manager_up view; the cast assumes its binding tag names that
    // layout.
    return (FragmentManagerUpBinding)bind(component, view, R.layout.fragment_manager_up);
  }
}
