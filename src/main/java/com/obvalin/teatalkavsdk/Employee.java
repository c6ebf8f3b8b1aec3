/*
 * Holds the data for one organisation entry as a Serializable bean, with a flag marking whether it
 * is a department or a person. Every field is set and read through plain getters and setters, and
 * no method checks or derives values. Only the constructor and the field initialisers supply
 * defaults.
 */
package com.obvalin.teatalkavsdk;

import java.io.Serializable;

public class Employee implements Serializable {
	private String name;
	private String sipID;
	private String telPhone;
	private boolean isDep;
	private boolean isOpen;
	private String markID;
	private String duty;
	private String parentID;
	private String parentName;
	private String email;
	private String pgmId;
	private String deptVersion;
	private String empVersion;
	/**
	 * A String, not a boolean; the constructor starts it as "0".
	 */
	private String isLeaf;
	private int level = 0;
	/**
	 * Until set, orderNumber stays 999999 and level stays 0.
	 */
	private int orderNumber = 999999;
	private boolean hasPermit;
	private boolean hasUpdate;
	private String pinyin;
	private String photoCRC;
	private String photoPath;
	private String departPath;

	/**
	 * Only isLeaf is given a start value here; every other String field stays null until its
	 * setter is called.
	 */
	public Employee() {
		super();
		isLeaf = "0";
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getSipID() {
		return sipID;
	}
	public void setSipID(String sipID) {
		this.sipID = sipID;
	}
	public String getTelPhone() {
		return telPhone;
	}
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public boolean isDep() {
		return isDep;
	}

	public void setDep(boolean isDep) {
		this.isDep = isDep;
	}
	public String getMarkID() {
		return markID;
	}
	public void setMarkID(String markID) {
		this.markID = markID;
	}
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getPgmId() {
		return pgmId;
	}

	public void setPgmId(String pgmId) {
		this.pgmId = pgmId;
	}

	public String getDeptVersion() {
		return deptVersion;
	}

	public void setDeptVersion(String deptVersion) {
		this.deptVersion = deptVersion;
	}

	public String getEmpVersion() {
		return empVersion;
	}

	public void setEmpVersion(String empVersion) {
		this.empVersion = empVersion;
	}
	public String getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isHasPermit() {
		return hasPermit;
	}
	public void setHasPermit(boolean hasPermit) {
		this.hasPermit = hasPermit;
	}
	public boolean isHasUpdate() {
		return hasUpdate;
	}
	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
	public String getPhotoCRC() {
		return photoCRC;
	}
	public void setPhotoCRC(String photoCRC) {
		this.photoCRC = photoCRC;
	}
    /**
     * Prints only five fields and labels markID as ID, so the remaining fields never appear in log
     * output.
     */
    @Override
    public String toString() {
        return "Employee [name=" + name + ", sipID=" + sipID + ", telPhone=" + telPhone + ", ID=" + markID + ", duty=" + duty + "]";
    }
    public boolean isOpen() {
        return isOpen;
    }
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
    public String getDepartPath() {
        return departPath;
    }
    public void setDepartPath(String departPath) {
        this.departPath = departPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

}
