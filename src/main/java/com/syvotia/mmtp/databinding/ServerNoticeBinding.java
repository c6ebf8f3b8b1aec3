/*
 * Declares the holder for the server_notice layout, which nests four notice-row bindings
 * (business, interact, match and system) and exposes one bindable UnReadNoticeInfo variable. The
 * constructor links each nested binding to this one. ServerNoticeBindingImpl's setNotice stores
 * mNotice and pushes its values down into the four rows. Static inflate and bind overloads create
 * or wrap the layout, and they forward the default component when none is given.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;

public abstract class ServerNoticeBinding extends ViewDataBinding {
  @NonNull
  public final BusinessNoticeItemBinding businessNotice;

  @NonNull
  public final InteractNoticeItemBinding interactNotice;

  @NonNull
  public final MatchNoticeItemBinding matchNotice;

  @NonNull
  public final SystemNoticeItemBinding systemNotice;

  /**
   * getNotice returns whatever setNotice last stored; the field is null before the first call.
   */
  @Bindable
  protected UnReadNoticeInfo mNotice;

  protected ServerNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BusinessNoticeItemBinding businessNotice, InteractNoticeItemBinding interactNotice,
      MatchNoticeItemBinding matchNotice, SystemNoticeItemBinding systemNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.businessNotice = businessNotice;
    // setContainedBinding makes this binding the parent of each nested one, so a rebind request
    // from a nested row is forwarded here and the whole tree is bound together.
    setContainedBinding(this.businessNotice);
    this.interactNotice = interactNotice;
    setContainedBinding(this.interactNotice);
    this.matchNotice = matchNotice;
    setContainedBinding(this.matchNotice);
    this.systemNotice = systemNotice;
    setContainedBinding(this.systemNotice);
  }

  public abstract void setNotice(@Nullable UnReadNoticeInfo notice);

  @Nullable
  public UnReadNoticeInfo getNotice() {
    return mNotice;
  }

  @NonNull
  public static ServerNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ServerNoticeBinding)inflateInternal(inflater, R.layout.server_notice, root, attachToRoot, component);
  }

  @NonNull
  public static ServerNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServerNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ServerNoticeBinding)inflateInternal(inflater, R.layout.server_notice, null, false, component);
  }

  /**
   * Wraps a view already inflated from server_notice instead of inflating a new one.
   */
  public static ServerNoticeBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServerNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ServerNoticeBinding)bind(component, view, R.layout.server_notice);
  }
}
