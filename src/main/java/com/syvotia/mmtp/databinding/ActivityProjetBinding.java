/*
 * Provides the activity_projet binding type, which exposes no views and holds no variables. The
 * static inflate and bind overloads load or attach R.layout.activity_projet through
 * ViewDataBinding helpers and return the result as this type.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityProjetBinding extends ViewDataBinding {
  /**
   * Takes no view arguments; the subclass fills in only its private root reference.
   */
  protected ActivityProjetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityProjetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates with an explicit component; the non-deprecated overloads end up here or at the
    // two-argument form.
    return ViewDataBinding.<ActivityProjetBinding>inflateInternal(inflater, R.layout.activity_projet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProjetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, for use as an activity's content view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityProjetBinding>inflateInternal(inflater, R.layout.activity_projet, null, false, component);
  }

  public static ActivityProjetBinding bind(@NonNull View view) {
    // The given view has to be the root of an activity_projet layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjetBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding attached to the view, or builds one, and casts it to this type.
    return (ActivityProjetBinding)bind(component, view, R.layout.activity_projet);
  }
}
