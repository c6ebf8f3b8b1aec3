/*
 * Concrete funnel-item binding that copies the bound title string into mbTitle's text. mapBindings
 * fills a four-slot array: the root at 0, mbTitle at 1 from its tag, and the RecyclerView and
 * LinearLayoutCompat at 2 and 3 by id. setTitle stores the string, raises bit 0x1 and schedules a
 * rebind, invalidateAll raises 0x2, and executeBindings clears the flags and, if either bit was
 * set, calls TextViewBindingAdapter.setText with the latest mTitle.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class BusinessFunnelItemBindingImpl extends BusinessFunnelItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_content, 2);
        // Slots 2 and 3 come from these ids; mbTitle, not listed, lands in slot 1, giving the size
        // 4 passed to mapBindings.
        sViewsWithIds.put(R.id.ll_empty_holder, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BusinessFunnelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BusinessFunnelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Runs after super() because that call assigns mbTitle; its lookup tag is cleared once the
        // field holds the view.
        this.mbTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 23 is handled; any other id returns false.
        if (23 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Only bit 0x1 is raised, which the 0x3 mask in executeBindings picks up.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released, so it picks up the latest setTitle even if several
        // calls came before this pass; a null title is passed on unchanged.
        java.lang.String title = mTitle;
        // Example: flags 0x2 after invalidateAll or 0x1 after setTitle both match 0x3 and write
        // the text; flags 0 skip it.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mbTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
