/*
 * Holds typed references to the activity_login views: a login text view used as a button, three
 * image views, a linear layout container and five further text views. It declares no bindable
 * variables and no included binding, so it only exposes views and has no setters or rebinding
 * state. The static inflate and bind factories create an instance from R.layout.activity_login or
 * wrap a view that is already inflated.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView ivLoginLogo;

  @NonNull
  public final ImageView ivLoginQq;

  @NonNull
  public final ImageView ivLoginWechat;

  /**
   * The LinearLayout container is exposed as a single field.
   */
  @NonNull
  public final LinearLayout llLoginThirdParty;

  @NonNull
  public final TextView tvGoSmsLogin;

  @NonNull
  public final TextView tvLoginAgreement;

  @NonNull
  public final TextView tvLoginOperator;

  @NonNull
  public final TextView tvLoginPhoneNum;

  @NonNull
  public final TextView tvThirdShow;

  /**
   * No contained binding is registered here, since none of the fields is a binding. The local
   * field count is passed through as given by the subclass.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnLogin, ImageView ivLoginLogo, ImageView ivLoginQq, ImageView ivLoginWechat,
      LinearLayout llLoginThirdParty, TextView tvGoSmsLogin, TextView tvLoginAgreement,
      TextView tvLoginOperator, TextView tvLoginPhoneNum, TextView tvThirdShow) {
    // Field assignment follows argument order, so the subclass must pass the views in exactly this
    // order.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ivLoginLogo = ivLoginLogo;
    this.ivLoginQq = ivLoginQq;
    this.ivLoginWechat = ivLoginWechat;
    this.llLoginThirdParty = llLoginThirdParty;
    this.tvGoSmsLogin = tvGoSmsLogin;
    this.tvLoginAgreement = tvLoginAgreement;
    this.tvLoginOperator = tvLoginOperator;
    this.tvLoginPhoneNum = tvLoginPhoneNum;
    this.tvThirdShow = tvThirdShow;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login and returns its binding. The component may be null.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the layout root's params are not resolved against a container.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
