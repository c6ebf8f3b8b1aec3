/*
 * Fills the PDF reading screen's binding from the mapped view array, shows the title in tvTitle
 * and makes the back button finish the bound activity. Setters set a dirty bit and request a
 * rebind, and executeBindings consumes those bits and updates only the views they cover. The click
 * listener is created once in the constructor and attached on a full refresh. It reads mContext at
 * the moment of the click, so a later setContext takes effect without any view update.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class ActivityPdfReadBindingImpl extends ActivityPdfReadBinding implements com.syvotia.mmtp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four views without expressions get slots 3 to 6. Slots 1 and 2, goBack and tvTitle,
        // have no entry here, and their tags are cleared in the constructor after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_pdf_path, 4);
        sViewsWithIds.put(R.id.top_line, 5);
        sViewsWithIds.put(R.id.fl_container, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Built once in the constructor, so each full refresh attaches the same listener instance.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    public ActivityPdfReadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPdfReadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.goBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 on its own passes both masks in executeBindings, so the listener and the
                // title are both applied.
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
        if (23 == variableId) {
            setTitle((String) variable);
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
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // The context is flagged, but 0x2 matches no mask in executeBindings, so a context
            // change on its own updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        long dirtyFlagsUseful = 0;

        // Example: after setTitle alone, dirtyFlags is 0x1. It passes 0x5, fails 0x4 and passes
        // 0x5 again, so only the text is set. After setContext alone, 0x2 fails 0x5 and nothing
        // runs.
        if ((dirtyFlags & 0x5L) != 0) {
            dirtyFlagsUseful = dirtyFlags;
        }
        if ((dirtyFlagsUseful & 0x4L) != 0) {

            this.goBack.setOnClickListener(mCallback14);
        }
        if ((dirtyFlagsUseful & 0x5L) != 0) {

            // A null title is passed to the adapter as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        androidx.appcompat.app.AppCompatActivity context = mContext;
        boolean contextJavaLangObjectNull = false;

        contextJavaLangObjectNull = (context) != (null);
        // With no activity bound the click does nothing; otherwise the copy read above is the one
        // finished, even if setContext runs in the meantime.
        if (contextJavaLangObjectNull) {

            context.finish();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
}
