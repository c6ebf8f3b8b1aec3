/*
 * Abstract binding for the home_recent_news layout, whose single public field is a Banner view.
 * The inflate overloads create the view and the bind overloads wrap an existing one. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads, which
 * call the library with R.layout.home_recent_news.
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
import com.youth.banner.Banner;

public abstract class HomeRecentNewsBinding extends ViewDataBinding {
  @NonNull
  public final Banner recentNews;

  /**
   * Called only by the concrete subclass with the Banner it located.
   */
  protected HomeRecentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner recentNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recentNews = recentNews;
  }

  @NonNull
  public static HomeRecentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeRecentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false means root is used only for layout parameters.
    return ViewDataBinding.<HomeRecentNewsBinding>inflateInternal(inflater, R.layout.home_recent_news, root, attachToRoot, component);
  }

  @NonNull
  public static HomeRecentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeRecentNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the root has no parent layout parameters yet.
    return ViewDataBinding.<HomeRecentNewsBinding>inflateInternal(inflater, R.layout.home_recent_news, null, false, component);
  }

  public static HomeRecentNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeRecentNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from home_recent_news, the layout id passed here.
    return (HomeRecentNewsBinding)bind(component, view, R.layout.home_recent_news);
  }
}
