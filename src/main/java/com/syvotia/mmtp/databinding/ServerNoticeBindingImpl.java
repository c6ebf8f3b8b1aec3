/*
 * Implements the server_notice binding: it fans one UnReadNoticeInfo out to four nested notice-row
 * bindings, giving each row its content text, time text and unread count. setNotice and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then snapshots the
 * bits and calls the twelve getters when the notice or a full invalidation is pending. It pushes
 * those values into the rows and finally runs each row's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner are also forwarded to the four nested bindings, so the
 * tree behaves as one unit.
 */
package com.syvotia.mmtp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;

public class ServerNoticeBindingImpl extends ServerNoticeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: slot 0 is the root LinearLayoutCompat and slots 1 to 4 hold the included row
        // bindings. All four layouts are included directly under slot 0 and no view ids are
        // needed, so sViewsWithIds is null.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"system_notice_item", "business_notice_item", "interact_notice_item", "match_notice_item"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.system_notice_item,
                    R.layout.business_notice_item, R.layout.interact_notice_item,
                R.layout.match_notice_item});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ServerNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServerNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local fields, one per nested binding; their local ids (0 match, 1
        // system, 2 interact, 3 business) differ from the slot numbers used here (1 system, 2
        // business, 3 interact, 4 match).
        super(bindingComponent, root, 4
            , (com.syvotia.mmtp.databinding.BusinessNoticeItemBinding) bindings[2]
            , (com.syvotia.mmtp.databinding.InteractNoticeItemBinding) bindings[3]
            , (com.syvotia.mmtp.databinding.MatchNoticeItemBinding) bindings[4]
            , (com.syvotia.mmtp.databinding.SystemNoticeItemBinding) bindings[1]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x20 (full invalidation) and marks every row dirty as well, so the
                // next pass rewrites all twelve values and rebinds each row.
                mDirtyFlags = 0x20L;
        }
        systemNotice.invalidateAll();
        businessNotice.invalidateAll();
        interactNotice.invalidateAll();
        matchNotice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A row can be dirty while this binding is clean, so each nested binding is checked in
        // turn, and the first pending one ends the search.
        if (systemNotice.hasPendingBindings()) {
            return true;
        }
        if (businessNotice.hasPendingBindings()) {
            return true;
        }
        if (interactNotice.hasPendingBindings()) {
            return true;
        }
        if (matchNotice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the same id setNotice passes to notifyPropertyChanged; any other id returns false.
        if (19 == variableId) {
            setNotice((com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotice(@Nullable com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            // Bit 0x10 marks the notice itself; together with 0x20 it forms the 0x30 mask that
            // gates the getter calls in executeBindings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each nested binding keeps its own lifecycle owner field, so without these calls the rows
        // would keep whatever owner they had before.
        systemNotice.setLifecycleOwner(lifecycleOwner);
        businessNotice.setLifecycleOwner(lifecycleOwner);
        interactNotice.setLifecycleOwner(lifecycleOwner);
        matchNotice.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local field ids to row bindings; each handler sets that row's bit (0x1 to 0x8) when
        // fieldId is 0 and ignores any other fieldId.
        switch (localFieldId) {
            case 0 :
                return onChangeMatchNotice((com.syvotia.mmtp.databinding.MatchNoticeItemBinding) object, fieldId);
            case 1 :
                return onChangeSystemNotice((com.syvotia.mmtp.databinding.SystemNoticeItemBinding) object, fieldId);
            case 2 :
                return onChangeInteractNotice((com.syvotia.mmtp.databinding.InteractNoticeItemBinding) object, fieldId);
            case 3 :
                return onChangeBusinessNotice((com.syvotia.mmtp.databinding.BusinessNoticeItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMatchNotice(com.syvotia.mmtp.databinding.MatchNoticeItemBinding MatchNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSystemNotice(com.syvotia.mmtp.databinding.SystemNoticeItemBinding SystemNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInteractNotice(com.syvotia.mmtp.databinding.InteractNoticeItemBinding InteractNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusinessNotice(com.syvotia.mmtp.databinding.BusinessNoticeItemBinding BusinessNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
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
        int noticeMatchMsgUnreadNum = 0;
        int noticeSysMsgUnreadNum = 0;
        java.lang.String noticeSysMsgContent = null;
        java.lang.String noticeMatchMsgTime = null;
        java.lang.String noticeBusMsgContent = null;
        com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo notice = mNotice;
        java.lang.String noticeNotifyMsgTime = null;
        java.lang.String noticeSysMsgTime = null;
        int noticeBusMsgUnreadNum = 0;
        java.lang.String noticeMatchMsgContent = null;
        int noticeNotifyMsgUnreadNum = 0;
        java.lang.String noticeBusMsgTime = null;
        java.lang.String noticeNotifyMsgContent = null;

        // Only bits 0x10 and 0x20 lead to reading the notice; a change flagged by a row alone (0x1
        // to 0x8) skips both the getters and the setters and only reaches executeBindingsOn below.
        if ((dirtyFlags & 0x30L) != 0) {



                // A null notice leaves every local at its default, so each row receives null
                // content, null time and an unread count of 0.
                if (notice != null) {
                    // read notice.BusMsgContent
                    noticeBusMsgContent = notice.getBusMsgContent();
                    // read notice.BusMsgUnreadNum
                    noticeBusMsgUnreadNum = notice.getBusMsgUnreadNum();
                    // read notice.BusMsgTime
                    noticeBusMsgTime = notice.getBusMsgTime();
                    // read notice.NotifyMsgContent
                    noticeNotifyMsgContent = notice.getNotifyMsgContent();
                    // read notice.NotifyMsgTime
                    noticeNotifyMsgTime = notice.getNotifyMsgTime();
                    // read notice.NotifyMsgUnreadNum
                    noticeNotifyMsgUnreadNum = notice.getNotifyMsgUnreadNum();
                    // read notice.MatchMsgTime
                    noticeMatchMsgTime = notice.getMatchMsgTime();
                    // read notice.MatchMsgContent
                    noticeMatchMsgContent = notice.getMatchMsgContent();
                    // read notice.MatchMsgUnreadNum
                    noticeMatchMsgUnreadNum = notice.getMatchMsgUnreadNum();
                    // read notice.SysMsgContent
                    noticeSysMsgContent = notice.getSysMsgContent();
                    // read notice.SysMsgTime
                    noticeSysMsgTime = notice.getSysMsgTime();
                    // read notice.SysMsgUnreadNum
                    noticeSysMsgUnreadNum = notice.getSysMsgUnreadNum();
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Example: a notice whose getBusMsgUnreadNum() returns 3 sends 3 to
            // businessNotice.setUnReadCount. The Notify values go to interactNotice and the Sys
            // values go to systemNotice.
            this.businessNotice.setContent(noticeBusMsgContent);
            this.businessNotice.setTime(noticeBusMsgTime);
            this.businessNotice.setUnReadCount(noticeBusMsgUnreadNum);
            this.interactNotice.setContent(noticeNotifyMsgContent);
            this.interactNotice.setTime(noticeNotifyMsgTime);
            this.interactNotice.setUnReadCount(noticeNotifyMsgUnreadNum);
            this.matchNotice.setContent(noticeMatchMsgContent);
            this.matchNotice.setTime(noticeMatchMsgTime);
            this.matchNotice.setUnReadCount(noticeMatchMsgUnreadNum);
            this.systemNotice.setContent(noticeSysMsgContent);
            this.systemNotice.setTime(noticeSysMsgTime);
            this.systemNotice.setUnReadCount(noticeSysMsgUnreadNum);
        }
        // Runs the rows' pending bindings inside this pass, so the values set just above reach the
        // row views now instead of waiting for a separate rebind.
        executeBindingsOn(systemNotice);
        executeBindingsOn(businessNotice);
        executeBindingsOn(interactNotice);
        executeBindingsOn(matchNotice);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): matchNotice
        flag 1 (0x2L): systemNotice
        flag 2 (0x4L): interactNotice
        flag 3 (0x8L): businessNotice
        flag 4 (0x10L): notice
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
