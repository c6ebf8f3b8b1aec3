/*
 * Typed handle for the use-guide layout, exposing a ViewPager2, a CircleIndicator and an ImageView
 * to the code that inflates it. The static inflate and bind methods resolve
 * R.layout.activity_use_guide; the overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which call into
 * ViewDataBinding. The fields are final and set only in the constructor, so callers read them
 * directly instead of looking views up by id.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.indicator.CircleIndicator;

public abstract class ActivityUseGuideBinding extends ViewDataBinding {
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView ivStartUse;

  @NonNull
  public final ViewPager2 vpPager;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observed fields; the
   * concrete subclass passes 0.
   */
  protected ActivityUseGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleIndicator indicator,
      ImageView ivStartUse,
      ViewPager2 vpPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.ivStartUse = ivStartUse;
    this.vpPager = vpPager;
  }

  @NonNull
  public static ActivityUseGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUseGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivityUseGuideBinding>inflateInternal(inflater, R.layout.activity_use_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUseGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUseGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the result is detached.
    return ViewDataBinding.<ActivityUseGuideBinding>inflateInternal(inflater, R.layout.activity_use_guide, null, false, component);
  }

  public static ActivityUseGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUseGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_use_guide.
    return (ActivityUseGuideBinding)bind(component, view, R.layout.activity_use_guide);
  }
}
