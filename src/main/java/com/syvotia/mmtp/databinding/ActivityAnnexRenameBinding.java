/*
 * Holds typed references to the rename screen's views (a name input, a length label, a save label
 * and an included title bar) plus a bindable activity reference. Static factories inflate
 * R.layout.activity_annex_rename or bind an already inflated view of it. The concrete subclass
 * fills the fields from its view lookup and implements setContext. This class only stores what it
 * is given and returns mContext from getContext.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityAnnexRenameBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNewName;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvSave;

  @Bindable
  protected AppCompatActivity mContext;

  protected ActivityAnnexRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNewName,
      TitleBarBinding titleBar,
      TextView tvLength,
      TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNewName = etNewName;
    this.titleBar = titleBar;
    // Registers the included title bar as a child binding so its pending bindings run with this
    // one's; the field is assigned first because the call reads it.
    setContainedBinding(this.titleBar);
    this.tvLength = tvLength;
    this.tvSave = tvSave;
  }

  /**
   * The subclass stores the activity in mContext and schedules a rebind, so getContext returns
   * null until this has been called.
   */
  public abstract void setContext(@Nullable AppCompatActivity context);

  @Nullable
  public AppCompatActivity getContext() {
    return mContext;
  }

  @NonNull
  public static ActivityAnnexRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, so only the three-argument form needs to be called in
    // the common case.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnnexRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAnnexRenameBinding>inflateInternal(inflater, R.layout.activity_annex_rename, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAnnexRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnnexRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAnnexRenameBinding>inflateInternal(inflater, R.layout.activity_annex_rename, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_annex_rename layout, since the result is
   * cast to this binding type.
   */
  public static ActivityAnnexRenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAnnexRenameBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAnnexRenameBinding)bind(component, view, R.layout.activity_annex_rename);
  }
}
