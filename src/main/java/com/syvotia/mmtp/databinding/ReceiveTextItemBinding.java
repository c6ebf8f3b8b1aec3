/*
 * Exposes the views of the receive_text_item layout together with one bindable MessageText, the
 * message a row shows. Callers inflate or bind through the static methods, then pass a message to
 * setMessage. The concrete subclass decides how that message reaches the views, and getMessage
 * returns whatever was last stored.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalin.teatalk.model.chat.MessageText;
import com.syvotia.mmtp.R;

public abstract class ReceiveTextItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbBar;

  @NonNull
  public final TextView tvSendContent;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected MessageText mMessage;

  protected ReceiveTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck, ImageView ivPortrait, ImageView ivResend, ProgressBar pbBar,
      TextView tvSendContent, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.ivPortrait = ivPortrait;
    this.ivResend = ivResend;
    this.pbBar = pbBar;
    this.tvSendContent = tvSendContent;
    this.tvTime = tvTime;
  }

  /**
   * Null is accepted by the annotation; concrete subclasses decide what it shows.
   */
  public abstract void setMessage(@Nullable MessageText Message);

  @Nullable
  public MessageText getMessage() {
    return mMessage;
  }

  @NonNull
  public static ReceiveTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ReceiveTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.receive_text_item and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ReceiveTextItemBinding>inflateInternal(inflater, R.layout.receive_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReceiveTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ReceiveTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the view unparented, so the caller adds it to a
    // container.
    return ViewDataBinding.<ReceiveTextItemBinding>inflateInternal(inflater, R.layout.receive_text_item, null, false, component);
  }

  public static ReceiveTextItemBinding bind(@NonNull View view) {
    // Expects view to be the root of an already inflated receive_text_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ReceiveTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a ReceiveTextItemBinding.
    return (ReceiveTextItemBinding)bind(component, view, R.layout.receive_text_item);
  }
}
