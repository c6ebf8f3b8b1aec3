/*
 * Response record for one invest entry, with the same fields as InvestParams plus a businessCount.
 * buildToInvestParams turns a detail into a new InvestParams that holds the seven shared fields,
 * so edits made through the setters carry into the request built afterward.
 */
package com.syvotia.mmtp.view.mine.bean.response;

import com.syvotia.mmtp.view.mine.bean.request.InvestParams;

public class InvestDetail {
    /**
     * Exists only in the response. buildToInvestParams does not copy it, because InvestParams has
     * no such field.
     */
    private int businessCount;
    private String eneAdvtge;
    private String image;
    private String investName;
    private String investSimDetail;
    private String investSimInfo;
    private long investZoneId;
    private String labAdvtge;

    public int getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(int businessCount) {
        this.businessCount = businessCount;
    }

    public String getEneAdvtge() {
        return eneAdvtge;
    }

    public void setEneAdvtge(String eneAdvtge) {
        this.eneAdvtge = eneAdvtge;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInvestName() {
        return investName;
    }

    public void setInvestName(String investName) {
        this.investName = investName;
    }

    public String getInvestSimDetail() {
        return investSimDetail;
    }

    public void setInvestSimDetail(String investSimDetail) {
        this.investSimDetail = investSimDetail;
    }

    public String getInvestSimInfo() {
        return investSimInfo;
    }

    public void setInvestSimInfo(String investSimInfo) {
        this.investSimInfo = investSimInfo;
    }

    public String getLabAdvtge() {
        return labAdvtge;
    }

    public void setLabAdvtge(String labAdvtge) {
        this.labAdvtge = labAdvtge;
    }

    public long getInvestZoneId() {
        return investZoneId;
    }

    public void setInvestZoneId(long investZoneId) {
        this.investZoneId = investZoneId;
    }

    /**
     * Builds a fresh InvestParams on each call and copies the seven shared fields into it,
     * dropping businessCount. Strings are immutable, so later setter calls on this detail do not
     * change a request that was already built.
     */
    public InvestParams buildToInvestParams() {
        InvestParams params = new InvestParams();
        params.setInvestName(investName);
        params.setInvestSimDetail(investSimDetail);
        params.setImage(image);
        params.setInvestZoneId(investZoneId);
        params.setEneAdvtge(eneAdvtge);
        params.setLabAdvtge(labAdvtge);
        params.setInvestSimInfo(investSimInfo);
        return params;
    }

}
