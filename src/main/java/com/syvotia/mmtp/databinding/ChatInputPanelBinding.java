/*
 * Declares the sixteen view references of the chat_input_panel layout. It has no bindable values,
 * so the binding only gives typed access to views. The subclass fills every field once from its
 * bindings array, and none can be reassigned. The static inflate and bind methods all resolve to
 * that one layout and cast the library's result to this type, and the overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.im.emoji.EmotionLayout;
import com.syvotia.mmtp.im.widget.KeyboardHeightLayout;
import com.syvotia.mmtp.im.widget.ViewPagerFixed;

public abstract class ChatInputPanelBinding extends ViewDataBinding {
  @NonNull
  public final Button audioButton;
  @NonNull
  public final ImageView audioImageView;
  @NonNull
  public final ImageButton clearRefImageButton;
  @NonNull
  public final ViewPagerFixed conversationExtViewPager;
  @NonNull
  public final TextView disableInputTipTextView;
  @NonNull
  public final EditText editText;
  @NonNull
  public final KeyboardHeightLayout emotionContainerFrameLayout;
  @NonNull
  public final ImageView emotionImageView;
  @NonNull
  public final EmotionLayout emotionLayout;
  @NonNull
  public final KeyboardHeightLayout extContainerContainerLayout;
  @NonNull
  public final ImageView extImageView;
  @NonNull
  public final LinearLayout inputContainerLinearLayout;
  @NonNull
  public final ImageView pttImageView;
  @NonNull
  public final EditText refEditText;
  @NonNull
  public final RelativeLayout refRelativeLayout;
  /**
   * Declared as a TextView, not a Button, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView sendButton;
  /**
   * _localFieldCount is forwarded to ViewDataBinding, and the subclass passes 0 since nothing here
   * is observed. Parameters follow the alphabetical order of the field names, not the layout's
   * slot order, so the subclass maps each bindings slot to its argument by hand.
   */
  protected ChatInputPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button audioButton, ImageView audioImageView,
      ImageButton clearRefImageButton,
      ViewPagerFixed conversationExtViewPager,
      TextView disableInputTipTextView, EditText editText,
      KeyboardHeightLayout emotionContainerFrameLayout,
      ImageView emotionImageView, EmotionLayout emotionLayout,
      KeyboardHeightLayout extContainerContainerLayout,
      ImageView extImageView, LinearLayout inputContainerLinearLayout,
      ImageView pttImageView, EditText refEditText,
      RelativeLayout refRelativeLayout, TextView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioButton = audioButton;
    this.audioImageView = audioImageView;
    this.clearRefImageButton = clearRefImageButton;
    this.conversationExtViewPager = conversationExtViewPager;
    this.disableInputTipTextView = disableInputTipTextView;
    this.editText = editText;
    this.emotionContainerFrameLayout = emotionContainerFrameLayout;
    this.emotionImageView = emotionImageView;
    this.emotionLayout = emotionLayout;
    this.extContainerContainerLayout = extContainerContainerLayout;
    this.extImageView = extImageView;
    this.inputContainerLinearLayout = inputContainerLinearLayout;
    this.pttImageView = pttImageView;
    this.refEditText = refEditText;
    this.refRelativeLayout = refRelativeLayout;
    this.sendButton = sendButton;
  }

  /**
   * When attachToRoot is true, the inflated root is added to root at once. The default component
   * supplies any custom binding adapters.
   */
  @NonNull
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ChatInputPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_input_panel, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root has no parent until the caller adds it.
   */
  @NonNull
  @Deprecated
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ChatInputPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_input_panel, null, false, bindingComponent);
  }

  /**
   * For a view that is already inflated; the cast assumes it came from chat_input_panel.
   */
  public static ChatInputPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatInputPanelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ChatInputPanelBinding)bind(bindingComponent, view, R.layout.chat_input_panel);
  }
}
