/*
 * Gives typed access to the help_feedback_item layout: one text view and an Issue value held for a
 * concrete subclass to apply. Instances come from the static inflate methods or from bind on a
 * view already inflated from this layout. setIssue is abstract so the subclass can store the value
 * and schedule the view update, while getIssue returns the stored field without reading the view.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Issue;

public abstract class HelpFeedbackItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvIssueName;

  /**
   * Written by the subclass's setIssue; null is allowed.
   */
  @Bindable
  protected Issue mIssue;

  protected HelpFeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvIssueName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIssueName = tvIssueName;
  }

  /**
   * Only the subclass decides how the Issue reaches tvIssueName.
   */
  public abstract void setIssue(@Nullable Issue issue);

  @Nullable
  public Issue getIssue() {
    return mIssue;
  }

  @NonNull
  public static HelpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HelpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view stays detached.
    return ViewDataBinding.<HelpFeedbackItemBinding>inflateInternal(inflater, R.layout.help_feedback_item, root, attachToRoot, component);
  }

  @NonNull
  public static HelpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HelpFeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so no container provides layout parameters.
    return ViewDataBinding.<HelpFeedbackItemBinding>inflateInternal(inflater, R.layout.help_feedback_item, null, false, component);
  }

  public static HelpFeedbackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HelpFeedbackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to have been inflated from help_feedback_item.
    return (HelpFeedbackItemBinding)bind(component, view, R.layout.help_feedback_item);
  }
}
