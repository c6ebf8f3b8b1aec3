/*
 * Shows a system notice row with the content text, a time and an unread badge. The whole row is
 * hidden when the content is empty, and the badge is hidden when the count is not positive. Each
 * setter stores its value, sets its own dirty bit (content 0x1, unread count 0x2, time 0x4) and
 * requests a rebind; invalidateAll sets 0x8, which executeBindings treats as covering all three.
 * executeBindings takes the bits and clears them under the lock, records its visibility decisions
 * in bits 0x10 to 0x80 of its local copy, and then updates only the views whose inputs changed.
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
public class SystemNoticeItemBindingImpl extends SystemNoticeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expression get fixed slots 4 to 6 in the bindings
        // array. Slots 0 to 3 hold the root and the three views that do have expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_portrait, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_job_name, 6);
    }
    /**
     * -1 sets every bit; the constructor's invalidateAll then narrows the value to 8.
     */
    private long mDirtyFlags = -1L;

    public SystemNoticeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SystemNoticeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This slot order pairs each array entry with its field: slot 2 is tvNews, slot 3 is
        // tvTime and slot 1 is tvUnreadCount.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6, 24 and 22 are the ids that the three setters report to notifyPropertyChanged. Any
        // other id returns false.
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

        // 0x9 combines the content bit with the full-refresh bit.
        if ((dirtyFlags & 0x9L) != 0) {
            // Both null and "" count as empty.
            contentBooleanViewGONEViewVISIBLE = TextUtils.isEmpty(content);
            if ((dirtyFlags & 0x9L) != 0) {
                if (contentBooleanViewGONEViewVISIBLE) {
                    // 0x80 records empty content and 0x40 records non-empty content. Only 0x80 is
                    // tested later. These bits exist only in the local copy and are never written
                    // back to mDirtyFlags.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // safeUnbox maps null to 0, so a null count behaves like 0 and hides the badge.
            unReadCountTvUnreadCountAndroidViewVISIBLETvUnreadCountAndroidViewGONE = (ViewDataBinding.safeUnbox(unReadCount) > 0);
            if ((dirtyFlags & 0xaL) != 0) {
                if (unReadCountTvUnreadCountAndroidViewVISIBLETvUnreadCountAndroidViewGONE) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // String concatenation turns a count of 3 into "3", and a null count into "null"; in
            // the null case the badge is GONE anyway.
            unReadCountJavaLangStringMYUnreadCount = ("" + unReadCount);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Empty content hides the entire row, not just tvNews. For example, content "" sets
            // rootLayout to GONE.
            this.rootLayout.setVisibility((((dirtyFlags & 0x80L) != 0) ? View.GONE : View.VISIBLE));
            TextViewBindingAdapter.setText(this.tvNews, content);
        }
        // 0xc combines the time bit with the full-refresh bit, so the time is written only when it
        // changed or on a full refresh.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.tvTime, time);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.tvUnreadCount, unReadCountJavaLangStringMYUnreadCount);
            // For example, a count of 5 sets 0x20 and shows the badge, while a count of 0 or -1
            // sets 0x10 and hides it.
            this.tvUnreadCount.setVisibility((((dirtyFlags & 0x20L) != 0) ? View.VISIBLE : View.GONE));
        }

    }
}
