/*
 * Exposes the selected_area_item views, a name text and an indicator view, together with the
 * String name meant for them. Static overloads inflate that layout or attach to an existing view,
 * each ending in ViewDataBinding's inflateInternal or bind with R.layout.selected_area_item. The
 * shorter overloads use DataBindingUtil's default component. How the name reaches the text view is
 * left to the subclass that implements setName.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class SelectedAreaItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSelectedName;

  /**
   * Typed as a plain View, so only View methods such as visibility and background are available to
   * callers.
   */
  @NonNull
  public final View vIndicator;

  /**
   * Bindable backing field read by getName and written by the setName implementation.
   */
  @Bindable
  protected String mName;

  /**
   * Takes views already located by the subclass; _localFieldCount counts its observable fields.
   */
  protected SelectedAreaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSelectedName,
      View vIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSelectedName = tvSelectedName;
    this.vIndicator = vIndicator;
  }

  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  @NonNull
  public static SelectedAreaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectedAreaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only contributes layout parameters.
    return ViewDataBinding.<SelectedAreaItemBinding>inflateInternal(inflater, R.layout.selected_area_item, root, attachToRoot, component);
  }

  @NonNull
  public static SelectedAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectedAreaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given container layout parameters.
    return ViewDataBinding.<SelectedAreaItemBinding>inflateInternal(inflater, R.layout.selected_area_item, null, false, component);
  }

  public static SelectedAreaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectedAreaItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from selected_area_item.
    return (SelectedAreaItemBinding)bind(component, view, R.layout.selected_area_item);
  }
}
