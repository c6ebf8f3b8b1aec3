/*
 * Holds one policy entry as a mutable bean; each field has a getter and setter that pass the value
 * straight through with no validation or conversion. Numeric fields default to 0 and strings to
 * null until set.
 */
package com.syvotia.mmtp.view.home.model.response;

public class Policy {
    private String orgName;
    /**
     * orgPolicyId is a long while every other number in this class is an int.
     */
    private long orgPolicyId;
    private String policyDetail;
    private String policyLocationCity;
    private String policyLocationProvince;
    private String policyName;
    private String policyPicture;
    /**
     * preferAmount and preferPolicyType are plain ints, so an unset value reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int preferAmount;
    private int preferPolicyType;
    /**
     * status also defaults to 0, so a bean that was never filled looks the same as one whose
     * status is 0.
     */
    private int status;
    /**
     * updateTime is a String here, so any parsing into a time happens where it is read, not in
     * this class.
     */
    private String updateTime;

    public String getPolicyLocationProvince() {
        return this.policyLocationProvince;
    }

    public void setPolicyLocationProvince(String policyLocationProvince) {
        this.policyLocationProvince = policyLocationProvince;
    }

    public int getPreferAmount() {
        return this.preferAmount;
    }

    public void setPreferAmount(int preferAmount) {
        this.preferAmount = preferAmount;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPolicyName() {
        return this.policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyDetail() {
        return this.policyDetail;
    }

    public void setPolicyDetail(String policyDetail) {
        this.policyDetail = policyDetail;
    }

    public int getPreferPolicyType() {
        return this.preferPolicyType;
    }

    public void setPreferPolicyType(int preferPolicyType) {
        this.preferPolicyType = preferPolicyType;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getOrgPolicyId() {
        return this.orgPolicyId;
    }

    public void setOrgPolicyId(long orgPolicyId) {
        this.orgPolicyId = orgPolicyId;
    }

    public String getPolicyLocationCity() {
        return this.policyLocationCity;
    }

    public void setPolicyLocationCity(String policyLocationCity) {
        this.policyLocationCity = policyLocationCity;
    }

    public String getPolicyPicture() {
        return this.policyPicture;
    }

    public void setPolicyPicture(String policyPicture) {
        this.policyPicture = policyPicture;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
