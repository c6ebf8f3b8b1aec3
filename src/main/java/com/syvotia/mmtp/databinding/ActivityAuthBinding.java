/*
 * Holds typed references to the views of the activity_auth layout, including two
 * LinearLayoutCompat groups with status images and texts, plus one bindable AppCompatActivity
 * variable. Static inflate and bind methods return a concrete binding for that layout through
 * ViewDataBinding. A subclass supplies the views from its mapped slots and implements setContext.
 * The included title bar is registered as a child binding so it runs with this binding's passes.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityAuthBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivAuthStatus;

  @NonNull
  public final ImageView ivOrgAuthStatus;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayoutCompat llcAuth;

  @NonNull
  public final LinearLayoutCompat llcOrgAuth;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvAuthStatus;

  @NonNull
  public final TextView tvManagerDoAuth;

  @NonNull
  public final TextView tvOrgAuthStatus;

  @NonNull
  public final View underLine;

  /**
   * Holds the activity set through the subclass's setContext; getContext returns it directly and
   * gives null before any context is set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * The views come in field-name order, not layout order, so a caller must pass each one in the
   * matching position or the casts in the subclass will not line up.
   */
  protected ActivityAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrowDown, ImageView ivAuthStatus, ImageView ivOrgAuthStatus, ImageView ivTop,
      LinearLayoutCompat llcAuth, LinearLayoutCompat llcOrgAuth, TitleBarBinding titleBar,
      TextView tvAuthStatus, TextView tvManagerDoAuth, TextView tvOrgAuthStatus, View underLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrowDown = ivArrowDown;
    this.ivAuthStatus = ivAuthStatus;
    this.ivOrgAuthStatus = ivOrgAuthStatus;
    this.ivTop = ivTop;
    this.llcAuth = llcAuth;
    this.llcOrgAuth = llcOrgAuth;
    this.titleBar = titleBar;
    // Makes the title bar a child binding so its pending work is executed and checked together
    // with this one; it relies on the field having been assigned just above.
    setContainedBinding(this.titleBar);
    this.tvAuthStatus = tvAuthStatus;
    this.tvManagerDoAuth = tvManagerDoAuth;
    this.tvOrgAuthStatus = tvOrgAuthStatus;
    this.underLine = underLine;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so adapters from a custom DataBindingComponent are used only
    // through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_auth and returns the binding created for it,
    // which is this type.
    return (ActivityAuthBinding)ViewDataBinding.<ActivityAuthBinding>inflateInternal(inflater, R.layout.activity_auth, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and is not added to any view group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the overload above with a null parent and no attach.
    return (ActivityAuthBinding)ViewDataBinding.<ActivityAuthBinding>inflateInternal(inflater, R.layout.activity_auth, null, false, bindingComponent);
  }

  public static ActivityAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view inflated from activity_auth, keyed on that layout
    // id.
    return (ActivityAuthBinding)bind(bindingComponent, view, R.layout.activity_auth);
  }
}
