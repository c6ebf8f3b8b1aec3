/*
 * Declares the image and text views of the area_item layout and a bindable name string, and gives
 * static factories that inflate or bind that layout through the base class. setName is abstract,
 * so a subclass decides how a new name is stored and shown.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class AreaItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView name;

  @Bindable
  protected String mName;

  protected AreaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelected, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelected = ivSelected;
    this.name = name;
  }

  public abstract void setName(@Nullable String Name);

  @Nullable
  public String getName() {
    return mName;
  }

  @NonNull
  public static AreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component; the overloads that take a component are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AreaItemBinding>inflateInternal(inflater, R.layout.area_item, root, attachToRoot, component);
  }

  @NonNull
  public static AreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so the caller attaches the root view.
    return ViewDataBinding.<AreaItemBinding>inflateInternal(inflater, R.layout.area_item, null, false, component);
  }

  public static AreaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AreaItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from area_item and casts the result to this type.
    return (AreaItemBinding)bind(component, view, R.layout.area_item);
  }
}
