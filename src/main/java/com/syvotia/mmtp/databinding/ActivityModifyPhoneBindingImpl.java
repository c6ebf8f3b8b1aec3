/*
 * Binds the phone-change screen's layout. It maps the inflated view tree into typed view fields,
 * then keeps the included title bar in step with a fixed title and with the activity passed in as
 * context. Setters record what changed as bits in mDirtyFlags under a lock and ask for a rebind.
 * executeBindings later takes and clears those bits, pushes only the affected values into the
 * title bar binding, and then runs that binding's own pass. The views must be mapped before
 * invalidateAll runs, because invalidateAll already calls into titleBar.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ActivityModifyPhoneBindingImpl extends ActivityModifyPhoneBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 is the included title bar that sits directly inside slot 0,
        // and 2 to 9 are the views listed with ids below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_old_phone, 2);
        sViewsWithIds.put(R.id.et_old_phone, 3);
        sViewsWithIds.put(R.id.rl_new_phone, 4);
        sViewsWithIds.put(R.id.et_new_phone, 5);
        sViewsWithIds.put(R.id.rl_sms_code, 6);
        sViewsWithIds.put(R.id.et_sms_code, 7);
        sViewsWithIds.put(R.id.cdbtn_get_sms_code, 8);
        sViewsWithIds.put(R.id.iv_submit, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityModifyPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the ten-slot array from the tree, and the private constructor then
        // casts each slot to the field type the base class expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityModifyPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the title bar binding, which onFieldChange watches as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.syvotia.mmtp.common.widget.CountDownButton) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.syvotia.mmtp.databinding.TitleBarBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the first pass. The 0x4 bit it sets also passes the 0x6 test in executeBindings,
        // so both the title and the current context reach the title bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones start value with just the
                // full-refresh bit.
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
        // Id 7 is the only variable accepted. Any other id leaves the binding unchanged and
        // returns false, so the caller can tell the value was not applied.
        if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x2 marks the context as changed. The lock keeps this OR from racing the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included title bar observes the same lifecycle owner as this
        // binding.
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
                    // Only fieldId 0 from the title bar sets bit 0x1 and is reported as handled;
                    // any other id returns false.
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
            // Copies and clears the flags under the lock, so any bit a setter sets while this pass
            // runs is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        // True for a context change (0x2) or a full refresh (0x4). For example, after setContext
        // alone dirtyFlags is 0x2, so only the context is pushed and the title is left as it is.
        boolean dataBindingTrickyNullContext = (dirtyFlags & 0x6L) != 0;

        if ((dirtyFlags & 0x4L) != 0) {

            this.titleBar.setTitle("修改手机号");
        }
        if (dataBindingTrickyNullContext) {

            this.titleBar.setContext(context);
        }
        // Runs the title bar's own pending bindings after its title and context were set above.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): Context
        flag 2 (0x4L): null
    flag mapping end*/
}
