/*
 * Holds typed references to the views of the activity_auth_fail layout, an included title bar and
 * one bindable AppCompatActivity variable. Static inflate and bind methods return the concrete
 * binding for that layout through ViewDataBinding, and a subclass fills the fields and implements
 * setContext.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * 人脸识别失败
 */
public abstract class ActivityAuthFailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultDetail;

  /**
   * Set only through the subclass's setContext; getContext returns it unchanged and gives null
   * until a context is set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * The views arrive in field-name order, so ivRetry comes before ivSuccess even though the
   * subclass takes them from later and earlier slots.
   */
  protected ActivityAuthFailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRetry, ImageView ivSuccess, TitleBarBinding titleBar, View topLine,
      TextView tvResult, TextView tvResultDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRetry = ivRetry;
    this.ivSuccess = ivSuccess;
    this.titleBar = titleBar;
    // Registers the title bar as a child binding so it is executed and checked for pending work
    // with this one; the field must already hold it.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvResult = tvResult;
    this.tvResultDetail = tvResultDetail;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityAuthFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so adapters from a custom component apply only via the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_auth_fail and returns the binding created for it,
    // which is this type.
    return (ActivityAuthFailBinding)ViewDataBinding.<ActivityAuthFailBinding>inflateInternal(inflater, R.layout.activity_auth_fail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAuthFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above with a null parent and no attach.
    return (ActivityAuthFailBinding)ViewDataBinding.<ActivityAuthFailBinding>inflateInternal(inflater, R.layout.activity_auth_fail, null, false, bindingComponent);
  }

  public static ActivityAuthFailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthFailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view inflated from activity_auth_fail, keyed on that
    // layout id.
    return (ActivityAuthFailBinding)bind(bindingComponent, view, R.layout.activity_auth_fail);
  }
}
