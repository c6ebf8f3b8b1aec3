/*
 * Holds direct references to the setting screen's views, including a top divider and four text
 * rows for help and feedback, IP setting, log-off and logout. The static inflate and bind
 * overloads route R.layout.activity_setting through ViewDataBinding helpers and return an instance
 * of this type. The concrete subclass supplies setContext, which stores the activity in mContext
 * for getContext to return.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * Binding for activity_setting: the setting rows under the title bar; the hosting activity is handed on to the title bar.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvHelpFeedback;

  @NonNull
  public final TextView tvIpSetting;

  @NonNull
  public final TextView tvLogOff;

  @NonNull
  public final TextView tvLogout;

  /**
   * Null until setContext runs; getContext returns it as stored.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarBinding titleBar, View topLine, TextView tvHelpFeedback, TextView tvIpSetting, TextView tvLogOff, TextView tvLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    // The title bar is registered as contained right after assignment, so its rebinds run through
    // this binding.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvHelpFeedback = tvHelpFeedback;
    this.tvIpSetting = tvIpSetting;
    this.tvLogOff = tvLogOff;
    this.tvLogout = tvLogout;
  }

  /**
   * Implementations store the activity and flag it so the next binding pass forwards it.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether root gains the new view as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_setting with an explicit component.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so no parent layout parameters are applied.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    // The view must be the root of an activity_setting layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or builds the binding for the view and casts it to this type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
