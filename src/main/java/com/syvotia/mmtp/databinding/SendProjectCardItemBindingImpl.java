/*
 * Binds a chat MessageBase to a sent project-card item by turning its status into the visibility
 * of the resend icon and the progress bar. No card text or image is written here; those views are
 * only located. setMessage and setVariable store the message, set a dirty bit under the instance
 * lock and request a rebind. executeBindings then reads and clears the bits and applies the two
 * visibilities together. invalidateAll at the end of construction forces the first pass.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class SendProjectCardItemBindingImpl extends SendProjectCardItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 9 are id-only views; slot 0 is the root and slots 1 and 2, the resend icon
        // and progress bar, are found by tag because only they carry expressions.
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.cb_check, 4);
        sViewsWithIds.put(R.id.send_card, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
        sViewsWithIds.put(R.id.iv_superscript, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tv_describe, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SendProjectCardItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 sizes the bindings array, one slot for each view mapped here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SendProjectCardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order, so slot 1 lands in ivResend
        // and slot 2 in pbBar.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.ivResend.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags on the three tagged views; setRootTag then links this binding to
        // root.
        this.pbBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the full-rebind bit 0x2 alone.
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
        // Only id 14, the id setMessage reports, is accepted; other ids return false.
        if (14 == variableId) {
            setMessage((com.dalnetix.cinclient.entity.MessageBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable com.dalnetix.cinclient.entity.MessageBase Message) {
        this.mMessage = Message;
        synchronized(this) {
            // OR keeps any pending full rebind; the lock pairs with the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so status changes inside an already bound message do not
        // rebind by themselves; setMessage must be called again.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock means a setMessage during this pass triggers its own rebind.
            mDirtyFlags = 0;
        }
        com.dalnetix.cinclient.entity.MessageBase message = mMessage;
        int messageMsgStatus = 0;

        // A null message leaves the status at 0, so both views end up GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (message != null) {
                    // read message.getMsgStatus()
                    messageMsgStatus = message.getMsgStatus();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are set on every pass, so at most one shows. For example, status 3 shows
            // the resend icon and hides the bar, status 5 does the reverse, and any other status
            // hides both.
            this.ivResend.setVisibility(messageMsgStatus == 3 ? android.view.View.VISIBLE : android.view.View.GONE);
            this.pbBar.setVisibility(messageMsgStatus == 5 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
