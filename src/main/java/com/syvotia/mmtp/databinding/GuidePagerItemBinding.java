/*
 * Gives typed access to the guide_pager_item layout: an image view and a text view held in final
 * fields. No bindable values are declared, so callers inflate the layout, or bind an existing view
 * of it, and then set the image and text themselves. Each factory without a component argument
 * forwards to a deprecated overload with the default binding component.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class GuidePagerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvDescribe;

  /**
   * Stores the views the subclass has located; the constructor argument order decides which view
   * becomes ivImg and which becomes tvDescribe.
   */
  protected GuidePagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImg,
      TextView tvDescribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.tvDescribe = tvDescribe;
  }

  @NonNull
  public static GuidePagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidePagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<GuidePagerItemBinding>inflateInternal(inflater, R.layout.guide_pager_item, root, attachToRoot, component);
  }

  @NonNull
  public static GuidePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidePagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the view is neither attached nor given a container's layout parameters.
    return ViewDataBinding.<GuidePagerItemBinding>inflateInternal(inflater, R.layout.guide_pager_item, null, false, component);
  }

  public static GuidePagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidePagerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from guide_pager_item.
    return (GuidePagerItemBinding)bind(component, view, R.layout.guide_pager_item);
  }
}
