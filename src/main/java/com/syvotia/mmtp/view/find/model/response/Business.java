/*
 * Response bean for one business that a moment can link to. It carries the id, name and kind, a
 * picture and description, amount fields, a deadline, and follow and view counts. Every field is a
 * private field with a plain getter and setter. Ints default to 0 and strings to null until set.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * A business that can be linked to a moment: project (businessType 1), fund (2) or policy (3).
 */
public class Business {
    private long businessId;
    private String businessName;
    /**
     * Holds the kind listed in the class comment (1, 2 or 3); it is a separate field from type
     * below.
     */
    private int businessType;
    /**
     * Kept apart from businessType; its values are not described in this class.
     */
    private int type;
    private String picture;
    private String description;
    /**
     * The amounts and deadline are plain ints with no unit or range enforced here.
     */
    private int investAmount;
    private int amountMin;
    private int amountMax;
    private int deadline;
    /**
     * followNum and pageviews are counts taken as given; nothing here increments them.
     */
    private int followNum;
    private int pageviews;

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(int investAmount) {
        this.investAmount = investAmount;
    }

    public int getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(int amountMin) {
        this.amountMin = amountMin;
    }

    public int getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(int amountMax) {
        this.amountMax = amountMax;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getPageviews() {
        return pageviews;
    }

    public void setPageviews(int pageviews) {
        this.pageviews = pageviews;
    }
}
