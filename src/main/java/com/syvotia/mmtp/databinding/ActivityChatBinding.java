/*
 * Holds typed references to the chat screen's back button, message list, refresh and input views,
 * plus three bindable values: the hosting activity, a title string and a job name string. Static
 * factories inflate R.layout.activity_chat or bind an already inflated view of it. The subclass
 * implements the three setters, which store the value and schedule a rebind. The getters here
 * return the last stored value, or null before the first set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.im.chat.ChatInputPanel;
import com.syvotia.mmtp.im.widget.InputAwareLayout;

/**
 * Chat screen: a header with the peer's name and job, the message list and the input panel.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView goBack;

  @NonNull
  public final ChatInputPanel inputPanel;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final InputAwareLayout rootLayout;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView tvAbnormalStateTip;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected AppCompatActivity mContext;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mJobName;

  /**
   * Stores the views as given; none of them is a nested binding, so no child binding is
   * registered.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView goBack,
      ChatInputPanel inputPanel,
      SmartRefreshLayout refreshLayout,
      InputAwareLayout rootLayout,
      RecyclerView rvChat,
      TextView tvAbnormalStateTip,
      TextView tvJobName,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goBack = goBack;
    this.inputPanel = inputPanel;
    this.refreshLayout = refreshLayout;
    this.rootLayout = rootLayout;
    this.rvChat = rvChat;
    this.tvAbnormalStateTip = tvAbnormalStateTip;
    this.tvJobName = tvJobName;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass shows the activity in no view; it keeps it for the back button's click handler.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  /**
   * The subclass writes this string into tvTitle on its next bind pass.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * The subclass writes this string into tvJobName on its next bind pass.
   */
  public abstract void setJobName(@Nullable String jobName);

  @Nullable
  public String getJobName() {
    return mJobName;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false leaves the returned view detached.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_chat layout, since the result is cast to
   * this binding type.
   */
  public static ActivityChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
