/*
 * Binding for the PDF reading screen: six view references from the layout plus two bindable
 * values, a title string and an activity. The setters are abstract so the subclass can flag each
 * change and request a rebind. The getters read the protected fields directly, so they return the
 * last value set, or null before any set. Static factories inflate the layout or bind an existing
 * view, using DataBindingUtil's default component when none is given.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPdfReadBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter, which also marks the title dirty so tvTitle is refreshed.
     */
    @Bindable
    protected String mTitle;
    @Bindable
    protected androidx.appcompat.app.AppCompatActivity mContext;
    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView goBack;
    /**
     * Here titleBar is a plain ConstraintLayout, whereas the post-relate binding holds an included
     * TitleBarBinding under the same name.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout titleBar;
    @NonNull
    public final android.view.View topLine;
    @NonNull
    public final TextView tvPdfPath;
    @NonNull
    public final TextView tvTitle;

    /**
     * Each view argument is stored unchanged; the subclass decides which mapped slot feeds each
     * one.
     */
    protected ActivityPdfReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout flContainer, androidx.appcompat.widget.AppCompatImageView goBack,
        androidx.constraintlayout.widget.ConstraintLayout titleBar, android.view.View topLine,
        TextView tvPdfPath, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.goBack = goBack;
        this.titleBar = titleBar;
        this.topLine = topLine;
        this.tvPdfPath = tvPdfPath;
        this.tvTitle = tvTitle;
    }
    public abstract void setTitle(@Nullable String title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public abstract void setContext(@Nullable androidx.appcompat.app.AppCompatActivity context);
    @Nullable
    public androidx.appcompat.app.AppCompatActivity getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityPdfReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPdfReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPdfReadBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_pdf_read, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPdfReadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPdfReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must place the root in a
        // container itself.
        return ViewDataBinding.<ActivityPdfReadBinding>inflateInternal(inflater, com.syvotia.mmtp.R.layout.activity_pdf_read, null, false, component);
    }
    public static ActivityPdfReadBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPdfReadBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPdfReadBinding)bind(component, view, com.syvotia.mmtp.R.layout.activity_pdf_read);
    }
}
