/*
 * Declares the typed view fields and two bindable variables, a fragment and a user, for the
 * fragment_mine_up_part layout, along with static factories that produce a binding for it. Every
 * inflate overload ends in inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind with the same id; the shorter forms fill in DataBindingUtil's default
 * component. The subclass FragmentMineUpPartBindingImpl supplies the constructor arguments from
 * the inflated view tree and implements the two setters, which store a variable, mark it dirty and
 * request a rebind, while the getters here only return the stored field.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class FragmentMineUpPartBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView civPortrait;

    @NonNull
    public final com.syvotia.mmtp.view.mine.CustomView cvBusinessFocus;

    @NonNull
    public final com.syvotia.mmtp.view.mine.CustomView cvCompanyFocus;

    @NonNull
    public final com.syvotia.mmtp.view.mine.CustomView cvMyActive;

    @NonNull
    public final com.syvotia.mmtp.view.mine.CustomView cvMyBusiness;

    @NonNull
    public final View hLine;

    @NonNull
    public final ImageView ivAuthenticateTag;

    @NonNull
    public final ImageView ivOrgAuthenticateTag;

    /**
     * ivQrcode and ivSetting get click listeners that forward to the fragment; the remaining image
     * views are only held as references.
     */
    @NonNull
    public final ImageView ivQrcode;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llcAuthenticate;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llcOrgAuthenticate;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llcRelativeData;

    @NonNull
    public final TextView tvAuthenticate;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOrgAuthenticate;

    @NonNull
    public final TextView tvStatus;
    /**
     * Written by setMineFragment and read at click time, so a fragment set after the first bind
     * still receives clicks.
     */
    @Bindable
    protected com.syvotia.mmtp.view.mine.MineFragment mMineFragment;
    /**
     * May be null, in which case the subclass passes zero for all four counts.
     */
    @Bindable
    protected com.syvotia.mmtp.view.login.bean.response.User mUser;

    /**
     * Views arrive positionally and several share a type, so a swapped argument would compile and
     * silently bind the wrong view; the subclass must keep exactly this order.
     */
    protected FragmentMineUpPartBinding(Object _bindingComponent, View _root, int _localFieldCount
            , de.hdodenhof.circleimageview.CircleImageView civPortrait
            , com.syvotia.mmtp.view.mine.CustomView cvBusinessFocus
            , com.syvotia.mmtp.view.mine.CustomView cvCompanyFocus
            , com.syvotia.mmtp.view.mine.CustomView cvMyActive
            , com.syvotia.mmtp.view.mine.CustomView cvMyBusiness
            , View hLine
            , ImageView ivAuthenticateTag
            , ImageView ivOrgAuthenticateTag
            , ImageView ivQrcode
            , ImageView ivSetting
            , androidx.appcompat.widget.LinearLayoutCompat llcAuthenticate
            , androidx.appcompat.widget.LinearLayoutCompat llcOrgAuthenticate
            , androidx.appcompat.widget.LinearLayoutCompat llcRelativeData
            , TextView tvAuthenticate
            , TextView tvName
            , TextView tvOrgAuthenticate
            , TextView tvStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.civPortrait = civPortrait;
        this.cvBusinessFocus = cvBusinessFocus;
        this.cvCompanyFocus = cvCompanyFocus;
        this.cvMyActive = cvMyActive;
        this.cvMyBusiness = cvMyBusiness;
        this.hLine = hLine;
        this.ivAuthenticateTag = ivAuthenticateTag;
        this.ivOrgAuthenticateTag = ivOrgAuthenticateTag;
        this.ivQrcode = ivQrcode;
        this.ivSetting = ivSetting;
        this.llcAuthenticate = llcAuthenticate;
        this.llcOrgAuthenticate = llcOrgAuthenticate;
        this.llcRelativeData = llcRelativeData;
        this.tvAuthenticate = tvAuthenticate;
        this.tvName = tvName;
        this.tvOrgAuthenticate = tvOrgAuthenticate;
        this.tvStatus = tvStatus;
    }

    /**
     * Implemented by the subclass, which also sets a dirty bit and schedules a rebind; assigning
     * mMineFragment directly would skip both.
     */
    public abstract void setMineFragment(@Nullable com.syvotia.mmtp.view.mine.MineFragment MineFragment);

    @Nullable
    public com.syvotia.mmtp.view.mine.MineFragment getMineFragment() {
        return mMineFragment;
    }

    /**
     * Same contract as setMineFragment: the subclass stores the user, marks it dirty and requests
     * a rebind.
     */
    public abstract void setUser(@Nullable com.syvotia.mmtp.view.login.bean.response.User User);

    @Nullable
    public com.syvotia.mmtp.view.login.bean.response.User getUser() {
        return mUser;
    }

    @NonNull
    public static FragmentMineUpPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineUpPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return inflateInternal(inflater, R.layout.fragment_mine_up_part, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMineUpPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineUpPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return inflateInternal(inflater, R.layout.fragment_mine_up_part, null, false, bindingComponent);
    }

    /**
     * Binds a view tree that was already inflated from this layout instead of inflating a new one.
     */
    public static FragmentMineUpPartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineUpPartBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects the binding class to create, and the cast assumes the view really
        // came from fragment_mine_up_part.
        return (FragmentMineUpPartBinding) bind(bindingComponent, view, R.layout.fragment_mine_up_part);
    }
}
