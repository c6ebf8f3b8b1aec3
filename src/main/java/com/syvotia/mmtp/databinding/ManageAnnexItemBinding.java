package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Annex;

/**
 * Binding for manage_annex_item; shows one Annex's file name, project name and proxy tag.
 */
public abstract class ManageAnnexItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPdfIcon;

  @NonNull
  public final ImageView ivRename;

  @NonNull
  public final LinearLayoutCompat llPdfName;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final TextView tvProxyTag;

  /**
   * Last Annex given to setAnnex; may be null, in which case the bound texts are cleared.
   */
  @Bindable
  protected Annex mAnnex;

  /**
   * View arguments must match the casts from the bindings array in the subclass constructor.
   */
  protected ManageAnnexItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPdfIcon, ImageView ivRename, LinearLayoutCompat llPdfName, TextView tvDescribe,
      TextView tvPdfName, TextView tvProxyTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPdfIcon = ivPdfIcon;
    this.ivRename = ivRename;
    this.llPdfName = llPdfName;
    this.tvDescribe = tvDescribe;
    this.tvPdfName = tvPdfName;
    this.tvProxyTag = tvProxyTag;
  }

  public abstract void setAnnex(@Nullable Annex annex);

  @Nullable
  public Annex getAnnex() {
    return mAnnex;
  }

  @NonNull
  public static ManageAnnexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates manage_annex_item with an explicit component; the resulting binding depends on the
   * supplied component.
   */
  @NonNull
  @Deprecated
  public static ManageAnnexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ManageAnnexItemBinding>inflateInternal(inflater, R.layout.manage_annex_item, root, attachToRoot, component);
  }

  @NonNull
  public static ManageAnnexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageAnnexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout params are not resolved against a container.
    return ViewDataBinding.<ManageAnnexItemBinding>inflateInternal(inflater, R.layout.manage_annex_item, null, false, component);
  }

  @NonNull
  public static ManageAnnexItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageAnnexItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of manage_annex_item, otherwise the cast fails.
    return (ManageAnnexItemBinding)bind(component, view, R.layout.manage_annex_item);
  }
}
