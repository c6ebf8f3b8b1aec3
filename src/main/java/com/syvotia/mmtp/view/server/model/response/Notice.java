/*
 * Holder for one notice row: its message id, the id of the business it points to, an int action
 * code, the title, the content and the creation time.
 */
package com.syvotia.mmtp.view.server.model.response;

/**
 * A system or business notice; msgOprType says which action its button takes.
 */
public class Notice {
    private long messageId;
    /**
     * A separate long id kept next to messageId; the notice carries both.
     */
    private long businessId;
    /**
     * Stored as the raw int; this class does not map it to an action.
     */
    private int msgOprType;
    private String title;
    private String content;
    /**
     * Kept as the server's text, with no parsing here.
     */
    private String createTime;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getMsgOprType() {
        return msgOprType;
    }

    public void setMsgOprType(int msgOprType) {
        this.msgOprType = msgOprType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
