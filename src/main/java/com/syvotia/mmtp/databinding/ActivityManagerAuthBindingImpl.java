/*
 * Binds the activity_manager_auth layout to one bindable activity. mapBindings fills an
 * eleven-slot array with the root, the included title bar and nine views with ids, and the private
 * constructor passes the slots to the parent in its argument order. Context changes, full
 * invalidation and title-bar changes set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings takes and clears the bits and sets a fixed title and the activity on the title
 * bar when their bits are set. It then runs the title bar's own pending bindings.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityManagerAuthBindingImpl extends ActivityManagerAuthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eleven slots: 0 is the root, 1 is the title_bar include, and 2 to 10 are the
        // views with ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {com.syvotia.mmtp.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.syvotia.mmtp.R.id.top_line, 2);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.tv_sub_title, 3);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.tv_describe, 4);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.et_manager_num, 5);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.line, 6);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.tv_location_title, 7);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.ll_location, 8);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.tv_location_name, 9);
        sViewsWithIds.put(com.syvotia.mmtp.R.id.iv_submit, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityManagerAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityManagerAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This order must match the parent constructor's parameters, which differ from the slot
        // order. For example, the input field is slot 5 but the first view argument.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer left all bits set; this call narrows them to 0x4 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so its own expressions rerun.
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
        // Pending work in the title bar alone also keeps this binding pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            // Bit 0x2 is the context bit, and the 0x6 mask in executeBindings reacts to it.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear of property 7 before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title bar gets the same lifecycle owner as this binding.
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
            // Taking and clearing the flags under the lock lets changes made during this pass
            // start a new pass.
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        // Only a full refresh sets the title. After invalidateAll, dirtyFlags is 0x4, so both this
        // test and the 0x6 test below pass.
        if ((dirtyFlags & 0x4L) != 0) {
            titleBar.setTitle("客户经理认证");
        }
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
