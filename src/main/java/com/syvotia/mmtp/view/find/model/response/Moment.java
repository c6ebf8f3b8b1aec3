/*
 * Holds one moment as a plain mutable bean: ids, text, counters and the link to a business, each
 * read or replaced through a getter and setter pair with no checks. Fields never set keep Java
 * defaults, so a fresh instance reads 0 for every id and count and null for its strings.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * A moment; createPicture holds comma-joined picture urls, relateBusiness the id of the linked business.
 */
public class Moment {
    private long momentId;
    private long userId;
    private String content;
    /**
     * Stored as one string, and nothing in this class splits it, so readers must split on the
     * comma themselves and handle null.
     */
    private String createPicture;
    /**
     * Kept as text, so no parsing or time zone handling happens here.
     */
    private String createTime;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    /**
     * An int, not a boolean; the values it takes come from the data source and are not interpreted
     * here.
     */
    private int isLike;
    private int status;
    /**
     * Only the id is kept; the linked business's details are carried separately, for example by
     * MomentUnite.
     */
    private long relateBusiness;
    private int businessType;

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatePicture() {
        return createPicture;
    }

    public void setCreatePicture(String createPicture) {
        this.createPicture = createPicture;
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

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRelateBusiness() {
        return relateBusiness;
    }

    public void setRelateBusiness(long relateBusiness) {
        this.relateBusiness = relateBusiness;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
