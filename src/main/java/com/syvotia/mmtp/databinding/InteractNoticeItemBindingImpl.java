package com.syvotia.mmtp.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;

/**
 * Pushes content, unread count and time into the views, recomputing only the parts whose dirty
 * bits are set.
 */
public class InteractNoticeItemBindingImpl extends InteractNoticeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no bound expression get array slots 4 to 6; slots 0 to 3 are the root
        // and the views that carry binding tags.
        sViewsWithIds.put(R.id.iv_portrait, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_job_name, 6);
    }

    public InteractNoticeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, three bound views and three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InteractNoticeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags so later lookups do not mistake them for user tags.
        this.rootLayout.setTag(null);
        this.tvNews.setTag(null);
        this.tvTime.setTag(null);
        this.tvUnreadCount.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind writes all views even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) is the "all" bit; each mask checked in executeBindings includes it,
                // so every group recomputes.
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
        // Variable ids 6, 24 and 22 are the BR ids for content, unReadCount and time; any other id
        // returns false so callers know it was ignored.
        if (6 == variableId) {
            setContent((String) variable);
        }
        else if (24 == variableId) {
            setUnReadCount((Integer) variable);
        }
        else if (22 == variableId) {
            setTime((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized(this) {
            // Bit 0 marks content dirty; paired with bit 3 it forms mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setUnReadCount(@Nullable Integer UnReadCount) {
        this.mUnReadCount = UnReadCount;
        synchronized(this) {
            // Bit 1 marks unReadCount dirty; mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setTime(@Nullable String Time) {
        this.mTime = Time;
        synchronized(this) {
            // Bit 2 marks time dirty; mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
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
            // Snapshot and clear under the lock so a setter running during binding sets fresh bits
            // and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String content = mContent;
        int unReadCountJavaLangObjectNull = 0;
        boolean safeUnboxUnReadCount = false;
        java.lang.Integer unReadCount = mUnReadCount;
        java.lang.String time = mTime;
        int ivContentIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String unReadCountJavaLangObjectNullString = null;
        boolean contentIsEmpty = false;

        // An empty or null content hides the whole row, not just the message text.
        if ((dirtyFlags & 0x9L) != 0) {



                // read TextUtils.isEmpty(content)
                contentIsEmpty = TextUtils.isEmpty(content);
                if ((dirtyFlags & 0x9L) != 0) {
                    if(contentIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE
                ivContentIsEmptyViewGONEViewVISIBLE = ((contentIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // A null count stays false, so the badge is GONE instead of throwing on unboxing.
                if (unReadCount != null) {
                    // read (unReadCount) > 0
                    safeUnboxUnReadCount = (androidx.databinding.ViewDataBinding.safeUnbox(unReadCount)) > (0);
                }
                // read (unReadCount) + ("")
                unReadCountJavaLangObjectNullString = (unReadCount) + ("");
                if ((dirtyFlags & 0xaL) != 0) {
                    if(safeUnboxUnReadCount) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read (unReadCount) > 0 ? View.VISIBLE : View.GONE
                unReadCountJavaLangObjectNull = ((safeUnboxUnReadCount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.rootLayout.setVisibility(ivContentIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNews, content);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, time);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnreadCount, unReadCountJavaLangObjectNullString);
            this.tvUnreadCount.setVisibility(unReadCountJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): unReadCount
        flag 2 (0x4L): time
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(unReadCount) > 0 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(unReadCount) > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
