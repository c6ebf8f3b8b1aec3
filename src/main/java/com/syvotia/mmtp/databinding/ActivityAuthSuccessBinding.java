/*
 * Holds typed references to the views of the activity_auth_success layout, an included title bar
 * and one bindable AppCompatActivity variable. Static inflate and bind methods return the concrete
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
 * A concrete subclass has to supply setContext and the view instances through the protected
 * constructor, since the static methods only return what the binding machinery creates for this
 * layout.
 */
public abstract class ActivityAuthSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivComplete;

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
   * Written through the subclass's setContext and returned as is by getContext, so it is null
   * before a context is set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * The views are passed in field-name order, so ivComplete comes first regardless of where it
   * sits in the layout.
   */
  protected ActivityAuthSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivComplete, ImageView ivSuccess, TitleBarBinding titleBar, View topLine,
      TextView tvResult, TextView tvResultDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivComplete = ivComplete;
    this.ivSuccess = ivSuccess;
    this.titleBar = titleBar;
    // Registers the title bar as a child binding so it is executed and checked for pending work
    // with this one; the field is assigned just before.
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
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so adapters from a custom component are used only by the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_auth_success and returns the binding created for
    // it, which is this type.
    return (ActivityAuthSuccessBinding)ViewDataBinding.<ActivityAuthSuccessBinding>inflateInternal(inflater, R.layout.activity_auth_success, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above with a null parent and no attach.
    return (ActivityAuthSuccessBinding)ViewDataBinding.<ActivityAuthSuccessBinding>inflateInternal(inflater, R.layout.activity_auth_success, null, false, bindingComponent);
  }

  public static ActivityAuthSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthSuccessBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view inflated from activity_auth_success, keyed on
    // that layout id.
    return (ActivityAuthSuccessBinding)bind(bindingComponent, view, R.layout.activity_auth_success);
  }
}
