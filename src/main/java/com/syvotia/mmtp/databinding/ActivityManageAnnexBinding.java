/*
 * Abstract typed handle for the annex management layout. It holds a SmartRefreshLayout, a
 * RecyclerView, a plain View and a nested title bar binding, plus one bindable AppCompatActivity
 * variable named mContext. The constructor registers the nested binding with setContainedBinding,
 * so rebind requests from the title bar are routed through this binding. The static inflate and
 * bind overloads all resolve to activity_manage_annex, using DataBindingUtil's default component
 * when none is given.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityManageAnnexBinding extends ViewDataBinding {

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAnnex;
    /**
     * This is a binding rather than a view, so the included title bar's views are reached through
     * its own fields.
     */
    @NonNull
    public final com.syvotia.mmtp.databinding.TitleBarBinding titleBar;
    @NonNull
    public final android.view.View topLine;
    /**
     * Null until a subclass setter stores it; getContext returns it unchanged.
     */
    @Bindable
    protected AppCompatActivity mContext;

    /**
     * Each view argument is stored as given, and titleBar is registered as a contained binding
     * right after it is assigned.
     */
    protected ActivityManageAnnexBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView rvAnnex, com.syvotia.mmtp.databinding.TitleBarBinding titleBar, android.view.View topLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.rvAnnex = rvAnnex;
        this.titleBar = titleBar;
        setContainedBinding(this.titleBar);
        this.topLine = topLine;
    }

    @NonNull
    public static ActivityManageAnnexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityManageAnnexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends in inflateInternal with R.layout.activity_manage_annex.
        return ViewDataBinding.<ActivityManageAnnexBinding>inflateInternal(inflater, R.layout.activity_manage_annex, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityManageAnnexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityManageAnnexBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the inflated root is not attached and gets no parent-generated
        // layout params.
        return ViewDataBinding.<ActivityManageAnnexBinding>inflateInternal(inflater, R.layout.activity_manage_annex, null, false, component);
    }

    public static ActivityManageAnnexBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @Deprecated
    public static ActivityManageAnnexBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of an activity_manage_annex layout.
        return (ActivityManageAnnexBinding) bind(component, view, R.layout.activity_manage_annex);
    }

    /**
     * Abstract, so the subclass decides how storing the activity marks the binding dirty and
     * requests a rebind.
     */
    public abstract void setContext(@Nullable AppCompatActivity context);

    @Nullable
    public AppCompatActivity getContext() {
        return mContext;
    }
}
