/*
 * Binds the activity_match_notice layout to one bindable activity. The constructor lets
 * mapBindings fill a five-slot view array, forwards the refresh layout, list, title bar and
 * divider to the parent, and marks the binding fully dirty. Setters and title-bar changes set bits
 * in mDirtyFlags under a lock and request a rebind. executeBindings later consumes those bits to
 * update the title bar before running its pending bindings.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMatchNoticeBindingImpl extends ActivityMatchNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, which includes title_bar into slot 1; slots 2 to 4 hold the views
        // with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {com.syvotia.mmtp.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.syvotia.mmtp.R.id.top_line, 2);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.refresh_layout, 3);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.rv_match_notice, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMatchNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMatchNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means refresh everything. Because it is assigned, earlier bits are dropped,
                // but their work is still covered, since 0x4 passes every test in executeBindings.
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
        // Variable id 7 is the only one this binding knows; a value of another type fails the cast
        // with ClassCastException.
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
                // Any other local field id is ignored and returns false.
                return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the title bar changed (bit 0x1), and the true result lets the
            // runtime schedule a rebind.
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
            dirtyFlags = mDirtyFlags;
            // Clearing while locked means a setContext arriving mid-pass sets new bits and causes
            // another pass.
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        if ((dirtyFlags & 0x4L) != 0) {
            titleBar.setTitle("撮合推送");
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, setContext alone leaves dirtyFlags at 0x2, so the title is not reset
            // but the activity is passed on; a full refresh at 0x4 does both.
            titleBar.setContext(context);
        }
        // This runs after the title and activity are set, so the title bar binds the new values.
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
