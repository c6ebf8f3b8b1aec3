/*
 * Declares the view handles of the activity_modify_phone layout, plus one bindable activity: three
 * edit fields each inside a relative layout, a CountDownButton, a submit image and an included
 * title bar. A subclass passes in the views through the protected constructor and implements
 * setContext. Callers create instances with the static inflate methods or attach to an already
 * inflated view with bind.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.CountDownButton;

public abstract class ActivityModifyPhoneBinding extends ViewDataBinding {
    @NonNull
    public final CountDownButton cdbtnGetSmsCode;
    @NonNull
    public final EditText etNewPhone;
    @NonNull
    public final EditText etOldPhone;
    @NonNull
    public final EditText etSmsCode;
    @NonNull
    public final ImageView ivSubmit;
    @NonNull
    public final RelativeLayout rlNewPhone;
    @NonNull
    public final RelativeLayout rlOldPhone;
    @NonNull
    public final RelativeLayout rlSmsCode;
    @NonNull
    public final TitleBarBinding titleBar;
    /**
     * Backing value for getContext, set by the subclass in setContext.
     */
    @Bindable
    protected AppCompatActivity mContext;

    /**
     * _localFieldCount is passed to the runtime to size its observed-field table, and the view
     * arguments come from the subclass's mapped array.
     */
    protected ActivityModifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CountDownButton cdbtnGetSmsCode
        , EditText etNewPhone
        , EditText etOldPhone
        , EditText etSmsCode
        , ImageView ivSubmit
        , RelativeLayout rlNewPhone
        , RelativeLayout rlOldPhone
        , RelativeLayout rlSmsCode
        , TitleBarBinding titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cdbtnGetSmsCode = cdbtnGetSmsCode;
        this.etNewPhone = etNewPhone;
        this.etOldPhone = etOldPhone;
        this.etSmsCode = etSmsCode;
        this.ivSubmit = ivSubmit;
        this.rlNewPhone = rlNewPhone;
        this.rlOldPhone = rlOldPhone;
        this.rlSmsCode = rlSmsCode;
        this.titleBar = titleBar;
        // Makes this binding the container of the title bar, so the title bar's rebind requests
        // run through this binding.
        setContainedBinding(this.titleBar);
    }
    public abstract void setContext(@Nullable AppCompatActivity Context);
    @Nullable
    public AppCompatActivity getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only gives the inflated view its layout parameters.
        return ViewDataBinding.<ActivityModifyPhoneBinding>inflateInternal(inflater, R.layout.activity_modify_phone, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view stays detached.
        return ViewDataBinding.<ActivityModifyPhoneBinding>inflateInternal(inflater, R.layout.activity_modify_phone, null, false, component);
    }
    public static ActivityModifyPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityModifyPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from activity_modify_phone; the cast assumes that layout.
        return (ActivityModifyPhoneBinding)bind(component, view, R.layout.activity_modify_phone);
    }
}
