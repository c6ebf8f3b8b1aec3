/*
 * Writes the three notice values into the row: the content text and whether the whole row is
 * shown, the time text, and the unread count text and whether its badge is shown. Each setter
 * stores its value, ORs in its own dirty bit and requests a rebind. executeBindings snapshots and
 * clears the bits under the lock, then redoes only the groups whose own bit, or the
 * full-invalidation bit, is set.
 */
package com.syvotia.mmtp.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvotia.mmtp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BusinessNoticeItemBindingImpl extends BusinessNoticeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 are found by resource id. Slots 0 to 3 are found through layout tags, and
        // those are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.iv_portrait, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_job_name, 6);
    }

    /**
     * Input bits are 1 for content, 2 for unread count, 4 for time and 8 for full invalidation.
     * Bits 0x10 to 0x80 are set only inside executeBindings, on its local copy, to carry the two
     * visibility decisions.
     */
    private long mDirtyFlags = -1L;

    public BusinessNoticeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BusinessNoticeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.tvNews.setTag(null);
        this.tvTime.setTag(null);
        this.tvUnreadCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }

        requestRebind();
    }


    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each accepted id matches the one its setter passes to notifyPropertyChanged. Any other id
     * returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setContent((String) variable);
        } else if (24 == variableId) {
            setUnReadCount((Integer) variable);
        } else if (22 == variableId) {
            setTime((String) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setContent(@Nullable String Content) {
        this.mContent = Content;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setUnReadCount(@Nullable Integer UnReadCount) {
        this.mUnReadCount = UnReadCount;

        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setTime(@Nullable String Time) {
        this.mTime = Time;

        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;

        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String content = mContent;
        Integer unReadCount = mUnReadCount;
        String time = mTime;
        boolean contentBooleanViewGONEViewVISIBLE = false;
        String unReadCountJavaLangStringMYUnreadCount = null;
        boolean unReadCountTvUnreadCountAndroidViewVISIBLETvUnreadCountAndroidViewGONE = false;

        // Get data
        if ((dirtyFlags & 0x9L) != 0) {
            // read Content isEmpty()
            contentBooleanViewGONEViewVISIBLE = TextUtils.isEmpty(content);
            // Empty or null content sets 0x80, which later hides the whole row. Any other text
            // sets 0x40 and keeps the row visible.
            if ((dirtyFlags & 0x9L) != 0) {
                if (contentBooleanViewGONEViewVISIBLE) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // safeUnbox turns a null count into 0, so null or any count of 0 or below picks 0x10 and
        // hides the badge. A count of 3 picks 0x20 and shows "3". A null count still yields the
        // text "null", but the badge is gone.
        if ((dirtyFlags & 0xaL) != 0) {
            // read UnReadCount > 0
            unReadCountTvUnreadCountAndroidViewVISIBLETvUnreadCountAndroidViewGONE = (ViewDataBinding.safeUnbox(unReadCount) > 0);
            if ((dirtyFlags & 0xaL) != 0) {
                if (unReadCountTvUnreadCountAndroidViewVISIBLETvUnreadCountAndroidViewGONE) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read UnReadCount+""
            unReadCountJavaLangStringMYUnreadCount = ("" + unReadCount);
        }
        // Data Setter
        if ((dirtyFlags & 0x9L) != 0) {

            // Visibility is applied to rootLayout, the row's root, so empty content collapses the
            // whole row and not just tvNews.
            this.rootLayout.setVisibility((((dirtyFlags & 0x80L) != 0) ? View.GONE : View.VISIBLE));
            TextViewBindingAdapter.setText(this.tvNews, content);
        }
        // 0xc means time changed or a full invalidation occurred. Time needs no derived value and
        // goes straight to tvTime.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.tvTime, time);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.tvUnreadCount, unReadCountJavaLangStringMYUnreadCount);
            // Text and visibility are updated together under the same bits, so every count change
            // also rechecks whether the badge shows.
            this.tvUnreadCount.setVisibility((((dirtyFlags & 0x20L) != 0) ? View.VISIBLE : View.GONE));
        }

    }
}
