/*
 * Exposes the activity_search_chat_record layout's keyword field, back image, refresh container
 * and result list as public final fields. The layout has no variables, so the type offers only
 * views and the static entry points. Its inflate and bind overloads pass
 * R.layout.activity_search_chat_record to ViewDataBinding helpers, which return an instance of
 * this type.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.R;

public abstract class ActivitySearchChatRecordBinding extends ViewDataBinding {
  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivGoBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvServe;

  /**
   * Stores the four views exactly as passed; the subclass decides which mapped slot feeds each
   * argument.
   */
  protected ActivitySearchChatRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etKeyword,
      ImageView ivGoBack,
      SmartRefreshLayout refreshLayout,
      RecyclerView rvServe) {
    // The local field count from the subclass is 0, since nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.etKeyword = etKeyword;
    this.ivGoBack = ivGoBack;
    this.refreshLayout = refreshLayout;
    this.rvServe = rvServe;
  }

  @NonNull
  public static ActivitySearchChatRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; with attachToRoot false the view stays detached, but root may
    // set its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchChatRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Deprecated form taking an explicit component; returns the binding typed as this class.
    return ViewDataBinding.<ActivitySearchChatRecordBinding>inflateInternal(inflater, R.layout.activity_search_chat_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, as an activity content view needs.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchChatRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and attachToRoot false, so no parent layout parameters are applied.
    return ViewDataBinding.<ActivitySearchChatRecordBinding>inflateInternal(inflater, R.layout.activity_search_chat_record, null, false, component);
  }

  public static ActivitySearchChatRecordBinding bind(@NonNull View view) {
    // Works only on the root view of an inflated activity_search_chat_record layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchChatRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the view and casts it to this type.
    return (ActivitySearchChatRecordBinding)bind(component, view, R.layout.activity_search_chat_record);
  }
}
