/*
 * Response bean for one comment or reply. It carries the ids, author and addressee names, text,
 * creation time, like count and the user's like flag. Each field has a plain getter and setter
 * with no checks.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * A comment or reply; isLike 0 means the user has not liked it.
 */
public class Comment {
    private long commentId;
    private long rootCommentId;
    private long userId;
    private String userName;
    /**
     * Reply target's name, kept as a plain string beside userName.
     */
    private String toUserName;
    private String content;
    /**
     * Kept as the string that was set; nothing here parses it into a date.
     */
    private String createTime;
    private int likeCount;
    /**
     * An int rather than a boolean; only the value 0 is defined above, so any other value must be
     * read by the caller.
     */
    private int isLike;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(long rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
