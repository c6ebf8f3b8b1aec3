/*
 * Declares the view handles of the activity_match_notice layout, plus one bindable activity: a
 * refresh layout, a list, a top divider and an included title bar. A subclass supplies the views
 * through the protected constructor and implements setContext. Callers obtain instances through
 * the static inflate and bind methods.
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
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMatchNoticeBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvMatchNotice;
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final View topLine;
    /**
     * Backing value for getContext, written by the subclass's setContext, which also flags the
     * change.
     */
    @Bindable
    protected AppCompatActivity mContext;

    /**
     * Every view argument comes from the subclass's mapped array, and _localFieldCount is passed
     * through to size the observed-field table.
     */
    protected ActivityMatchNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmartRefreshLayout refreshLayout
        , RecyclerView rvMatchNotice
        , TitleBarBinding titleBar
        , View topLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.rvMatchNotice = rvMatchNotice;
        this.titleBar = titleBar;
        // Registers this binding as the title bar's container, so the title bar's rebind requests
        // go through this binding.
        setContainedBinding(this.titleBar);
        this.topLine = topLine;
    }
    public abstract void setContext(@Nullable AppCompatActivity Context);
    @Nullable
    public AppCompatActivity getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityMatchNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMatchNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters.
        return ViewDataBinding.<ActivityMatchNoticeBinding>inflateInternal(inflater, R.layout.activity_match_notice, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMatchNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMatchNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent, so the inflated root has no parent layout parameters.
        return ViewDataBinding.<ActivityMatchNoticeBinding>inflateInternal(inflater, R.layout.activity_match_notice, null, false, component);
    }
    public static ActivityMatchNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMatchNoticeBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view already inflated from activity_match_notice.
        return (ActivityMatchNoticeBinding)bind(component, view, R.layout.activity_match_notice);
    }
}
