/*
 * Binds the title bar that carries the extra tvAccuse view. setTitle sets dirty bit 0x1,
 * setContext sets 0x2 and invalidateAll sets 0x4, and each requests a rebind. executeBindings
 * takes the bits and clears them under the lock, attaches the goBack listener only on a full
 * refresh, and writes the title when its bit or a full refresh is pending. A goBack click arrives
 * in _internalCallbackOnClick as source id 1 and finishes the activity stored at that moment, if
 * there is one.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class TitleBarWithAccuseBindingImpl extends TitleBarWithAccuseBinding implements com.syvotia.mmtp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_accuse has an id but no binding expression, so it is found by id and placed in slot
        // 3, after the root, goBack and tvTitle.
        sViewsWithIds.put(R.id.tv_accuse, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public TitleBarWithAccuseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleBarWithAccuseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to tvAccuse and slot 2 to tvTitle, matching the superclass parameter order
        // goBack, tvAccuse, tvTitle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // tvAccuse is not listed among these tag clears because no binding is applied to it.
        this.goBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 has been created, so the first binding pass attaches a non-null
        // listener to goBack.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh uses 0x4 alone. The first pass therefore matches both the 0x4
                // listener branch and the 0x5 title branch.
                mDirtyFlags = 0x4L;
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
        // Ids 23 and 7 are the ids that setTitle and setContext report. Any other id returns false
        // and leaves this binding unchanged.
        if (23 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, so a new activity changes no view. It only
            // affects what the next click calls finish on.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
        java.lang.String title = mTitle;
        androidx.appcompat.app.AppCompatActivity context = mContext;
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.goBack.setOnClickListener(mCallback1);
        }
        // 0x5 combines the title bit with the full-refresh bit; a null title is passed on to
        // tvTitle unchanged.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                androidx.appcompat.app.AppCompatActivity context = mContext;
                // The null check and the finish call act on the single value read from mContext
                // just above. Clicking before any activity is set does nothing.
                if (context != null) {
                    context.finish();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
