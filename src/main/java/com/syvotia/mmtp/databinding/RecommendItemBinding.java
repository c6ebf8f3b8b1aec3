/*
 * Exposes the views of the recommend_item layout, two images and four text views, with one
 * bindable Recommend item as its data. Callers inflate or bind through the static methods and then
 * hand the item to setData, and the subclass turns it into view content. getData returns the last
 * item stored.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.home.model.response.Recommend;

public abstract class RecommendItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivSuperscript;

  @NonNull
  public final AppCompatTextView tvCity;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @Bindable
  protected Recommend mData;

  protected RecommendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPic, ImageView ivSuperscript, AppCompatTextView tvCity, TextView tvInfo,
      TextView tvTitle, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.ivSuperscript = ivSuperscript;
    this.tvCity = tvCity;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  /**
   * The nullable annotation allows clearing the item with null.
   */
  public abstract void setData(@Nullable Recommend Data);

  @Nullable
  public Recommend getData() {
    return mData;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated recommend_item view to root only when attachToRoot is true.
    return ViewDataBinding.<RecommendItemBinding>inflateInternal(inflater, R.layout.recommend_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<RecommendItemBinding>inflateInternal(inflater, R.layout.recommend_item, null, false, component);
  }

  public static RecommendItemBinding bind(@NonNull View view) {
    // Expects view to be the root of an already inflated recommend_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RecommendItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a RecommendItemBinding.
    return (RecommendItemBinding)bind(component, view, R.layout.recommend_item);
  }
}
