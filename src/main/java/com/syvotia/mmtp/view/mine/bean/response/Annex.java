/*
 * Response record for one annex entry. It carries string details for the file, the project and the
 * organisation, plus an integer business type and an isProxy flag that match the filter fields of
 * AnnexParams.
 */
package com.syvotia.mmtp.view.mine.bean.response;

public class Annex {
    /**
     * This is the same integer field that AnnexParams sends as a filter, and it is 0 until set,
     * which is also the filter's default.
     */
    private int businessType;
    //文件Id
    private String fileId;
    //预期文件名称
    private String expectFileName;
    //项目名称
    private String projectName;
    //机构/需求方
    private String orgName;
    private int isProxy;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExpectFileName() {
        return expectFileName;
    }

    public void setExpectFileName(String expectFileName) {
        this.expectFileName = expectFileName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(int isProxy) {
        this.isProxy = isProxy;
    }
}
