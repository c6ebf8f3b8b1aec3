/*
 * Binding for the one-pass login layout, exposing its single FrameLayout as flRoot. Its static
 * factories either inflate that layout or attach to a view that is already inflated. Each factory
 * without a component argument fills in DataBindingUtil's default component and delegates to its
 * deprecated overload, which hands the layout resource to ViewDataBinding.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityOnePassLoginBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flRoot;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks, passed to the base
     * class together with the root view.
     */
    protected ActivityOnePassLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout flRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flRoot = flRoot;
    }

    @NonNull
    public static ActivityOnePassLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOnePassLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOnePassLoginBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_one_pass_login, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityOnePassLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOnePassLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false mean the caller must add the returned root to a
        // container.
        return ViewDataBinding.<ActivityOnePassLoginBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_one_pass_login, null, false, component);
    }
    public static ActivityOnePassLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityOnePassLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding type, and the result is cast to this class.
        return (ActivityOnePassLoginBinding)bind(component, view, com.syvotia.mmtp.R.layout.activity_one_pass_login);
    }
}
