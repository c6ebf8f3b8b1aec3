/*
 * Holds direct references to the views of the send_text_item layout and the MessageText shown in
 * that row, and creates instances either by inflating the layout or by attaching to a view that
 * already exists. The static inflate and bind methods pass the layout id to ViewDataBinding and
 * get back a concrete subclass, whose constructor assigns the eight view fields once. The message
 * is written only through the abstract setMessage, which the subclass implements, and it is read
 * back through getMessage.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalin.teatalk.model.chat.MessageText;
import com.syvotia.mmtp.R;

public abstract class SendTextItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ProgressBar pbBar;

  @NonNull
  public final TextView tvPortrait;

  @NonNull
  public final TextView tvRecall;

  @NonNull
  public final TextView tvSendContent;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds the current message for the row. The subclass stores into it in setMessage, and
   * getMessage returns it unchanged, so it stays null until a message is set.
   */
  @Bindable
  protected MessageText mMessage;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches. The
   * view arguments arrive already resolved from the inflated layout, in the same order as the
   * fields.
   */
  protected SendTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck,
      ConstraintLayout clMessage,
      ImageView ivResend,
      ProgressBar pbBar,
      TextView tvPortrait,
      TextView tvRecall,
      TextView tvSendContent,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.clMessage = clMessage;
    this.ivResend = ivResend;
    this.pbBar = pbBar;
    this.tvPortrait = tvPortrait;
    this.tvRecall = tvRecall;
    this.tvSendContent = tvSendContent;
    this.tvTime = tvTime;
  }

  public abstract void setMessage(@Nullable MessageText message);

  @Nullable
  public MessageText getMessage() {
    return mMessage;
  }

  @NonNull
  public static SendTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil, so callers do not need to
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SendTextItemBinding>inflateInternal(inflater, R.layout.send_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static SendTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied; the
    // caller adds the returned root view itself.
    return ViewDataBinding.<SendTextItemBinding>inflateInternal(inflater, R.layout.send_text_item, null, false, component);
  }

  public static SendTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated instead of inflating a new one; the lookup is
    // keyed by the send_text_item layout id.
    return (SendTextItemBinding)bind(component, view, R.layout.send_text_item);
  }
}
