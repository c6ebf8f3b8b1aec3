/*
 * Abstract typed handle for the main screen layout, holding five view references that the
 * constructor stores unchanged, with no bindable variables. Every static inflate and bind overload
 * targets the activity_main layout. The forms without a component argument delegate to the
 * component forms, using DataBindingUtil's default component.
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

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final com.syvotia.mmtp.framework.widget.BottomBar bottomBar;
    @NonNull
    public final android.widget.FrameLayout bottomNav;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final android.widget.LinearLayout lyPublishId;
    /**
     * Typed only as View, so widget-specific calls on it need a cast.
     */
    @NonNull
    public final android.view.View view;

    /**
     * The implementing class passes 0 for _localFieldCount, because this layout observes no
     * fields.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, com.syvotia.mmtp.framework.widget.BottomBar bottomBar, android.widget.FrameLayout bottomNav, android.widget.FrameLayout fragmentContainer, android.widget.LinearLayout lyPublishId, android.view.View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.bottomNav = bottomNav;
        this.fragmentContainer = fragmentContainer;
        this.lyPublishId = lyPublishId;
        this.view = view;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends in inflateInternal with R.layout.activity_main.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the inflated root is not attached and gets no parent-generated
        // layout params.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of an activity_main layout.
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}
