/*
 * Holds the body of a new comment or reply: the business id, the text, the root and replied-to
 * comment ids, and a type value. The only constructor takes every field, and setters can change
 * any of them afterwards.
 */
package com.syvotia.mmtp.view.find.model.request;

public class PostCommentParams {
    /**
     * 业务ID
     */
    private long businessId;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 根评论ID
     */
    private long rootCommentId;
    /**
     * 被评论的评论ID
     */
    private long toCommentId;
    /**
     * 评论类型
     */
    private int type;

    /**
     * Both comment ids are primitive longs, so a caller must give an explicit value for each and
     * cannot leave one null.
     */
    public PostCommentParams(long businessId, String content, long rootCommentId, long toCommentId, int type) {
        this.businessId = businessId;
        this.content = content;
        this.rootCommentId = rootCommentId;
        this.toCommentId = toCommentId;
        this.type = type;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public long getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(long toCommentId) {
        this.toCommentId = toCommentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
