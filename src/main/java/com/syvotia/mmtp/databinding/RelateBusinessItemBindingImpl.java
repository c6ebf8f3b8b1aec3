/*
 * Binds a Business to a related-business list item, writing only its business name into
 * tvCompanyName. The logo, tag, info and count views are located and exposed through the
 * superclass but never written here. setBusiness or setVariable store the object, mark a dirty bit
 * under the instance lock and request a rebind. executeBindings later reads and clears the bits
 * and applies the name. invalidateAll at the end of construction forces the first pass.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class RelateBusinessItemBindingImpl extends RelateBusinessItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven id-only views mapped to slots 2 through 8; slot 0 is the root and slot 1 is
        // tvCompanyName, located by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_company_logo, 2);
        sViewsWithIds.put(R.id.iv_company_logo, 3);
        sViewsWithIds.put(R.id.iv_type_tag, 4);
        sViewsWithIds.put(R.id.rl_company_info, 5);
        sViewsWithIds.put(R.id.tv_company_describe, 6);
        sViewsWithIds.put(R.id.tv_company_follower, 7);
        sViewsWithIds.put(R.id.tv_company_browse, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RelateBusinessItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers the root, the tagged name view and the seven views above, one slot
        // each.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RelateBusinessItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the superclass parameter order, not slot order; for example slot 8 is passed
        // before slots 6 and 7, so changing a slot means changing the matching cast here.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags of the root and the name view; setRootTag then links this binding
        // to root.
        this.tvCompanyName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets all flags, including the all-ones start value, to the full-rebind bit
                // alone.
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
        // Only variable id 4, the one setBusiness reports, is accepted; other ids return false and
        // change nothing.
        if (4 == variableId) {
            setBusiness((com.syvotia.mmtp.view.find.model.response.Business) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBusiness(@Nullable com.syvotia.mmtp.view.find.model.response.Business Business) {
        this.mBusiness = Business;
        synchronized(this) {
            // OR preserves any pending full-rebind bit; the lock matches the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking the flags and zeroing them together lets a setBusiness during this pass
            // schedule its own rebind.
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.find.model.response.Business business = mBusiness;
        java.lang.String businessBusinessName = null;

        // Mask 0x3 fires on a data change or a full rebind; a null Business leaves the name null,
        // so the text is set from null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (business != null) {
                    // read business.getBusinessName()
                    businessBusinessName = business.getBusinessName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompanyName, businessBusinessName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): business
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
