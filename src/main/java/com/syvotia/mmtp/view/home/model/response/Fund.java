/*
 * Carries one fund entry as a plain mutable bean: each private field has a getter and setter that
 * read or write it directly, with no checks or derived values. Until a setter runs, the int and
 * long fields read as 0 and the String fields as null, so callers must handle null text.
 */
package com.syvotia.mmtp.view.home.model.response;

public class Fund {
    /**
     * The amount bounds are independent ints; nothing here keeps amountMin at or below amountMax,
     * and both read 0 when unset.
     */
    private int amountMax;
    private int amountMin;
    private int financingLimit;
    private int financingMethod;
    /**
     * fundId is the only long field, so ids beyond the int range fit here.
     */
    private long fundId;
    private String name;
    private String orgName;
    /**
     * picture is kept as a plain String; nothing in this class checks or loads it.
     */
    private String picture;
    private String requirement;
    private String rspLocationCity;
    private String rspLocationProvince;

    public int getAmountMax() {
        return this.amountMax;
    }

    public void setAmountMax(int amountMax) {
        this.amountMax = amountMax;
    }

    public long getFundId() {
        return this.fundId;
    }

    public void setFundId(long fundId) {
        this.fundId = fundId;
    }

    public int getFinancingMethod() {
        return this.financingMethod;
    }

    public void setFinancingMethod(int financingMethod) {
        this.financingMethod = financingMethod;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getAmountMin() {
        return this.amountMin;
    }

    public void setAmountMin(int amountMin) {
        this.amountMin = amountMin;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequirement() {
        return this.requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getRspLocationProvince() {
        return this.rspLocationProvince;
    }

    public void setRspLocationProvince(String rspLocationProvince) {
        this.rspLocationProvince = rspLocationProvince;
    }

    public String getRspLocationCity() {
        return this.rspLocationCity;
    }

    public void setRspLocationCity(String rspLocationCity) {
        this.rspLocationCity = rspLocationCity;
    }

    public int getFinancingLimit() {
        return this.financingLimit;
    }

    public void setFinancingLimit(int financingLimit) {
        this.financingLimit = financingLimit;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
