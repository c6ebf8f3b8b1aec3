/*
 * Room entity keyed on userId that keeps a customer manager's name, id number, affiliation, web
 * address and a province, city and district, all as text. Each field is stored and read through a
 * plain getter and setter with no checks, and Room names columns after the fields.
 */
package com.syvotia.mmtp.view.login.bean.response;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Customer-manager details of a user.
 */
@Entity
public class UserManagerInfo {
    @PrimaryKey
    private long userId;
    private String realName;
    private String idNumber;
    private String affiliation;
    private String netAddress;
    private String cprovince;
    /**
     * Province, city and district are independent strings, and nothing checks that they belong
     * together.
     */
    private String ccity;
    private String cdistrict;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public String getCprovince() {
        return cprovince;
    }

    public void setCprovince(String cprovince) {
        this.cprovince = cprovince;
    }

    public String getCcity() {
        return ccity;
    }

    public void setCcity(String ccity) {
        this.ccity = ccity;
    }

    public String getCdistrict() {
        return cdistrict;
    }

    public void setCdistrict(String cdistrict) {
        this.cdistrict = cdistrict;
    }
}
