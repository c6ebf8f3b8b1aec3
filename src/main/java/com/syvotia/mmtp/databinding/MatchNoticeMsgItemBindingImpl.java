/*
 * Fills the match notice item from a MatchNotice: title, time, an amount string and a place line
 * that hides itself when empty. setNotice and invalidateAll only mark bits in mDirtyFlags and
 * request a rebind; executeBindings later snapshots and clears those bits under the object lock,
 * reads the notice once, and pushes the values into five text views. Bit 0x1 means the notice
 * changed and 0x2 means a full refresh, and either one runs the same single update block.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

public class MatchNoticeMsgItemBindingImpl extends MatchNoticeMsgItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 5 to 8 in the bindings
        // array; slots 0 to 4 hold the root and the views the layout binds data into.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_pic, 5);
        sViewsWithIds.put(R.id.iv_subscript, 6);
        sViewsWithIds.put(R.id.ll_operator, 7);
        sViewsWithIds.put(R.id.tv_operator_name, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public MatchNoticeMsgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 9 slots, one for each index 0 to 8 read in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MatchNoticeMsgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on each bound view once mapBindings has located it, leaving the tag free
        // for other code.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding can recover it later.
        setRootTag(root);
        // Forces a first full bind, since no data change has been recorded yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with just the
                // full-refresh bit.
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
        // 19 is the id this binding uses for the notice; any other id returns false so the caller
        // knows the variable was not taken. A value of another type throws ClassCastException.
        if (19 == variableId) {
            setNotice((com.syvotia.mmtp.view.server.model.response.MatchNotice) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setNotice(@Nullable com.syvotia.mmtp.view.server.model.response.MatchNotice Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            // The lock pairs with the snapshot in executeBindings, so a bit set here during a bind
            // survives for the next pass instead of being lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners the notice changed, then schedules executeBindings.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setNotice or invalidateAll ever cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear together: bits set by another thread after this point trigger a new
            // pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvotia.mmtp.view.server.model.response.MatchNotice notice = mNotice;
        java.lang.String noticeAmount = null;
        java.lang.String noticePlace = null;
        java.lang.String noticeAmountJavaLangString01 = null;
        java.lang.String noticeCreateTime = null;
        java.lang.String noticeName = null;
        int propertyJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        boolean PropertyJavaLangStringIsEmptyNotice = false;

        // 0x3 covers both the notice bit and the full-refresh bit, so a fresh binding runs this
        // block even when the notice is still null.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null notice the place, time and name strings stay null, so those texts
                // are cleared and the place line counts as empty.
                if (notice != null) {
                    // read notice.place
                    noticePlace = notice.getPlace();
                    // read notice.amount
                    noticeAmount = notice.getAmount();
                    // read notice.createTime
                    noticeCreateTime = notice.getCreateTime();
                    // read notice.name
                    noticeName = notice.getName();
                }


                // read PropertyJavaLangStringIsEmpty(notice.place)
                PropertyJavaLangStringIsEmptyNotice = android.text.TextUtils.isEmpty(noticePlace);
            if((dirtyFlags & 0x3L) != 0) {
                if(PropertyJavaLangStringIsEmptyNotice) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ("¥ ") + (noticeAmount)
                noticeAmountJavaLangString01 = ("¥ ") + (noticeAmount);
            // read ("¥ ") + (noticeAmount) + ("万")
            noticeAmountJavaLangString01 = (noticeAmountJavaLangString01) + ("万");


                // read PropertyJavaLangStringIsEmpty(notice.place) ? View.GONE : View.VISIBLE
                propertyJavaLangStringEmptyViewGONEViewVISIBLE = ((PropertyJavaLangStringIsEmptyNotice) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The amount gets a fixed prefix and suffix, e.g. amount "12" shows as "¥ 12万".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, noticeAmountJavaLangString01);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, noticePlace);
            // TextUtils.isEmpty treats null and "" alike: place "" gives GONE, any other text
            // gives VISIBLE.
            this.mboundView4.setVisibility(propertyJavaLangStringEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, noticeCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, noticeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
