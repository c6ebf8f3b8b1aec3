/*
 * Abstract binding for home_business_funnel. It exposes an empty-state container and five nested
 * BusinessFunnelItemBinding objects, one for each included stage layout. The constructor stores
 * each nested binding and registers it with setContainedBinding right after the assignment. The
 * static factories mirror the other binding classes: overloads without a component fetch
 * DataBindingUtil's default one and delegate to the deprecated overloads, which call the library
 * with R.layout.home_business_funnel.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * Business funnel header: one included stage list per funnel stage, titled here.
 */
public abstract class HomeBusinessFunnelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llEmptyHolder;

  @NonNull
  public final BusinessFunnelItemBinding proDo;

  @NonNull
  public final BusinessFunnelItemBinding proEoi;

  @NonNull
  public final BusinessFunnelItemBinding proFall;

  @NonNull
  public final BusinessFunnelItemBinding proFinish;

  @NonNull
  public final BusinessFunnelItemBinding proTalk;

  /**
   * Parameters come in alphabetical name order, while the subclass takes them from binding slots
   * 3, 1, 4, 5 and 2. A swap here would attach a title to the wrong row.
   */
  protected HomeBusinessFunnelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llEmptyHolder,
      BusinessFunnelItemBinding proDo,
      BusinessFunnelItemBinding proEoi,
      BusinessFunnelItemBinding proFall,
      BusinessFunnelItemBinding proFinish,
      BusinessFunnelItemBinding proTalk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyHolder = llEmptyHolder;
    this.proDo = proDo;
    // Each nested binding is registered with this one only after its field is assigned, so
    // setContainedBinding never sees an unset field.
    setContainedBinding(this.proDo);
    this.proEoi = proEoi;
    setContainedBinding(this.proEoi);
    this.proFall = proFall;
    setContainedBinding(this.proFall);
    this.proFinish = proFinish;
    setContainedBinding(this.proFinish);
    this.proTalk = proTalk;
    setContainedBinding(this.proTalk);
  }

  @NonNull
  public static HomeBusinessFunnelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is read at each call and forwarded; the result is the binding for the
    // newly inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessFunnelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<HomeBusinessFunnelBinding>inflateInternal(inflater, R.layout.home_business_funnel, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBusinessFunnelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeBusinessFunnelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view has no parent layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<HomeBusinessFunnelBinding>inflateInternal(inflater, R.layout.home_business_funnel, null, false, component);
  }

  public static HomeBusinessFunnelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeBusinessFunnelBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the matching class; the cast assumes the view came
    // from home_business_funnel.
    return (HomeBusinessFunnelBinding)bind(component, view, R.layout.home_business_funnel);
  }
}
