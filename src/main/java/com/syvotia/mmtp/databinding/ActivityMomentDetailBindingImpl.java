/*
 * Binds the moment-detail layout. It maps the inflated tree into view fields, shows the moment's
 * share count on the share button, and keeps the included title bar's title and context current.
 * setMoment and setContext each set a bit in mDirtyFlags under a lock and request a rebind.
 * executeBindings then takes and clears the bits and updates only the views that depend on them,
 * ending with the title bar's own pass. Bit 0x8 is the full-refresh bit that invalidateAll sets,
 * and each of the three dependency masks includes it, so a full pass rewrites every bound value.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityMomentDetailBindingImpl extends ActivityMomentDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 is the share button (it has no id entry here), 2 is the
        // included title bar, and 3 to 8 are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar_with_accuse"},
            new int[] {2},
            new int[] {R.layout.title_bar_with_accuse});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_line, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rv_comments, 5);
        sViewsWithIds.put(R.id.rl_interact, 6);
        sViewsWithIds.put(R.id.mb_like, 7);
        sViewsWithIds.put(R.id.mb_comment, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityMomentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMomentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: comment is slot 8, like
        // is slot 7, and share is slot 1.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[8]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[1]
            , (SmartRefreshLayout) bindings[4]
            , (RelativeLayout) bindings[6]
            , (RecyclerView) bindings[5]
            , (TitleBarWithAccuseBinding) bindings[2]
            , (View) bindings[3]
            );
        // mbShare is the only view whose content this binding sets, which happens in
        // executeBindings.
        this.mbShare.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the full-refresh bit only. The constructor calls this,
                // so the first pass sets the title, the context and the share text.
                mDirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 16 and 7 route to setMoment and setContext; any other id returns false and changes
        // nothing.
        if (16 == variableId) {
            setMoment((Moment) variable);
        }
        else if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoment(@Nullable Moment Moment) {
        this.mMoment = Moment;
        synchronized(this) {
            // Bit 0x2 marks the moment as dirty, under the same lock that executeBindings uses to
            // read and clear the flags.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 16 that setVariable accepts for the moment.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x4 marks the context as dirty.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included title bar observes the same lifecycle owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TitleBarWithAccuseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarWithAccuseBinding TitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Only fieldId 0 from the title bar sets bit 0x1 and returns true; other ids
                    // return false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Working on a cleared copy means bits set during this pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareCountString = null;
        com.syvotia.mmtp.view.find.model.response.Moment moment = mMoment;
        int shareCount = 0;
        androidx.appcompat.app.AppCompatActivity context = mContext;
        java.lang.String shareText = null;
        // The context is pushed when bit 0x4 or bit 0x8 is set (mask 0xc).
        boolean dataBindingTrickyNullContext = (dirtyFlags & 0xcL) != 0;
        // The share text is rebuilt when bit 0x2 or bit 0x8 is set (mask 0xa).
        boolean momentChanged = (dirtyFlags & 0xaL) != 0;

        if (momentChanged) {
            // A null moment leaves shareCount at 0, so the button shows "0".
            if (moment != null) {
                // read moment.shareCount
                shareCount = moment.getShareCount();
            }

                // Turns the count into text; for example, a share count of 12 becomes "12".
                // valueOf then returns that same non-null string.
                shareCountString = ("" + (shareCount));

                shareText = java.lang.String.valueOf(shareCountString);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.titleBar.setTitle("动态详情");
        }
        if (dataBindingTrickyNullContext) {

            this.titleBar.setContext(context);
        }
        // This is the same 0xa test as momentChanged, so shareText is only applied in a pass that
        // has just built it.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mbShare, shareText);
        }
        // The title bar's own pass runs last, after its title and context were updated above.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): moment
        flag 2 (0x4L): context
        flag 3 (0x8L): null
    flag mapping end*/
}
