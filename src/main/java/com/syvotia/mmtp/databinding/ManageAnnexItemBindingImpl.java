package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.mine.bean.response.Annex;

/**
 * Applies one Annex to the row: project name, expected file name and proxy tag visibility.
 */
public class ManageAnnexItemBindingImpl extends ManageAnnexItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 are id-only views; slot 0 is the root and 1 to 3 are the bound text views.
        sViewsWithIds.put(R.id.iv_pdf_icon, 4);
        sViewsWithIds.put(R.id.ll_pdf_name, 5);
        sViewsWithIds.put(R.id.iv_rename, 6);
    }
    /**
     * Root layout kept privately because it carries a binding tag but is not exposed by the base
     * class.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ManageAnnexItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ManageAnnexItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDescribe.setTag(null);
        this.tvPdfName.setTag(null);
        this.tvProxyTag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the "all" bit, included in mask 0x3 so the single group
                // recomputes.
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
        // Id 2 is the BR id for annex; other ids are reported as unhandled.
        if (2 == variableId) {
            setAnnex((Annex) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAnnex(@Nullable Annex Annex) {
        this.mAnnex = Annex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes made during binding schedule another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.syvotia.mmtp.view.mine.bean.response.Annex annex = mAnnex;
        int annexIsProxyInt1TvProxyTagViewVISIBLETvProxyTagViewGONE = 0;
        java.lang.String annexExpectFileName = null;
        java.lang.String annexProjectName = null;
        boolean isProxyInt1 = false;

        if ((dirtyFlags & 0x3L) != 0) {





                // With a null Annex the texts become null and isProxy stays false, hiding the
                // proxy tag.
                if (annex != null) {
                    // read annex.isProxy == 1
                    isProxyInt1 = (annex.getIsProxy()) == (1);
                    // read annex.expectFileName
                    annexExpectFileName = annex.getExpectFileName();
                    // read annex.projectName
                    annexProjectName = annex.getProjectName();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(isProxyInt1) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read annex.isProxy == 1 ? View.VISIBLE : View.GONE
                annexIsProxyInt1TvProxyTagViewVISIBLETvProxyTagViewGONE = ((isProxyInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescribe, annexProjectName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPdfName, annexExpectFileName);
            this.tvProxyTag.setVisibility(annexIsProxyInt1TvProxyTagViewVISIBLETvProxyTagViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): annex
        flag 1 (0x2L): null
        flag 2 (0x4L): annex.isProxy == 1 ? View.VISIBLE : View.GONE
        flag 3 (0x8L): annex.isProxy == 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
