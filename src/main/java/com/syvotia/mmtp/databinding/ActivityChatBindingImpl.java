/*
 * Binds the chat layout to three values. The title and job name are written into two text views,
 * and the activity is closed when the back button is tapped. Each setter stores its value, sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under
 * the lock and writes only the views whose masks match. The click on goBack reaches
 * _internalCallbackOnClick through mCallback1, which reads mContext at tap time rather than at
 * bind time.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ActivityChatBindingImpl extends ActivityChatBinding implements com.syvotia.mmtp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No includes. Slots 0 to 3 (root layout, back button, title, job name) are not listed
        // here; slots 4 to 7 are found by the ids below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_abnormal_state_tip, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.rv_chat, 6);
        sViewsWithIds.put(R.id.input_panel, 7);
    }
    // views
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in all, matching the indices cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, since every value here is a plain object set through a
        // setter.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.syvotia.mmtp.im.chat.ChatInputPanel) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (com.syvotia.mmtp.im.widget.InputAwareLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the four directly bound views, including the root layout in slot 0.
        this.goBack.setTag(null);
        this.rootLayout.setTag(null);
        this.tvJobName.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvotia.mmtp.generated.callback.OnClickListener(this, 1);
        // mCallback1 is assigned just above, so it exists before any bind pass attaches it to
        // goBack.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit: it alone attaches the click listener and it is part
                // of both text masks.
                mDirtyFlags = 0x8L;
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
        // Ids 7, 23 and 11 go to the context, title and job name setters; any other id returns
        // false.
        if (7 == variableId) {
            setContext((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else if (23 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setJobName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContext(@Nullable androidx.appcompat.app.AppCompatActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x1 appears in no mask tested by executeBindings, so a new activity changes no
            // view and is only read when the back button is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x2 is in mask 0xa, so only tvTitle is rewritten on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setJobName(@Nullable java.lang.String JobName) {
        this.mJobName = JobName;
        synchronized(this) {
            // Bit 0x4 is in mask 0xc, so only tvJobName is rewritten on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to match, so no field change ever marks a flag.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so a setter racing with this pass leaves
            // its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.appcompat.app.AppCompatActivity context = mContext;
        java.lang.String title = mTitle;
        java.lang.String jobName = mJobName;
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.goBack.setOnClickListener(mCallback1);
        }
        // Mask 0xa is 0x8 or 0x2. Example: setTitle alone leaves flags 0x2, so tvTitle is
        // rewritten here, 0x2 & 0xc = 0 leaves tvJobName alone, and the listener block above is
        // skipped.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        // Mask 0xc is 0x8 or 0x4, so the job name is written on a full refresh or after
        // setJobName.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJobName, jobName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the id mCallback1 was built with, so this branch handles taps on goBack.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                androidx.appcompat.app.AppCompatActivity context = mContext;
                // The activity is read into a local once, and a tap before any activity was set
                // does nothing.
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
        flag 0 (0x1L): context
        flag 1 (0x2L): title
        flag 2 (0x4L): jobName
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
