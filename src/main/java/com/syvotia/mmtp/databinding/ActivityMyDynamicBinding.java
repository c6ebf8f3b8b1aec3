/*
 * Declares the typed view fields and the bindable context for the my-dynamic layout, which has a
 * keyword search row, a refreshable list and an included title bar. It also provides the static
 * ways to inflate or bind that layout, and leaves setContext to a subclass. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.activity_my_dynamic. The bind overloads
 * wrap a view that is already inflated, and overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMyDynamicBinding extends ViewDataBinding {
  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivSearch;

  /**
   * The row that contains the included title bar; the subclass fills it from a slot that has no id
   * entry.
   */
  @NonNull
  public final LinearLayoutCompat llTitleBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlServerSearch;

  @NonNull
  public final RecyclerView rvMoment;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The activity that is passed down into the title bar; it stays null until setContext is called.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityMyDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etKeyword, ImageView ivSearch, LinearLayoutCompat llTitleBar,
      SmartRefreshLayout refreshLayout, RelativeLayout rlServerSearch, RecyclerView rvMoment,
      TitleBarBinding titleBar) {
    // _localFieldCount tells the base class how many observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.etKeyword = etKeyword;
    this.ivSearch = ivSearch;
    this.llTitleBar = llTitleBar;
    this.refreshLayout = refreshLayout;
    this.rlServerSearch = rlServerSearch;
    this.rvMoment = rvMoment;
    this.titleBar = titleBar;
    // Links the included title bar binding to this one, so the title bar is rebound as part of
    // this binding's passes.
    setContainedBinding(this.titleBar);
  }

  /**
   * Implementations store the context, mark it dirty and request a rebind.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyDynamicBinding>inflateInternal(inflater, R.layout.activity_my_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMyDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot set to false, so the returned root is not added to
    // any view group.
    return ViewDataBinding.<ActivityMyDynamicBinding>inflateInternal(inflater, R.layout.activity_my_dynamic, null, false, component);
  }

  @NonNull
  public static ActivityMyDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object. It is suggested to use this method only in XML layouts.
   * Use {@link #bind(View)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityMyDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout.
    return (ActivityMyDynamicBinding)bind(component, view, R.layout.activity_my_dynamic);
  }
}
