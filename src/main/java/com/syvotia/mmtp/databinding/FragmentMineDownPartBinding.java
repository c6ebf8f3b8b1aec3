/*
 * Holds typed references to fourteen views of R.layout.fragment_mine_down_part and one bindable
 * annex count, plus static factories that inflate or bind that layout. A subclass supplies
 * setAnnexCount. FragmentMineBindingImpl calls it with the user's adjunct number on each pass
 * whose user bit or full-rebind bit is set. The views are passed in already resolved and stored
 * once in final fields.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class FragmentMineDownPartBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout businessChance;
    @NonNull
    public final RelativeLayout companyPage;
    @NonNull
    public final RelativeLayout contactCustomer;
    @NonNull
    public final RelativeLayout govManage;
    @NonNull
    public final ImageView ivAnnexArrow;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivGovArrow;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llcTitle;
    @NonNull
    public final RelativeLayout manageAnnex;
    @NonNull
    public final RelativeLayout myMoment;
    @NonNull
    public final TextView tvAnnexPrompt;
    @NonNull
    public final TextView tvGovMessagePrompt;
    @NonNull
    public final TextView tvMessagePrompt;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected Integer mAnnexCount;

    protected FragmentMineDownPartBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout businessChance, RelativeLayout companyPage,
        RelativeLayout contactCustomer, RelativeLayout govManage, ImageView ivAnnexArrow,
        ImageView ivArrow, ImageView ivGovArrow,
        androidx.appcompat.widget.LinearLayoutCompat llcTitle, RelativeLayout manageAnnex,
        RelativeLayout myMoment, TextView tvAnnexPrompt, TextView tvGovMessagePrompt,
        TextView tvMessagePrompt, TextView tvTitle) {
        // The base constructor receives the binding component, root and local field count before
        // the fourteen views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.businessChance = businessChance;
        this.companyPage = companyPage;
        this.contactCustomer = contactCustomer;
        this.govManage = govManage;
        this.ivAnnexArrow = ivAnnexArrow;
        this.ivArrow = ivArrow;
        this.ivGovArrow = ivGovArrow;
        this.llcTitle = llcTitle;
        this.manageAnnex = manageAnnex;
        this.myMoment = myMoment;
        this.tvAnnexPrompt = tvAnnexPrompt;
        this.tvGovMessagePrompt = tvGovMessagePrompt;
        this.tvMessagePrompt = tvMessagePrompt;
        this.tvTitle = tvTitle;
    }
    /**
     * getAnnexCount below returns mAnnexCount, which stays null until an implementation of this
     * setter stores a value.
     */
    public abstract void setAnnexCount(@Nullable Integer AnnexCount);
    @Nullable
    public Integer getAnnexCount() {
        return mAnnexCount;
    }
    @NonNull
    public static FragmentMineDownPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and delegates to the deprecated four-argument
        // form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineDownPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_mine_down_part; with attachToRoot false, root
        // only lends layout parameters.
        return ViewDataBinding.<FragmentMineDownPartBinding>inflateInternal(inflater, R.layout.fragment_mine_down_part, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMineDownPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineDownPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false leave the inflated view detached and without parent
        // layout parameters.
        return ViewDataBinding.<FragmentMineDownPartBinding>inflateInternal(inflater, R.layout.fragment_mine_down_part, null, false, component);
    }
    public static FragmentMineDownPartBinding bind(@NonNull View view) {
        // Wraps an existing view using the default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMineDownPartBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from R.layout.fragment_mine_down_part.
        return (FragmentMineDownPartBinding)bind(component, view, R.layout.fragment_mine_down_part);
    }
}
