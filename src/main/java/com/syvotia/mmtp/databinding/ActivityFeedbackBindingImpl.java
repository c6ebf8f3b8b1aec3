/*
 * Binds the feedback layout: a root LinearLayout, an included title bar and four views found by
 * id. Only the title bar receives data, a fixed title on each full refresh and the activity
 * whenever it changes. setContext and the title bar's change callback set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits under the lock, updates the title
 * bar and then flushes its own pending bindings. invalidateAll and setLifecycleOwner are passed
 * down to the title bar too.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 the included title_bar under the root, and 2 to 5 the views
        // mapped by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_content, 2);
        sViewsWithIds.put(R.id.tv_content_length, 3);
        sViewsWithIds.put(R.id.rv_images, 4);
        sViewsWithIds.put(R.id.iv_submit, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed local field, the title bar at local id 0. Arguments follow the
        // base constructor's parameter order, so slots 2, 5, 4, 1 and 3 are passed in that
        // sequence.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass so the title and context reach the title bar without a setter
        // call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to the full-refresh bit 0x4 and invalidates the title bar, so
                // both redo every value.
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
        // Pending work in the included title bar also counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false.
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
            // Sets bit 0x2, tested only by the 0x6 mask, so the title is not re-sent.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included title bar on the same lifecycle owner as this binding.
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
        // Field id 0 from the title bar sets bit 0x1 and reports a change; other field ids report
        // none.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so bits set by a concurrent setter are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        if ((dirtyFlags & 0x4L) != 0) {

            // The title is a fixed string written only on full-refresh passes, once after each
            // invalidateAll.
            this.titleBar.setTitle("意见反馈");
        }
        // 0x6 is 0x4 or 0x2. Example: after construction the flags are 0x4, so the title is set
        // and the null context is pushed; after setContext the flags are 0x2, so only the context
        // is pushed.
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleBar.setContext(context);
        }
        // Flushes the title bar after its inputs are set so it applies them in this same pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
