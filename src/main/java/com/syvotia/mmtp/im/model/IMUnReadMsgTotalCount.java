package com.syvotia.mmtp.im.model;

/**
 * RxBus event: the IM unread total changed.
 */
public class IMUnReadMsgTotalCount {
    private final int unReadCount;

    /**
     * The whole IM unread total, not one session's count.
     */
    public IMUnReadMsgTotalCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
