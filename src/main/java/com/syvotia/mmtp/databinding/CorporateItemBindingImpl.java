/*
 * Writes one Corporate item into a row: getOrgName goes into tvTitle, getLocatCity into tvCity,
 * and a line built from a fixed prefix plus getReqPublishNum into tvNeedCount. setData stores the
 * item, sets bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings takes
 * and clears both bits under the lock and, if either was set, rewrites all three texts at once.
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
import com.syvotia.mmtp.view.home.model.response.Corporate;

public class CorporateItemBindingImpl extends CorporateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ivPic, in slot 4, is the only view found by id. Slots 1 to 3 are found by layout tag,
        // which is why only those three text views and the root have their tags cleared.
        sViewsWithIds.put(R.id.iv_pic, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public CorporateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CorporateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCity.setTag(null);
        this.tvNeedCount.setTag(null);
        this.tvTitle.setTag(null);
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
        // Id 8 is the same id that setData reports through notifyPropertyChanged. Any other id
        // returns false.
        if (8 == variableId) {
            setData((Corporate) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable Corporate Data) {
        this.mData = Data;

        synchronized (this) {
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
        Corporate data = mData;
        // These are the defaults used when data is null: the count stays 0 and both strings stay
        // null.
        int dataReqPublishNum = 0;
        String needCount = null;
        String dataLocatCity = null;
        String dataOrgName = null;

        // Get data
        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, the prefix is still shown with 0, while the city and title texts
            // receive null. An item whose getReqPublishNum is 12 gives the prefix followed by 12.
            if (data != null) {
                dataReqPublishNum = data.getReqPublishNum();
                dataLocatCity = data.getLocatCity();
                dataOrgName = data.getOrgName();
            }
            // read "需求发布数量:"+ReqPublishNum
            needCount = ("需求发布数量:" + dataReqPublishNum);
        }
        // Data Setter
        if ((dirtyFlags & 0x3L) != 0) {

            // All three texts share the 0x3 test, so any setData call, even with the same item
            // again, rewrites every field.
            TextViewBindingAdapter.setText(this.tvCity, dataLocatCity);
            TextViewBindingAdapter.setText(this.tvNeedCount, needCount);
            TextViewBindingAdapter.setText(this.tvTitle, dataOrgName);
        }

    }
}
