/*
 * Binds one Invest item to a row layout, and the only data written is the investment name, set as
 * the text of tvDescribe. The constructor locates the views, then invalidateAll marks everything
 * dirty and requests a rebind. setData stores the item, sets its own dirty bit and also requests a
 * rebind. executeBindings later takes and clears the dirty bits under the object lock, and
 * rewrites the text when either bit was set.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.home.model.response.Invest;

public class BusinessInvestItemBindingImpl extends BusinessInvestItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are found by resource id rather than by layout tag. iv_pic goes to slot 2,
        // which the constructor casts to the ImageView field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_pic, 2);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 1 marks a changed data item and bit 2 a full invalidation. Starting with all bits set
     * keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public BusinessInvestItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BusinessInvestItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]
                , (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, now that they sit in the
        // bindings array.
        this.mboundView0.setTag(null);
        this.tvDescribe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }

        requestRebind();
    }


    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setData((Invest) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable Invest Data) {
        this.mData = Data;

        synchronized (this) {
            // OR-ing keeps any pending invalidation bit, so a full rebind requested earlier is not
            // lost.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;

        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Invest data = mData;
        String dataInvestName = null;

        // Get data
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataInvestName = data.getInvestName();
            }
        }
        // Data Setter
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvDescribe, dataInvestName);
        }

    }
}
