/*
 * Room entity holding one user's profile keyed on userId: identity, contact and image, links to an
 * organisation, a manager and an investment record, per-user counters and a set of int status
 * flags. Every field is a private value with a matching getter and setter and no checks. Room
 * reads and writes through these pairs and names columns after the fields, so renaming a field
 * changes the stored schema. Unset ints read 0 and unset strings read null, so an unset roleId
 * reads as the first code listed above.
 */
package com.syvotia.mmtp.view.login.bean.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user profile; roleId 0 unverified, 1 personally verified, 2 organisation verified, 9 customer manager.
 */
@Entity
public class User {
    @PrimaryKey
    private long userId;
    /**
     * Create and update times are text; nothing parses them or keeps updateTime after createTime.
     */
    private String createTime;
    private String image;
    /**
     * isManager is an int kept apart from roleId, and nothing here keeps it in line with roleId 9.
     */
    private int isManager;
    private String phone;
    /**
     * Values outside the four listed codes are stored without complaint, since the setter accepts
     * any int.
     */
    private int roleId;
    private String updateTime;
    private String username;
    private String realName;
    /**
     * Held as text, so leading zeros and letters survive; idType is a separate int code whose
     * values are not defined here.
     */
    private String idNumber;
    private int idType;
    /**
     * These three ids are plain longs with no object behind them, and 0 is what an unset link
     * holds.
     */
    private long investmentId;
    private long managerId;
    private long orgId;
    private int orgStatus;
    private int orgType;
    private int sex;
    private int status;
    /**
     * Counters kept as ints on the profile; nothing here updates them when the user publishes or
     * follows something.
     */
    private int publishedBusinesses;
    private int publishedEvents;
    private int followedBusinesses;
    private int followedOrg;
    private int adjunctNum;
    /**
     * Completion and blacklist markers are ints rather than booleans; their values are set by the
     * data source and not interpreted here.
     */
    private int orgIsComplete;
    private int investIsComplete;
    private int userIsBlacklist;
    private int orgIsBlacklist;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public long getInvestmentId() {
        return investmentId;
    }

    public void setInvestmentId(long investmentId) {
        this.investmentId = investmentId;
    }

    public long getManagerId() {
        return managerId;
    }

    public void setManagerId(long managerId) {
        this.managerId = managerId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getOrgStatus() {
        return orgStatus;
    }

    public void setOrgStatus(int orgStatus) {
        this.orgStatus = orgStatus;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPublishedBusinesses() {
        return publishedBusinesses;
    }

    public void setPublishedBusinesses(int publishedBusinesses) {
        this.publishedBusinesses = publishedBusinesses;
    }

    public int getPublishedEvents() {
        return publishedEvents;
    }

    public void setPublishedEvents(int publishedEvents) {
        this.publishedEvents = publishedEvents;
    }

    public int getFollowedBusinesses() {
        return followedBusinesses;
    }

    public void setFollowedBusinesses(int followedBusinesses) {
        this.followedBusinesses = followedBusinesses;
    }

    public int getFollowedOrg() {
        return followedOrg;
    }

    public void setFollowedOrg(int followedOrg) {
        this.followedOrg = followedOrg;
    }

    public int getAdjunctNum() {
        return adjunctNum;
    }

    public void setAdjunctNum(int adjunctNum) {
        this.adjunctNum = adjunctNum;
    }

    public int getOrgIsComplete() {
        return orgIsComplete;
    }

    public void setOrgIsComplete(int orgIsComplete) {
        this.orgIsComplete = orgIsComplete;
    }

    public int getInvestIsComplete() {
        return investIsComplete;
    }

    public void setInvestIsComplete(int investIsComplete) {
        this.investIsComplete = investIsComplete;
    }

    public int getUserIsBlacklist() {
        return userIsBlacklist;
    }

    public void setUserIsBlacklist(int userIsBlacklist) {
        this.userIsBlacklist = userIsBlacklist;
    }

    public int getOrgIsBlacklist() {
        return orgIsBlacklist;
    }

    public void setOrgIsBlacklist(int orgIsBlacklist) {
        this.orgIsBlacklist = orgIsBlacklist;
    }
}
