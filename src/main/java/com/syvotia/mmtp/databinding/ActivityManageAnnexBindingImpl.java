/*
 * Binds a layout holding a refresh layout, a list, a top divider and an included title bar to one
 * bindable activity. The constructor has mapBindings fill a five-slot view array, passes the slots
 * to the parent and then marks everything dirty. setContext, invalidateAll and title-bar changes
 * set bits in mDirtyFlags under a lock on this object and request a rebind. executeBindings later
 * takes and clears those bits and pushes a fixed title and the activity into the title bar.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityManageAnnexBindingImpl extends ActivityManageAnnexBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, holds one include: the title_bar layout, whose binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {com.syvotia.mmtp.R.layout.title_bar});
        // Plain views with ids get fixed slots 2 to 4, and the private constructor reads them back
        // by the same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.syvotia.mmtp.R.id.top_line, 2);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.refresh_layout, 3);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.rv_annex, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityManageAnnexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityManageAnnexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, field 0, the title bar, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so later lookups on that view find this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed, because 0x4 is the full-refresh bit and
                // it passes both the 0x4 and 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only id 7 is accepted, the same id setContext reports; any other id returns false and
        // leaves state unchanged.
        if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts as a change; it sets 0x1 and returns true so a rebind
            // follows. No branch in executeBindings tests 0x1, so the bit only keeps the binding
            // pending until the title bar is re-executed.
            case 0: {
                synchronized(this) {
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
            // Copying and clearing inside the lock means a setContext during binding sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        if ((dirtyFlags & 0x4L) != 0) {
            titleBar.setTitle("管理附件");
        }
        // The 0x6 mask matches a full refresh or a context change. After setContext alone,
        // dirtyFlags is 0x2, so the title is skipped but the activity is forwarded.
        if ((dirtyFlags & 0x6L) != 0) {
            titleBar.setContext(context);
        }
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
}
