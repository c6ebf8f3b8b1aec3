/*
 * Room entity for one organisation row, keyed on orgId. Room reads and writes each private field
 * through its getter and setter, and column names follow the field names, so renaming a field
 * changes the stored schema.
 */
package com.syvotia.mmtp.view.home.model.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An organisation of the home list.
 */
@Entity
public class Corporate {
    /**
     * Province and city are free text, and nothing here checks that they belong together.
     */
    private String locatProvince;
    private int orgType;
    private String orgName;
    /**
     * A count kept in an int; the setter does not reject negative values.
     */
    private int reqPublishNum;
    private String description;
    private String locatCity;
    @PrimaryKey
    private long orgId;
    private String picture;

    public String getLocatProvince() {
        return locatProvince;
    }

    public void setLocatProvince(String locatProvince) {
        this.locatProvince = locatProvince;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getReqPublishNum() {
        return reqPublishNum;
    }

    public void setReqPublishNum(int reqPublishNum) {
        this.reqPublishNum = reqPublishNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocatCity() {
        return locatCity;
    }

    public void setLocatCity(String locatCity) {
        this.locatCity = locatCity;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
