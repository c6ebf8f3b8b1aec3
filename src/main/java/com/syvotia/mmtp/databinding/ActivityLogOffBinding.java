/*
 * Holds typed references to the activity_log_off views: an image, an included title bar, a top
 * divider and three text views. It also holds a bindable AppCompatActivity with an abstract setter
 * and a plain getter. The static inflate and bind factories create an instance from
 * R.layout.activity_log_off or wrap an existing view. The subclass decides when the activity
 * reaches the title bar.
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

public abstract class ActivityLogOffBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogOff;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvLogOff;

  @NonNull
  public final TextView tvLogOffDescribe;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Activity forwarded to the title bar. It is null until setContext runs.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * Fields take their views in argument order. The subclass maps each array slot to a parameter,
   * so reordering the arguments would mix up the three text views.
   */
  protected ActivityLogOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogOff, TitleBarBinding titleBar, View topLine, TextView tvLogOff,
      TextView tvLogOffDescribe, TextView tvSubTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogOff = ivLogOff;
    this.titleBar = titleBar;
    // Makes this binding the container of the included title bar binding.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvLogOff = tvLogOff;
    this.tvLogOffDescribe = tvLogOffDescribe;
    this.tvSubTitle = tvSubTitle;
  }

  /**
   * The subclass stores the activity, sets its dirty bit and requests a rebind.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_log_off and returns its binding. The component may be null.
    return ViewDataBinding.<ActivityLogOffBinding>inflateInternal(inflater, R.layout.activity_log_off, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null, the layout root's params are not resolved against a container.
    return ViewDataBinding.<ActivityLogOffBinding>inflateInternal(inflater, R.layout.activity_log_off, null, false, component);
  }

  public static ActivityLogOffBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_log_off.
    return (ActivityLogOffBinding)bind(component, view, R.layout.activity_log_off);
  }
}
