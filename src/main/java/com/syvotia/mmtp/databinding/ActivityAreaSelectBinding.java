/*
 * Holds typed references to the views of the activity_area_select layout plus one bindable
 * AppCompatActivity variable, and offers static inflate and bind entry points that return a
 * concrete binding for that layout through ViewDataBinding. A subclass fills the fields from the
 * views it maps and implements setContext. The title bar is a nested TitleBarBinding whose passes
 * run as part of this binding's passes.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;

public abstract class ActivityAreaSelectBinding extends ViewDataBinding {
  @NonNull
  public final View areaLine;

  @NonNull
  public final RecyclerView rvAreaList;

  @NonNull
  public final RecyclerView rvSelectArea;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  /**
   * Backing value for the context variable; it is written only through setContext in the subclass,
   * and getContext returns it as is, so it is null until a context is set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * Views arrive as separate parameters from the subclass's slot array, in field-name order rather
   * than layout order.
   */
  protected ActivityAreaSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View areaLine, RecyclerView rvAreaList, RecyclerView rvSelectArea, TitleBarBinding titleBar,
      View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLine = areaLine;
    this.rvAreaList = rvAreaList;
    this.rvSelectArea = rvSelectArea;
    this.titleBar = titleBar;
    // Registers the included title bar as a child binding so it is executed and tracked with this
    // one; it must come after the field is assigned, since the field is what gets registered.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingUtil component, so adapters supplied through a custom component
    // apply only when the four-argument overload is called directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout by its resource id and returns the binding created for
    // that id; the cast holds because the id belongs to this binding type.
    return (ActivityAreaSelectBinding)ViewDataBinding.<ActivityAreaSelectBinding>inflateInternal(inflater, R.layout.activity_area_select, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAreaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ActivityAreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityAreaSelectBinding)ViewDataBinding.<ActivityAreaSelectBinding>inflateInternal(inflater, R.layout.activity_area_select, null, false, bindingComponent);
  }

  public static ActivityAreaSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAreaSelectBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Expects a view inflated from this same layout, since the lookup is keyed on its resource id.
    return (ActivityAreaSelectBinding)bind(bindingComponent, view, R.layout.activity_area_select);
  }
}
