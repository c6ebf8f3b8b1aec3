/*
 * Mutable holder for a business card: six String properties, each with a plain getter and setter.
 * Nothing is validated or defaulted, so each property stays null until its setter runs, and
 * callers must handle missing values.
 */
package com.syvotia.mmtp.im;

/**
 * A business card sent in chat; the H5 page sends every value as text.
 */
public class OpenChatMsg {
    /**
     * Kept as a String even though it is an id, so any comparison of it is textual.
     */
    private String businessId;
    private String businessType;
    private String projectType;
    private String businessName;
    private String businessDesc;
    private String businessImage;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    public void setBusinessDesc(String businessDesc) {
        this.businessDesc = businessDesc;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public void setBusinessImage(String businessImage) {
        this.businessImage = businessImage;
    }
}
