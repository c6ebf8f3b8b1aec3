/*
 * Declares the view fields of the auth_start layout, the included title bar binding and a bindable
 * activity, and gives static factories that inflate or bind that layout. The constructor only
 * stores the views it is handed and links the title bar binding as a contained child. setContext
 * is abstract, so a subclass decides how a new activity is stored and applied.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class AuthStartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final LinearLayoutCompat llcFaceBank;

  /**
   * This is the binding of the included title_bar layout, not a plain view, so its own setters and
   * fields are used through it.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvBankcard;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvFace;

  /**
   * Last activity stored by the subclass's setContext; getContext returns it, and it is null until
   * set.
   */
  @Bindable
  protected AppCompatActivity mContext;

  /**
   * Arguments must arrive in the declared order; several share a type, so a swapped pair would
   * still compile but fill the wrong fields.
   */
  protected AuthStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, ImageView ivStart, LinearLayoutCompat llcFaceBank, TitleBarBinding titleBar,
      View topLine, TextView tvBankcard, TextView tvDescribe, TextView tvFace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.ivStart = ivStart;
    this.llcFaceBank = llcFaceBank;
    this.titleBar = titleBar;
    // Links the title bar binding to this one as its containing binding.
    setContainedBinding(this.titleBar);
    this.topLine = topLine;
    this.tvBankcard = tvBankcard;
    this.tvDescribe = tvDescribe;
    this.tvFace = tvFace;
  }

  public abstract void setContext(@Nullable AppCompatActivity Context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static AuthStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AuthStartBinding>inflateInternal(inflater, R.layout.auth_start, root, attachToRoot, component);
  }

  @NonNull
  public static AuthStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and unattached, so the caller places the root view.
    return ViewDataBinding.<AuthStartBinding>inflateInternal(inflater, R.layout.auth_start, null, false, component);
  }

  public static AuthStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthStartBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from auth_start and casts the result.
    return (AuthStartBinding)bind(component, view, R.layout.auth_start);
  }
}
