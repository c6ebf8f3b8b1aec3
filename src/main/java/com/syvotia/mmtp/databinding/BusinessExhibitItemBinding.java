/*
 * Typed handle for the business_exhibit_item layout, exposing its picture and title views and one
 * bindable Event kept in mData. setData is abstract so the concrete binding can push the event
 * into the views, while getData returns the last stored value. The static inflate and bind methods
 * either create the layout or wrap an existing root, filling in
 * DataBindingUtil.getDefaultComponent() when no component is passed.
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
import com.syvotia.mmtp.view.home.model.response.Event;

public abstract class BusinessExhibitItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected so the subclass's setData can store into it; null until a value is set.
   */
  @Bindable
  protected Event mData;

  protected BusinessExhibitItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvTitle = tvTitle;
  }

  /**
   * Null is accepted per the annotation.
   */
  public abstract void setData(@Nullable Event data);

  @Nullable
  public Event getData() {
    return mData;
  }

  @NonNull
  public static BusinessExhibitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessExhibitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // params.
    return ViewDataBinding.<BusinessExhibitItemBinding>inflateInternal(inflater, R.layout.business_exhibit_item, root, attachToRoot, component);
  }

  @NonNull
  public static BusinessExhibitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BusinessExhibitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, leaving the result detached.
    return ViewDataBinding.<BusinessExhibitItemBinding>inflateInternal(inflater, R.layout.business_exhibit_item, null, false, component);
  }

  public static BusinessExhibitItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BusinessExhibitItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of business_exhibit_item.
    return (BusinessExhibitItemBinding)bind(component, view, R.layout.business_exhibit_item);
  }
}
