/*
 * Gathers author figures and the linked business into one flat bean: a user name with follow and
 * view counts, then separate project, fund and policy field groups side by side. Each field is set
 * and read on its own through plain accessors, so nothing here ties a group to a business type or
 * checks that only one group is filled. Unfilled strings read null and unfilled ints read 0.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * The author and the linked business of a moment.
 */
public class MomentUnite {
    private String userName;
    private int followNum;
    /**
     * Counts are ints, so they cannot hold values above 2,147,483,647.
     */
    private int pageviews;
    private String projectName;
    private String projectPicture;
    /**
     * The type codes in the project, fund and policy groups are raw ints with no mapping in this
     * class.
     */
    private int projectType;
    /**
     * A whole amount held in an int; the unit is not fixed by this class.
     */
    private int investAmount;
    private String fundName;
    private String fundPicture;
    /**
     * Together with amountMax this forms a range, but neither setter compares the two, so
     * amountMin can end up above amountMax if it is set that way.
     */
    private int amountMin;
    private int amountMax;
    private String policyName;
    private String policyPicture;
    private int preferPolicyType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectPicture() {
        return projectPicture;
    }

    public void setProjectPicture(String projectPicture) {
        this.projectPicture = projectPicture;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public int getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(int investAmount) {
        this.investAmount = investAmount;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundPicture() {
        return fundPicture;
    }

    public void setFundPicture(String fundPicture) {
        this.fundPicture = fundPicture;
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

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyPicture() {
        return policyPicture;
    }

    public void setPolicyPicture(String policyPicture) {
        this.policyPicture = policyPicture;
    }

    public int getPreferPolicyType() {
        return preferPolicyType;
    }

    public void setPreferPolicyType(int preferPolicyType) {
        this.preferPolicyType = preferPolicyType;
    }
}
