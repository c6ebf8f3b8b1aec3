/*
 * Holds typed references to the feedback screen's views (a content input, a length label, a submit
 * image, an image list and an included title bar) plus a bindable activity reference. Static
 * factories inflate R.layout.activity_feedback or bind an already inflated view of it. The
 * concrete subclass fills the fields and implements setContext. This class only stores what it is
 * given and returns mContext from getContext.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvContentLength;

  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent,
      ImageView ivSubmit,
      RecyclerView rvImages,
      TitleBarBinding titleBar,
      TextView tvContentLength) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivSubmit = ivSubmit;
    this.rvImages = rvImages;
    this.titleBar = titleBar;
    // Registers the included title bar as a child binding after the field is assigned, so its
    // pending bindings run with this one's.
    setContainedBinding(this.titleBar);
    this.tvContentLength = tvContentLength;
  }

  /**
   * The subclass stores the activity and passes it on to the title bar on the next pass;
   * getContext returns null until this is called.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_feedback layout, since the result is cast to
   * this binding type.
   */
  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
