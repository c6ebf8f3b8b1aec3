/*
 * Carries one IM peer's profile between Android components as a Parcelable. writeToParcel flattens
 * the ten fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The getters and setters are plain field access with no checks, so a
 * field may be null or zero when read.
 */
package com.syvotia.mmtp.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app user behind an IM peer (interUserId is the IM id, as text); flags are 0 when normal.
 * Passed to ChatActivity as the "imUserInfo" extra.
 */
public class IMUserInfo implements Parcelable {
    private String interUserId;
    private String realName;
    private String jobName;
    private String orgName;
    private int sex;
    private int isManager;
    private long userId;
    private int isDeleted;
    private int isBlacklist;
    private int orgIsBlacklist;

    public IMUserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with a long for userId and
     * an int for each other number. Adding, removing or reordering a field on one side only shifts
     * every later read onto the wrong bytes, so both methods must change together.
     */
    protected IMUserInfo(Parcel in) {
        interUserId = in.readString();
        realName = in.readString();
        jobName = in.readString();
        orgName = in.readString();
        sex = in.readInt();
        isManager = in.readInt();
        userId = in.readLong();
        isDeleted = in.readInt();
        isBlacklist = in.readInt();
        orgIsBlacklist = in.readInt();
    }

    /**
     * The write order is the read order of the Parcel constructor: four strings, two ints, one
     * long, then three ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interUserId);
        dest.writeString(realName);
        dest.writeString(jobName);
        dest.writeString(orgName);
        dest.writeInt(sex);
        dest.writeInt(isManager);
        dest.writeLong(userId);
        dest.writeInt(isDeleted);
        dest.writeInt(isBlacklist);
        dest.writeInt(orgIsBlacklist);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels the
     * object, so the name must stay. createFromParcel delegates to the protected constructor, and
     * newArray only allocates an empty array.
     */
    public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
        @Override
        public IMUserInfo createFromParcel(Parcel in) {
            return new IMUserInfo(in);
        }

        @Override
        public IMUserInfo[] newArray(int size) {
            return new IMUserInfo[size];
        }
    };

    public String getInterUserId() {
        return interUserId;
    }

    public void setInterUserId(String interUserId) {
        this.interUserId = interUserId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(int isBlacklist) {
        this.isBlacklist = isBlacklist;
    }

    public int getOrgIsBlacklist() {
        return orgIsBlacklist;
    }

    public void setOrgIsBlacklist(int orgIsBlacklist) {
        this.orgIsBlacklist = orgIsBlacklist;
    }
}
