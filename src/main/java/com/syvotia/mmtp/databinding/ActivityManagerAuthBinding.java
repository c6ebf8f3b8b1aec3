/*
 * Declares the view handles of the activity_manager_auth layout, plus one bindable activity: an
 * input field, a submit image, a location row, several text views and an included title bar. A
 * subclass hands in the views through the protected constructor and implements setContext. Callers
 * get instances from the static inflate or bind methods, which delegate to the data binding
 * runtime for this layout.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public abstract class ActivityManagerAuthBinding extends ViewDataBinding {
    @NonNull
    public final EditText etManagerNum;
    @NonNull
    public final ImageView ivSubmit;
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayoutCompat llLocation;
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final View topLine;
    @NonNull
    public final TextView tvDescribe;
    @NonNull
    public final TextView tvLocationName;
    @NonNull
    public final TextView tvLocationTitle;
    @NonNull
    public final TextView tvSubTitle;
    /**
     * Read by getContext and written by the subclass's setContext, which also flags it for
     * rebinding.
     */
    @Bindable
    protected AppCompatActivity mContext;

    /**
     * _localFieldCount sizes the runtime's table of observed fields, and each view argument is
     * taken from the subclass's mapped view array.
     */
    protected ActivityManagerAuthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etManagerNum
        , ImageView ivSubmit
        , View line
        , LinearLayoutCompat llLocation
        , TitleBarBinding titleBar
        , View topLine
        , TextView tvDescribe
        , TextView tvLocationName
        , TextView tvLocationTitle
        , TextView tvSubTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etManagerNum = etManagerNum;
        this.ivSubmit = ivSubmit;
        this.line = line;
        this.llLocation = llLocation;
        this.titleBar = titleBar;
        // Makes this binding the container of the title bar, so rebind requests from the title bar
        // are routed through this one.
        setContainedBinding(this.titleBar);
        this.topLine = topLine;
        this.tvDescribe = tvDescribe;
        this.tvLocationName = tvLocationName;
        this.tvLocationTitle = tvLocationTitle;
        this.tvSubTitle = tvSubTitle;
    }
    public abstract void setContext(@Nullable AppCompatActivity Context);
    @Nullable
    public AppCompatActivity getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityManagerAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityManagerAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the new view is not
        // added to it.
        return ViewDataBinding.<ActivityManagerAuthBinding>inflateInternal(inflater, R.layout.activity_manager_auth, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityManagerAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityManagerAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root view is inflated detached and without parent layout
        // parameters.
        return ViewDataBinding.<ActivityManagerAuthBinding>inflateInternal(inflater, R.layout.activity_manager_auth, null, false, component);
    }
    public static ActivityManagerAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityManagerAuthBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from this layout; the cast assumes the
        // view came from activity_manager_auth.
        return (ActivityManagerAuthBinding)bind(component, view, R.layout.activity_manager_auth);
    }
}
