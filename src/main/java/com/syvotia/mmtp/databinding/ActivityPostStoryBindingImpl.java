/*
 * Builds the activity_post_story binding from a root view and keeps the included title bar in step
 * with the activity it is given. Static tables map the include and each view id to slots in a
 * 12-entry array, and the constructor hands those slots to the parent fields. Setting the context
 * or calling invalidateAll raises bits in mDirtyFlags and requests a rebind. executeBindings then
 * reads and clears the flags under the lock and pushes only the parts that changed into the title
 * bar. The title bar's own pending work is checked and run alongside this binding's.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ActivityPostStoryBindingImpl extends ActivityPostStoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: slot 0 for the root, slot 1 for the included title bar, and slots 2 to 11
        // for the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The title_bar layout is included directly under slot 0 and its binding goes into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
        // Maps each view id to the slot that mapBindings fills for it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_post, 2);
        sViewsWithIds.put(R.id.et_content, 3);
        sViewsWithIds.put(R.id.tv_length, 4);
        sViewsWithIds.put(R.id.rv_images, 5);
        sViewsWithIds.put(R.id.rl_location, 6);
        sViewsWithIds.put(R.id.tv_location_name, 7);
        sViewsWithIds.put(R.id.iv_location_arrow, 8);
        sViewsWithIds.put(R.id.rl_relative_project, 9);
        sViewsWithIds.put(R.id.tv_relate_name, 10);
        sViewsWithIds.put(R.id.iv_relate_arrow, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPostStoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the filled 12-slot array that
        // the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPostStoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 lets the title bar be watched as local field 0. Arguments
        // follow the parent constructor's order rather than slot order, so etContent comes from
        // slot 3 and tvPost from slot 2.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Calling this last guarantees that the first binding pass sets both the title and the
        // context.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with only the constant-title bit; context
                // changes add 0x2 later.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due, even when only the title bar changed.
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
        // Only variable id 7 is recognised and routed to setContext; any other id returns false
        // and leaves the binding unchanged.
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
            // Marks only the context bit, so the next pass re-sends the context but does not
            // rewrite the title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        // Schedules the rebind; the flag set under the lock is what lets executeBindings see the
        // change.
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
                // Local field 0 is the title bar registered in the constructor; changes from any
                // other field are reported as not handled.
                return onChangeTitleBar((com.syvotia.mmtp.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.syvotia.mmtp.databinding.TitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 from the title bar marks this binding dirty, with bit 0x1; other ids
        // return false.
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the same lock means a flag raised during the pass waits
            // for the next rebind and is not lost.
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        // Bit 0x4 comes only from invalidateAll, so the fixed title is written on the first pass
        // and after each full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleBar.setTitle("发布动态");
        }
        // Mask 0x6 covers both the context bit and the full-invalidate bit. For example, after
        // setContext flags are 0x2, so 0x2 & 0x6 is nonzero and only the context is forwarded.
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleBar.setContext(context);
        }
        // Runs the title bar's pending bindings in the same pass, so its title and context are
        // applied straight away.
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
