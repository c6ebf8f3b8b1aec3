/*
 * Concrete binding for notice_msg_item that copies a Notice's title and creation time into tvTitle
 * and tvTime. setNotice and setVariable store the notice, raise bit 0 of mDirtyFlags, notify
 * listeners and request a rebind. invalidateAll raises bit 1. executeBindings takes and clears the
 * flags under the lock and rewrites both views when either bit is set. tvContent, tvOperatorName
 * and llOperator are located and exposed but not filled here.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class NoticeMsgItemBindingImpl extends NoticeMsgItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and slots 1 and 2 are tvTitle and tvTime, which are found by tag.
        // The listed ids use slots 3 to 5, so mapBindings is given size 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_operator, 4);
        sViewsWithIds.put(R.id.tv_operator_name, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NoticeMsgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NoticeMsgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters are read by slot. For example, slot 4 is ll_operator, which feeds llOperator,
        // and slot 1 feeds tvTitle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the two text views that were located by tag.
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // This call comes after all fields are assigned. The first pass then writes null into both
        // texts, since mNotice is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, the full-rebind bit. A pending 0x1 is lost but
                // makes no difference, because executeBindings tests mask 0x3.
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
        // Only id 19, the one setNotice reports, is accepted, and other ids return false. A
        // non-Notice value with id 19 fails the cast.
        if (19 == variableId) {
            setNotice((com.syvotia.mmtp.view.server.model.response.Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotice(@Nullable com.syvotia.mmtp.view.server.model.response.Notice Notice) {
        this.mNotice = Notice;
        // mNotice is written before bit 0 is raised, so a pass that sees the bit also reads the
        // new notice.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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
        com.syvotia.mmtp.view.server.model.response.Notice notice = mNotice;
        // Both texts default to null, so a null notice clears the title and the time.
        java.lang.String noticeTitle = null;
        java.lang.String noticeCreateTime = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (notice != null) {
                    // read notice.getTitle()
                    noticeTitle = notice.getTitle();
                    // read notice.getCreateTime()
                    noticeCreateTime = notice.getCreateTime();
                }
        }
        // Example: after setNotice(n) the flags are 0x1, 0x1 & 0x3 is non-zero, so tvTitle gets
        // n.getTitle() and tvTime gets n.getCreateTime().
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, noticeTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, noticeCreateTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notice
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
