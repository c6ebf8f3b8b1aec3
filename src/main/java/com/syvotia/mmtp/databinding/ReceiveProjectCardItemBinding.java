/*
 * Gives typed access to the views of the receive_project_card_item layout: a check box, portrait,
 * picture, resend and superscript images, a progress bar, a card and five text views. The static
 * inflate methods build the layout and bind it in one step, while bind attaches to a view that is
 * already inflated. Each route passes this layout's resource id to the ViewDataBinding helpers.
 * The layout declares no variables, so callers only read the view fields.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ReceiveProjectCardItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivResend;

  @NonNull
  public final ImageView ivSuperscript;

  @NonNull
  public final ProgressBar pbBar;

  @NonNull
  public final CardView receiveCard;

  @NonNull
  public final AppCompatTextView tvDescribe;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Subclasses pass each view already looked up from the inflated tree; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ReceiveProjectCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCheck, ImageView ivPic, ImageView ivPortrait, ImageView ivResend,
      ImageView ivSuperscript, ProgressBar pbBar, CardView receiveCard,
      AppCompatTextView tvDescribe, TextView tvInfo, TextView tvTime, TextView tvTitle,
      TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.ivPic = ivPic;
    this.ivPortrait = ivPortrait;
    this.ivResend = ivResend;
    this.ivSuperscript = ivSuperscript;
    this.pbBar = pbBar;
    this.receiveCard = receiveCard;
    this.tvDescribe = tvDescribe;
    this.tvInfo = tvInfo;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the app
   * installed one.
   */
  @NonNull
  public static ReceiveProjectCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ReceiveProjectCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with a null root nothing is attached,
    // following LayoutInflater rules.
    return ViewDataBinding.<ReceiveProjectCardItemBinding>inflateInternal(inflater, R.layout.receive_project_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReceiveProjectCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root view to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ReceiveProjectCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReceiveProjectCardItemBinding>inflateInternal(inflater, R.layout.receive_project_card_item, null, false, component);
  }

  public static ReceiveProjectCardItemBinding bind(@NonNull View view) {
    // Expects view to be the root of an already inflated receive_project_card_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ReceiveProjectCardItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a
    // ReceiveProjectCardItemBinding.
    return (ReceiveProjectCardItemBinding)bind(component, view, R.layout.receive_project_card_item);
  }
}
