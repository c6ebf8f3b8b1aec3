/*
 * Binding for fragment_manager, whose layout only includes two other layouts. It holds their
 * bindings as managerUp and managerDown rather than raw views. The static factories mirror the
 * other bindings and resolve through R.layout.fragment_manager. The subclass decides how work on
 * this parent reaches the two children.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class FragmentManagerBinding extends ViewDataBinding {

  public final FragmentManagerDownBinding managerDown;

  public final FragmentManagerUpBinding managerUp;

  protected FragmentManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentManagerDownBinding managerDown, FragmentManagerUpBinding managerUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.managerDown = managerDown;
    // Registering each child as contained links it to this binding. A rebind requested by the
    // child is then routed through the parent instead of running on its own.
    setContainedBinding(this.managerDown);
    this.managerUp = managerUp;
    setContainedBinding(this.managerUp);
  }

  @NonNull
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManagerBinding>inflateInternal(inflater, R.layout.fragment_manager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root, with both included layouts, is
    // returned unattached.
    return ViewDataBinding.<FragmentManagerBinding>inflateInternal(inflater, R.layout.fragment_manager, null, false, component);
  }

  public static FragmentManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentManagerBinding)bind(component, view, R.layout.fragment_manager);
  }
}
