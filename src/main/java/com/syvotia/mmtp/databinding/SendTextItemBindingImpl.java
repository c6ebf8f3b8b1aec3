/*
 * Binds one sent text message to its views: the message content goes into tvSendContent, and the
 * message status decides whether the bubble, a progress bar, a resend icon and a recall text are
 * shown. setMessage or setVariable stores the message, sets a bit in mDirtyFlags and requests a
 * rebind; executeBindings later snapshots and clears those bits under the object lock and then
 * writes the views.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class SendTextItemBindingImpl extends SendTextItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 6, 7 and 8 of the bindings array are found by view id; slot 0 is the root and
        // slots 1 to 5 have no id entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.cb_check, 7);
        sViewsWithIds.put(R.id.tv_portrait, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SendTextItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SendTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so cbCheck comes from
        // slot 7 while clMessage comes from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.clMessage.setTag(null);
        this.ivResend.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbBar.setTag(null);
        this.tvRecall.setTag(null);
        this.tvSendContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full invalidation, and it is enough on its own for
                // executeBindings to recompute every view.
                mDirtyFlags = 0x2L;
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
        // 14 is the same id setMessage passes to notifyPropertyChanged; any other id returns
        // false.
        if (14 == variableId) {
            setMessage((com.obvalin.teatalk.model.chat.MessageText) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.obvalin.teatalk.model.chat.MessageText Message) {
        // The message is stored before the dirty bit is set, so a pass that sees 0x1 also reads
        // the new value.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // The flags are copied and then zeroed under the lock, so a setMessage call during
            // this pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int messageMsgStatus = 0;
        java.lang.String messageContent = null;
        boolean messageMsgStatusInt5 = false;
        boolean messageMsgStatusInt6 = false;
        boolean messageMsgStatusInt3 = false;
        int messageMsgStatusInt5ViewVISIBLEViewGONE = 0;
        int messageMsgStatusInt6ViewVISIBLEViewGONE = 0;
        int messageMsgStatusInt6ViewGONEViewVISIBLE = 0;
        int messageMsgStatusInt3ViewVISIBLEViewGONE = 0;
        com.obvalin.teatalk.model.chat.MessageText message = mMessage;

        // Either bit 0x1 (new message) or bit 0x2 (full invalidation) triggers the same work; a
        // null message leaves the status at 0 and the content null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (message != null) {
                    messageMsgStatus = message.getMsgStatus();
                    messageContent = message.getContent();
                }
                messageMsgStatusInt5 = (messageMsgStatus) == (5);
                messageMsgStatusInt6 = (messageMsgStatus) == (6);
                messageMsgStatusInt3 = (messageMsgStatus) == (3);

            // record which branches were taken
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= messageMsgStatusInt5 ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (messageMsgStatusInt6) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x80L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= messageMsgStatusInt3 ? 0x20L : 0x10L;
            }

                // Example: status 6 shows tvRecall and hides clMessage; status 5 shows pbBar
                // beside clMessage; status 3 shows ivResend beside clMessage; any other status,
                // including 0, leaves only clMessage of these four visible.
                messageMsgStatusInt5ViewVISIBLEViewGONE = ((messageMsgStatusInt5) ? (View.VISIBLE) : (View.GONE));
                messageMsgStatusInt6ViewVISIBLEViewGONE = ((messageMsgStatusInt6) ? (View.VISIBLE) : (View.GONE));
                messageMsgStatusInt6ViewGONEViewVISIBLE = ((messageMsgStatusInt6) ? (View.GONE) : (View.VISIBLE));
                messageMsgStatusInt3ViewVISIBLEViewGONE = ((messageMsgStatusInt3) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.clMessage.setVisibility(messageMsgStatusInt6ViewGONEViewVISIBLE);
            this.ivResend.setVisibility(messageMsgStatusInt3ViewVISIBLEViewGONE);
            this.pbBar.setVisibility(messageMsgStatusInt5ViewVISIBLEViewGONE);
            this.tvRecall.setVisibility(messageMsgStatusInt6ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendContent, messageContent);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
