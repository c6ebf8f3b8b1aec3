/*
 * Gives typed access to the activity_help_feedback layout: an image view, a SmartRefreshLayout, a
 * RecyclerView, a nested binding for the included title bar, and a bindable activity reference.
 * The inflate overloads all pass this layout id to inflateInternal, and bind attaches to a view
 * that is already inflated. Overloads without a component argument use DataBindingUtil's default
 * component. The implementing subclass provides setContext and fills the final fields through the
 * constructor.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityHelpFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHelpFeed;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvQuestions;

  /**
   * A binding for the included title_bar layout, not a view. The subclass passes the context and
   * title into it during its binding pass.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @Bindable
  protected AppCompatActivity mContext;

  /**
   * The subclass passes the view arguments from its slot array in this exact order, and
   * _localFieldCount as 1 for the title bar.
   */
  protected ActivityHelpFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHelpFeed, SmartRefreshLayout refreshLayout, RecyclerView rvQuestions,
      TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHelpFeed = ivHelpFeed;
    this.refreshLayout = refreshLayout;
    this.rvQuestions = rvQuestions;
    this.titleBar = titleBar;
    // Links the title bar to this binding, so rebinds that it requests run in this binding's pass.
    setContainedBinding(this.titleBar);
  }

  /**
   * The implementation stores the activity, sets a dirty bit and schedules a rebind rather than
   * updating views at once.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must install getRoot()
    // itself.
    return ViewDataBinding.<ActivityHelpFeedbackBinding>inflateInternal(inflater, R.layout.activity_help_feedback, null, false, component);
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpFeedbackBinding>inflateInternal(inflater, R.layout.activity_help_feedback, root, attachToRoot, component);
  }

  public static ActivityHelpFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_help_feedback. The cast
    // depends on that layout id mapping to this type.
    return (ActivityHelpFeedbackBinding)bind(component, view, R.layout.activity_help_feedback);
  }
}
