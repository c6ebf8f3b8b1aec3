/*
 * Mutable request body for an invest entry: a name, an image, two descriptive texts, two advantage
 * texts and a zone id. InvestDetail.buildToInvestParams fills every one of these fields from a
 * detail response, so the two classes share the same fields apart from businessCount.
 */
package com.syvotia.mmtp.view.mine.bean.request;

public class InvestParams {
    private String eneAdvtge;
    private String image;
    private String investName;
    private String investSimDetail;
    private String investSimInfo;
    /**
     * A primitive long, so an unset zone id reads as 0 rather than null, unlike the String fields.
     */
    private long investZoneId;
    private String labAdvtge;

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
}
