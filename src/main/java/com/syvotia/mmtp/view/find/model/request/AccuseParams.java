/*
 * Holds the fields of a complaint about a comment or moment as a plain bean, with a no-argument
 * constructor and a getter and setter for each field. Reflection-based serializers can fill or
 * read this shape.
 */
package com.syvotia.mmtp.view.find.model.request;

public class AccuseParams {
    /**
     * 评论/动态id
     */
    private long targetId;
    /**
     * 其他(text)
     */
    private String otherReason;
    /**
     * 投诉类型
     */
    private int complaintType;
    /**
     * 投诉原因类型
     */
    private String complaintReasonType;
    /**
     * 投诉图片
     */
    private String complaintImage;

    /**
     * Leaves targetId and complaintType at 0 and the three strings null until setters fill them.
     */
    public AccuseParams() {
    }

    /**
     * The parameter order differs from the field order. otherReason is second among the fields but
     * last here, so callers must pass the free-text reason as the final argument.
     */
    public AccuseParams(long targetId, int complaintType, String complaintReasonType, String complaintImage, String otherReason) {
        this.targetId = targetId;
        this.otherReason = otherReason;
        this.complaintType = complaintType;
        this.complaintReasonType = complaintReasonType;
        this.complaintImage = complaintImage;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintReasonType() {
        return complaintReasonType;
    }

    public void setComplaintReasonType(String complaintReasonType) {
        this.complaintReasonType = complaintReasonType;
    }

    public String getComplaintImage() {
        return complaintImage;
    }

    public void setComplaintImage(String complaintImage) {
        this.complaintImage = complaintImage;
    }
}
