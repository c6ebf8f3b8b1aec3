/*
 * Room entity for one financing project keyed on projectId. The stage classes that extend it add
 * no fields, so these accessors make up their whole shape. Each field is stored and read on its
 * own with no checks. Room names columns after the private fields, so renaming descrpition would
 * change both the column and the matching accessor pair.
 */
package com.syvotia.mmtp.view.home.model.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A financing project; the field and accessor spelling "descrpition" is the wire key.
 */
@Entity
public class Project {
    @PrimaryKey
    private long projectId;
    private String orgName;
    private String province;
    private String city;
    private String name;
    /**
     * A plain int; the unit is not fixed by this class.
     */
    private int investAmount;
    private String descrpition;
    private int demandDeadline;
    private int type;
    private String picture;
    /**
     * Same name and type as the ProjectParams filter; the values are not interpreted here.
     */
    private int status;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(int investAmount) {
        this.investAmount = investAmount;
    }

    public String getDescrpition() {
        return descrpition;
    }

    public void setDescrpition(String descrpition) {
        this.descrpition = descrpition;
    }

    public int getDemandDeadline() {
        return demandDeadline;
    }

    public void setDemandDeadline(int demandDeadline) {
        this.demandDeadline = demandDeadline;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
