/*
 * Binding for the post-relate screen: a tab strip, a ViewPager2, two divider views and an included
 * title bar binding, plus one bindable activity whose setter the subclass implements. The
 * constructor registers the included binding as contained, tying it to this one. Static factories
 * inflate the layout or attach to an existing view, using DataBindingUtil's default component when
 * none is given.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPostRelateBinding extends ViewDataBinding {

    @Bindable
    protected AppCompatActivity mContext;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tab;
    @NonNull
    public final android.view.View tabLine;
    /**
     * This is a nested binding, not a view; the title bar's own views and values are reached
     * through it.
     */
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final android.view.View titleLine;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 vpPager;

    protected ActivityPostRelateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.tabs.TabLayout tab, android.view.View tabLine,
        TitleBarBinding titleBar, android.view.View titleLine,
        androidx.viewpager2.widget.ViewPager2 vpPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tab = tab;
        this.tabLine = tabLine;
        this.titleBar = titleBar;
        // Runs after the field is assigned and makes this binding the container of the title bar
        // binding, so rebind requests from the child go through this one.
        setContainedBinding(this.titleBar);
        this.titleLine = titleLine;
        this.vpPager = vpPager;
    }
    /**
     * The subclass stores the value, flags it dirty and requests a rebind.
     */
    public abstract void setContext(@Nullable AppCompatActivity context);
    @Nullable
    public AppCompatActivity getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When a root is given with attachToRoot false, LayoutInflater uses it only for layout
        // params and does not attach the view.
        return ViewDataBinding.<ActivityPostRelateBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_post_relate, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPostRelateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPostRelateBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_post_relate, null, false, component);
    }
    public static ActivityPostRelateBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPostRelateBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding type, and the result is cast to this class.
        return (ActivityPostRelateBinding)bind(component, view, com.syvotia.mmtp.R.layout.activity_post_relate);
    }
}
