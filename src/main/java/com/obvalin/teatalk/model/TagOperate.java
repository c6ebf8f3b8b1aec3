package com.obvalin.teatalk.model;

/**
 * One tag member operation: tag, user, operation code (as sent in header 3) and tag name.
 */
public class TagOperate {
    /**
     * Plain holder with no checks; the operate code is sent unchanged.
     */
    private long tagId;
    private long userId;
    private int operate;
    private String tagName;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
