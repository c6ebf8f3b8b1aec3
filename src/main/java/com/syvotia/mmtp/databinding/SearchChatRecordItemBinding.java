/*
 * Holds the views of the search_chat_record_item layout (a round portrait, the root constraint
 * layout and three text views) and provides static factories to inflate or attach to that layout.
 * There is no bindable variable, so callers fill the views themselves through these public fields.
 * Each inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.search_chat_record_item, and the shorter ones supply DataBindingUtil's default
 * component.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import de.hdodenhof.circleimageview.CircleImageView;

public abstract class SearchChatRecordItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivPortrait;

  /**
   * The layout root itself, exposed so callers can act on the whole item.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelateNum;

  /**
   * Views arrive already located by the subclass; _localFieldCount is how many observable fields
   * it tracks.
   */
  protected SearchChatRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivPortrait,
      ConstraintLayout rootLayout,
      TextView tvJobName,
      TextView tvName,
      TextView tvRelateNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPortrait = ivPortrait;
    this.rootLayout = rootLayout;
    this.tvJobName = tvJobName;
    this.tvName = tvName;
    this.tvRelateNum = tvRelateNum;
  }

  @NonNull
  public static SearchChatRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchChatRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the view stays detached.
    return ViewDataBinding.<SearchChatRecordItemBinding>inflateInternal(inflater, R.layout.search_chat_record_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchChatRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchChatRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and no attach, so the view has no container layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<SearchChatRecordItemBinding>inflateInternal(inflater, R.layout.search_chat_record_item, null, false, component);
  }

  public static SearchChatRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchChatRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from search_chat_record_item.
    return (SearchChatRecordItemBinding)bind(component, view, R.layout.search_chat_record_item);
  }
}
