/*
 * Binds one Issue to a single text view in a list-row layout. The public constructor gathers the
 * root layout and the text view into a two-slot array with mapBindings, hands the text view to the
 * base class and marks everything dirty. setIssue, or setVariable with id 10, stores the issue and
 * sets a dirty bit; executeBindings later copies the issue's name into the text view. Every read
 * and write of mDirtyFlags happens under the instance lock.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class HelpFeedbackItemBindingImpl extends HelpFeedbackItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables stay null because the two views this binding keeps, slots 0 and 1, are found
        // by their binding tags rather than by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HelpFeedbackItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HelpFeedbackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are only needed while mapBindings runs; they are cleared once both
        // views are held in fields.
        this.mboundView0.setTag(null);
        this.tvIssueName.setTag(null);
        setRootTag(root);
        // Starts from the 0x2 bit, so the first pass sets the text even before any issue is set,
        // and the text is then bound to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any earlier bits are replaced by the single
                // full-refresh bit 0x2, which the 0x3 mask in executeBindings still matches.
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
        // 10 is the same id that setIssue passes to notifyPropertyChanged. Any other id returns
        // false and the value is dropped; a non-Issue object with id 10 throws ClassCastException.
        if (10 == variableId) {
            setIssue((com.syvotia.mmtp.view.mine.bean.response.Issue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIssue(@Nullable com.syvotia.mmtp.view.mine.bean.response.Issue Issue) {
        this.mIssue = Issue;
        synchronized(this) {
            // Bit 0x1 records the new issue; notifyPropertyChanged informs listeners and
            // requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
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
            // Snapshot and clear in one locked step, so bits set after this point lead to another
            // pass instead of being wiped.
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.mine.bean.response.Issue issue = mIssue;
        java.lang.String issueName = null;

        // Either bit matches: after setIssue 0x1 & 0x3 = 1, after invalidateAll 0x2 & 0x3 = 2. A
        // null issue leaves issueName null, and that null is passed to setText.
        if ((dirtyFlags & 0x3L) != 0) {
                if (issue != null) {
                    // read issue.getName()
                    issueName = issue.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIssueName, issueName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): issue
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
