/*
 * Holds the goBack, tvAccuse and tvTitle views of the title_bar_with_accuse layout, plus a
 * bindable title and AppCompatActivity. TitleBarWithAccuseBindingImpl implements the setters,
 * shows the title and calls finish on the activity when goBack is clicked; it never writes to
 * tvAccuse. Instances are created only by the static inflate and bind methods, which resolve the
 * layout by id.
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
 * Title bar with a report ("投诉") action on the right.
 */
public abstract class TitleBarWithAccuseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView goBack;

  /**
   * No binding writes to this view; callers reach it only through this field.
   */
  @NonNull
  public final TextView tvAccuse;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mTitle;

  /**
   * Read at click time by TitleBarWithAccuseBindingImpl, so clicking goBack while this is null
   * does nothing.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * The parameter order goBack, tvAccuse, tvTitle must match the order the subclass uses. tvAccuse
   * and tvTitle share a type, so swapping them would not fail a cast.
   */
  protected TitleBarWithAccuseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView goBack,
      TextView tvAccuse,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goBack = goBack;
    this.tvAccuse = tvAccuse;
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
  public static TitleBarWithAccuseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarWithAccuseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleBarWithAccuseBinding>inflateInternal(inflater, R.layout.title_bar_with_accuse, root, attachToRoot, component);
  }

  @NonNull
  public static TitleBarWithAccuseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBarWithAccuseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view.
    return ViewDataBinding.<TitleBarWithAccuseBinding>inflateInternal(inflater, R.layout.title_bar_with_accuse, null, false, component);
  }

  public static TitleBarWithAccuseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBarWithAccuseBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from title_bar_with_accuse.
    return (TitleBarWithAccuseBinding)bind(component, view, R.layout.title_bar_with_accuse);
  }
}
