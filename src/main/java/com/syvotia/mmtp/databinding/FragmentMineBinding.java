/*
 * Declares the typed handle for R.layout.fragment_mine: view and included-binding fields that are
 * set once in the constructor, three bindable variables, and static factories that inflate or bind
 * the layout. The concrete setters live in a subclass, which writes the protected fields. The
 * getters here return whatever was last stored, or null before that. The four included bindings
 * are registered as contained bindings of this one.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class FragmentMineBinding extends ViewDataBinding {
    @NonNull
    public final FragmentManagerDownBinding managerDown;
    @NonNull
    public final FragmentManagerUpBinding managerUp;
    @NonNull
    public final FragmentMineDownPartBinding mineDown;
    @NonNull
    public final FragmentMineUpPartBinding mineUp;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llManager;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llUser;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Null until setMineFragment runs; FragmentMineBindingImpl forwards it to managerUp and
     * mineUp.
     */
    @Bindable
    protected com.syvotia.mmtp.view.mine.MineFragment mMineFragment;
    @Bindable
    protected com.syvotia.mmtp.view.login.bean.response.UserManagerInfo mManager;
    /**
     * FragmentMineBindingImpl uses this to choose the visible section and the annex count.
     */
    @Bindable
    protected com.syvotia.mmtp.view.login.bean.response.User mUser;

    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.LinearLayoutCompat llManager, androidx.appcompat.widget.LinearLayoutCompat llUser,
        FragmentManagerDownBinding managerDown, FragmentManagerUpBinding managerUp,
        FragmentMineDownPartBinding mineDown, FragmentMineUpPartBinding mineUp,
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llManager = llManager;
        this.llUser = llUser;
        this.managerDown = managerDown;
        // setContainedBinding records this binding as the container of the included one, so that
        // included binding's updates run through this parent.
        setContainedBinding(this.managerDown);
        this.managerUp = managerUp;
        setContainedBinding(this.managerUp);
        this.mineDown = mineDown;
        setContainedBinding(this.mineDown);
        this.mineUp = mineUp;
        setContainedBinding(this.mineUp);
        this.refreshLayout = refreshLayout;
    }
    public abstract void setMineFragment(@Nullable com.syvotia.mmtp.view.mine.MineFragment MineFragment);
    @Nullable
    public com.syvotia.mmtp.view.mine.MineFragment getMineFragment() {
        return mMineFragment;
    }
    public abstract void setManager(@Nullable com.syvotia.mmtp.view.login.bean.response.UserManagerInfo Manager);
    @Nullable
    public com.syvotia.mmtp.view.login.bean.response.UserManagerInfo getManager() {
        return mManager;
    }
    public abstract void setUser(@Nullable com.syvotia.mmtp.view.login.bean.response.User User);
    @Nullable
    public com.syvotia.mmtp.view.login.bean.response.User getUser() {
        return mUser;
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the default DataBindingComponent and delegates; the four-argument form it calls
        // is marked deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // has no parent layout parameters.
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
    }
    public static FragmentMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from R.layout.fragment_mine.
        return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
    }
}
