/*
 * Exposes the activity_proxy layout's tab strip, pager and included title bar as public final
 * fields, along with a bindable activity reference. The static inflate and bind methods pass
 * R.layout.activity_proxy to ViewDataBinding helpers, which return an instance of this type.
 * Storing the activity and forwarding it to the title bar is left to the concrete subclass through
 * setContext.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syvotia.mmtp.R;

public abstract class ActivityProxyBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ViewPager2 vpPager;

  /**
   * Null until setContext is called; getContext returns it as stored.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityProxyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tab,
      TitleBarBinding titleBar,
      ViewPager2 vpPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tab = tab;
    this.titleBar = titleBar;
    // Registers the included title bar binding with this one right after assignment, so its
    // rebinds run through this outer binding.
    setContainedBinding(this.titleBar);
    this.vpPager = vpPager;
  }

  /**
   * Implementations record the activity and flag it so the next binding pass hands it to the title
   * bar.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityProxyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Default component; attachToRoot controls whether the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProxyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates with an explicit component and returns the binding typed as this class.
    return ViewDataBinding.<ActivityProxyBinding>inflateInternal(inflater, R.layout.activity_proxy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProxyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProxyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityProxyBinding>inflateInternal(inflater, R.layout.activity_proxy, null, false, component);
  }

  public static ActivityProxyBinding bind(@NonNull View view) {
    // Works only on a view that is the root of an activity_proxy layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProxyBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the view and casts it to this type.
    return (ActivityProxyBinding)bind(component, view, R.layout.activity_proxy);
  }
}
