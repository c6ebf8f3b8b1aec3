/*
 * Binds the find_images_item layout to a typed holder whose only exposed view is the ImageView
 * ivImage. The static inflate and bind methods create an instance or attach one to an existing
 * view, and FindImagesItemBindingImpl supplies the located views and the rebind logic.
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

import com.syvotia.mmtp.R;

public abstract class FindImagesItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  protected FindImagesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
  }

  /**
   * Delegates to the four-argument form with the default binding component, so callers need not
   * supply one.
   */
  @NonNull
  public static FindImagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FindImagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.find_images_item under root, attaching it only when
    // attachToRoot is true, and returns the binding for the new view tree.
    return ViewDataBinding.<FindImagesItemBinding>inflateInternal(inflater, R.layout.find_images_item, root, attachToRoot, component);
  }

  @NonNull
  public static FindImagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root view to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FindImagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FindImagesItemBinding>inflateInternal(inflater, R.layout.find_images_item, null, false, component);
  }

  public static FindImagesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FindImagesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from find_images_item instead of inflating a new one; the cast
    // assumes the view came from that layout.
    return (FindImagesItemBinding)bind(component, view, R.layout.find_images_item);
  }
}
