/*
 * Holds the views of a sent project-card chat item and the MessageBase it shows, with static
 * factories to inflate or attach to the send_project_card_item layout. Each inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with that layout id, and the shorter
 * ones fill in DataBindingUtil's default component. The subclass implementing setMessage turns the
 * message status into view changes, while the card's text and image views are exposed for callers
 * to fill. Callers reach every view through the public final fields.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnetix.cinclient.entity.MessageBase;
import com.syvotia.mmtp.R;

/**
 * A project card sent by me: the card views are filled by the adapter; the message status
 * shows the progress (5) or the resend icon (3).
 */
public abstract class SendProjectCardItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivPic;

  /**
   * Its visibility follows the message status through the subclass binding.
   */
  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ImageView ivSuperscript;

  /**
   * Its visibility also follows the message status.
   */
  @NonNull
  public final ProgressBar pbBar;

  /**
   * The card container that holds the picture, superscript, title and description views.
   */
  @NonNull
  public final CardView sendCard;

  /**
   * Typed as AppCompatTextView, unlike the plain TextViews, so its AppCompat features are open to
   * callers.
   */
  @NonNull
  public final AppCompatTextView tvDescribe;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bindable backing field returned by getMessage and written by the setMessage implementation.
   */
  @Bindable
  protected MessageBase mMessage;

  /**
   * Views arrive already located by the subclass, in this parameter order; _localFieldCount counts
   * its observable fields.
   */
  protected SendProjectCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck,
      ImageView ivPic,
      ImageView ivResend,
      ImageView ivSuperscript,
      ProgressBar pbBar,
      CardView sendCard,
      AppCompatTextView tvDescribe,
      TextView tvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.ivPic = ivPic;
    this.ivResend = ivResend;
    this.ivSuperscript = ivSuperscript;
    this.pbBar = pbBar;
    this.sendCard = sendCard;
    this.tvDescribe = tvDescribe;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setMessage(@Nullable MessageBase message);

  @Nullable
  public MessageBase getMessage() {
    return mMessage;
  }

  @NonNull
  public static SendProjectCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendProjectCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view stays detached.
    return ViewDataBinding.<SendProjectCardItemBinding>inflateInternal(inflater, R.layout.send_project_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static SendProjectCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendProjectCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Neither parent nor attach, so the view gets no container layout parameters until added.
    return ViewDataBinding.<SendProjectCardItemBinding>inflateInternal(inflater, R.layout.send_project_card_item, null, false, component);
  }

  public static SendProjectCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendProjectCardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from send_project_card_item.
    return (SendProjectCardItemBinding)bind(component, view, R.layout.send_project_card_item);
  }
}
