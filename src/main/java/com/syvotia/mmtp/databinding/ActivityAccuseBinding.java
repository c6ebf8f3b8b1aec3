/*
 * Abstract data binding for the activity_accuse layout. It exposes the layout's views as final
 * fields, including a nested TitleBarBinding, and holds one bindable variable, the hosting
 * AppCompatActivity. All the static inflate and bind overloads end in inflateInternal or bind with
 * the activity_accuse layout; those without a component use DataBindingUtil's default component.
 * Storing the variable and rebinding are done by the subclass.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * Binding for activity_accuse: reason choices, the free-text reason and submit; the hosting activity is handed on to the title bar.
 */
public abstract class ActivityAccuseBinding extends ViewDataBinding {
  @NonNull
  public final EditText etOtherReason;

  @NonNull
  public final RadioGroup rgReason;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvSubmit;

  /**
   * This is read through getContext and written only by the subclass's setContext; it may be null.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityAccuseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etOtherReason, RadioGroup rgReason, TitleBarBinding titleBar, View topLine, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etOtherReason = etOtherReason;
    this.rgReason = rgReason;
    this.titleBar = titleBar;
    // Registering the included title bar as contained makes a rebind it requests run through this
    // binding.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityAccuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccuseBinding>inflateInternal(inflater, R.layout.activity_accuse, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccuseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout parameters are not resolved against a container,
    // and the caller must place the view.
    return ViewDataBinding.<ActivityAccuseBinding>inflateInternal(inflater, R.layout.activity_accuse, null, false, component);
  }

  public static ActivityAccuseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccuseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_accuse.
    return (ActivityAccuseBinding)bind(component, view, R.layout.activity_accuse);
  }
}
