/*
 * Holds typed references to the activity_ip_setting views: four radio buttons in a radio group, a
 * top divider, a confirm text view and an included title bar binding. It also holds one bindable
 * AppCompatActivity. The static inflate and bind factories build an instance from the layout
 * resource or wrap a view that is already inflated. The concrete subclass implements setContext
 * and decides when the bound values reach the title bar.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityIpSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbDev;

  @NonNull
  public final RadioButton rbDomainRelease;

  @NonNull
  public final RadioButton rbIpRelease;

  @NonNull
  public final RadioButton rbTest;

  @NonNull
  public final RadioGroup rgGroup;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvOk;

  /**
   * Holds the activity last passed to setContext, and getContext returns it unchanged. It stays
   * null until a context is set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * Each argument is stored in its matching field in order. The subclass chooses which mapped view
   * fills each parameter, so swapping two radio button arguments would bind the wrong button with
   * no error.
   */
  protected ActivityIpSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbDev, RadioButton rbDomainRelease, RadioButton rbIpRelease, RadioButton rbTest,
      RadioGroup rgGroup, TitleBarBinding titleBar, View topLine, TextView tvOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbDev = rbDev;
    this.rbDomainRelease = rbDomainRelease;
    this.rbIpRelease = rbIpRelease;
    this.rbTest = rbTest;
    this.rgGroup = rgGroup;
    this.titleBar = titleBar;
    // Registers the just-assigned title bar as a binding contained in this one, linking the
    // included layout to the parent binding.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvOk = tvOk;
  }

  /**
   * The subclass stores the activity, marks it dirty and schedules a rebind.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityIpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The inflated view is added to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_ip_setting and returns the binding created for it. The component
    // argument may be null.
    return ViewDataBinding.<ActivityIpSettingBinding>inflateInternal(inflater, R.layout.activity_ip_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIpSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the layout root's params are not resolved against any container.
    return ViewDataBinding.<ActivityIpSettingBinding>inflateInternal(inflater, R.layout.activity_ip_setting, null, false, component);
  }

  public static ActivityIpSettingBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIpSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_ip_setting.
    return (ActivityIpSettingBinding)bind(component, view, R.layout.activity_ip_setting);
  }
}
