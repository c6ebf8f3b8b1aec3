/*
 * Holds one recommended item as a mutable bean whose nineteen fields mix text, int codes, int
 * amounts and a long id. Each getter and setter reads or writes its field directly with no
 * validation, so unset ints read 0 and unset strings read null. toString builds a one-line dump
 * for logging from only part of these fields.
 */
package com.syvotia.mmtp.view.home.model.response;

public class Recommend {
    private int amountMax;
    private int amountMin;
    private int busType;
    private String city;
    private int demandDeadline;
    /**
     * The spelling descripition is used alike in the field, its accessors and toString; renaming
     * one without the others breaks the pairing.
     */
    private String descripition;
    private int financingLimit;
    private int financingMethod;
    private int followNum;
    /**
     * fund is an int, not a Fund object, so it holds only a number.
     */
    private int fund;
    /**
     * id is the only long field; every other number here is an int.
     */
    private long id;
    private int investAmount;
    private String name;
    private String orgName;
    private int orgType;
    private String picture;
    private String requirement;
    private int type;
    /**
     * updateTime is a String, so any time parsing happens in the code that reads it.
     */
    private String updateTime;

    public String getDescripition() {
        return this.descripition;
    }

    public void setDescripition(String descripition) {
        this.descripition = descripition;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFund() {
        return this.fund;
    }

    public void setFund(int fund) {
        this.fund = fund;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRequirement() {
        return this.requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getBusType() {
        return this.busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getAmountMax() {
        return this.amountMax;
    }

    public void setAmountMax(int amountMax) {
        this.amountMax = amountMax;
    }

    public int getFinancingLimit() {
        return this.financingLimit;
    }

    public void setFinancingLimit(int financingLimit) {
        this.financingLimit = financingLimit;
    }

    public int getFinancingMethod() {
        return this.financingMethod;
    }

    public void setFinancingMethod(int financingMethod) {
        this.financingMethod = financingMethod;
    }

    public int getAmountMin() {
        return this.amountMin;
    }

    public void setAmountMin(int amountMin) {
        this.amountMin = amountMin;
    }

    /**
     * Of the nineteen fields, investAmount, demandDeadline, orgType and followNum are left out, so
     * logs built from this never show them; strings are quoted and numbers bare, e.g. name A and
     * fund 3 print as name='A', fund=3.
     */
    public String toString() {
        return "Recommend{id=" + this.id + ", descripition='" + this.descripition + "', orgName='" + this.orgName + "', city='" + this.city + "', fund=" + this.fund + ", name='" + this.name + "', updateTime='" + this.updateTime + "', requirement='" + this.requirement + "', busType=" + this.busType + ", type=" + this.type + ", picture='" + this.picture + "', amountMax=" + this.amountMax + ", financingLimit=" + this.financingLimit + ", financingMethod=" + this.financingMethod + ", amountMin=" + this.amountMin + '}';
    }

    public int getInvestAmount() {
        return this.investAmount;
    }

    public void setInvestAmount(int investAmount) {
        this.investAmount = investAmount;
    }

    public int getDemandDeadline() {
        return this.demandDeadline;
    }

    public void setDemandDeadline(int demandDeadline) {
        this.demandDeadline = demandDeadline;
    }

    public int getOrgType() {
        return this.orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    /**
     * followNum is stored as given; nothing here increments it or keeps it non-negative.
     */
    public int getFollowNum() {
        return this.followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }
}
