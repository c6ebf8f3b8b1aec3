/*
 * Holds the views of the fragment_base_finance layout: a CustomRecyclerView named rv, plus
 * llEmptyHolder, ivEmptyPic and tvEmptyPrompt. It declares no variables, so callers create it with
 * inflate or bind and then work with these views directly. FragmentBaseFinanceBindingImpl locates
 * the views and passes them to the constructor.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.CustomRecyclerView;

public abstract class FragmentBaseFinanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEmptyPic;

  @NonNull
  public final LinearLayoutCompat llEmptyHolder;

  /**
   * Typed as the project's CustomRecyclerView, so the layout must declare that class for the cast
   * in the subclass to succeed.
   */
  @NonNull
  public final CustomRecyclerView rv;

  @NonNull
  public final TextView tvEmptyPrompt;

  /**
   * Receives views already located by the subclass and passes _localFieldCount through unchanged
   * to ViewDataBinding.
   */
  protected FragmentBaseFinanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmptyPic, LinearLayoutCompat llEmptyHolder, CustomRecyclerView rv,
      TextView tvEmptyPrompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmptyPic = ivEmptyPic;
    this.llEmptyHolder = llEmptyHolder;
    this.rv = rv;
    this.tvEmptyPrompt = tvEmptyPrompt;
  }

  @NonNull
  public static FragmentBaseFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_base_finance under root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentBaseFinanceBinding>inflateInternal(inflater, R.layout.fragment_base_finance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBaseFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FragmentBaseFinanceBinding>inflateInternal(inflater, R.layout.fragment_base_finance, null, false, component);
  }

  public static FragmentBaseFinanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseFinanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_base_finance; the cast assumes it came from that
    // layout.
    return (FragmentBaseFinanceBinding)bind(component, view, R.layout.fragment_base_finance);
  }
}
