/*
 * Binds a Project to its list item by writing the project name into tvTitle; the image and info
 * views are located but left alone. Data arrives through setData or setVariable, which record a
 * dirty bit under the instance lock and request a rebind. executeBindings then takes the bits,
 * clears them and applies the name. invalidateAll at the end of construction guarantees a first
 * pass even when no Project is set.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ProjectItemBindingImpl extends ProjectItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views and their bindings-array slots. Slot 0 is the root and slot 1 is tvTitle,
        // which is found by tag and so is not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.tv_info, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ProjectItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the bindings array: root, title, image and info.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProjectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags on the bound views now that the array holds them.
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial flags with the single full-rebind bit 0x2.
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
        // Accepts only id 8, which setData also reports; other ids return false so callers can
        // tell the variable was not set.
        if (8 == variableId) {
            setData((com.syvotia.mmtp.view.home.model.response.Project) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.syvotia.mmtp.view.home.model.response.Project Data) {
        this.mData = Data;
        synchronized(this) {
            // Held under the same lock as executeBindings so the bit cannot be lost between its
            // read and clear.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing before reading data means a later setData during this pass still triggers a
            // new rebind.
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.home.model.response.Project data = mData;
        java.lang.String dataName = null;

        // Runs for either bit in 0x3; a null Project leaves dataName null. For example, after
        // construction the flags are 0x2 and the title is written even with no data.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.getName()
                    dataName = data.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
