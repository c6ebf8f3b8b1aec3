/*
 * Holds the goBack image view and the tvTitle text view of the title_bar layout, plus two bindable
 * values: the title text and an AppCompatActivity. TitleBarBindingImpl implements the abstract
 * setters, writes the title into tvTitle and uses the stored activity when goBack is clicked.
 * Instances come from the static inflate or bind methods, keyed by the title_bar layout id.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * Title bar included by the screens: the title text and a back button that finishes
 * the bound activity.
 */
public abstract class TitleBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView goBack;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mTitle;

  /**
   * TitleBarBindingImpl reads this value at the moment of a click, so pressing goBack while it is
   * null does nothing.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; TitleBarBindingImpl
   * passes 0.
   */
  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView goBack,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goBack = goBack;
    this.tvTitle = tvTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached from any parent, so the caller must add the returned root view.
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, null, false, component);
  }

  public static TitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from title_bar instead of inflating a new one.
    return (TitleBarBinding)bind(component, view, R.layout.title_bar);
  }
}
