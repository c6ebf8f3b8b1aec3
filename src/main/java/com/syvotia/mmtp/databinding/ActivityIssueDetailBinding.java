/*
 * Holds typed references to the activity_issue_detail views: an included title bar, a description
 * text view, a name text view and a divider view. It also holds two bindable variables, an Issue
 * and an AppCompatActivity, each with an abstract setter and a plain getter. The static inflate
 * and bind factories create an instance from R.layout.activity_issue_detail or wrap an existing
 * view. The subclass implements the setters and the rebinding.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public abstract class ActivityIssueDetailBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvIssueName;

  @NonNull
  public final View vLine;

  /**
   * The Issue whose name and description the subclass displays. When it is null, null text is
   * pushed to the title and to both text views.
   */
  @Bindable
  protected Issue mIssue;

  /**
   * Activity forwarded to the title bar. It stays null until setContext is called.
   */
  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityIssueDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarBinding titleBar, TextView tvDescribe, TextView tvIssueName, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    // Marks this binding as the container of the included title bar binding.
    setContainedBinding(this.titleBar);
    this.tvDescribe = tvDescribe;
    this.tvIssueName = tvIssueName;
    this.vLine = vLine;
  }

  /**
   * The subclass stores the issue, sets its dirty bit and requests a rebind.
   */
  public abstract void setIssue(@Nullable Issue issue);

  @Nullable
  public Issue getIssue() {
    return mIssue;
  }

  /**
   * The subclass stores the activity and schedules a rebind that forwards it to the title bar.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_issue_detail and returns its binding. The component may be null.
    return ViewDataBinding.<ActivityIssueDetailBinding>inflateInternal(inflater, R.layout.activity_issue_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the layout root's params are not resolved against a container.
    return ViewDataBinding.<ActivityIssueDetailBinding>inflateInternal(inflater, R.layout.activity_issue_detail, null, false, component);
  }

  public static ActivityIssueDetailBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIssueDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_issue_detail.
    return (ActivityIssueDetailBinding)bind(component, view, R.layout.activity_issue_detail);
  }
}
