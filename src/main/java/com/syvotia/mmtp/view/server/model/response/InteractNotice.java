/*
 * One sender's entry inside an InteractNoticeItem: its id, the sender's real name and the text.
 */
package com.syvotia.mmtp.view.server.model.response;

/**
 * One like or reply on a moment of the user.
 */
public class InteractNotice {
    /**
     * Identifies this single entry, not the moment; the enclosing item holds the moment as
     * objectId.
     */
    private long notifyInfoId;
    private String senderRealName;
    private String content;

    public long getNotifyInfoId() {
        return notifyInfoId;
    }

    public void setNotifyInfoId(long notifyInfoId) {
        this.notifyInfoId = notifyInfoId;
    }

    public String getSenderRealName() {
        return senderRealName;
    }

    public void setSenderRealName(String senderRealName) {
        this.senderRealName = senderRealName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
