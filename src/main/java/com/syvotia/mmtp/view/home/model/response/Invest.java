/*
 * Holds one invest-zone entry as a mutable bean with pass-through getters and setters, plus a
 * toString for logging.
 */
package com.syvotia.mmtp.view.home.model.response;

public class Invest {
    /**
     * The two timestamps are protected rather than private, so subclasses and classes in this
     * package can reach them directly without the setters.
     */
    protected long createTime;
    private String image;
    private String investName;
    private long investZoneId;
    private int investZoneType;
    protected long updateTime;

    public long getInvestZoneId() {
        return this.investZoneId;
    }

    public void setInvestZoneId(long investZoneId) {
        this.investZoneId = investZoneId;
    }

    public String getInvestName() {
        return this.investName;
    }

    public void setInvestName(String investName) {
        this.investName = investName;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getInvestZoneType() {
        return this.investZoneType;
    }

    public void setInvestZoneType(int investZoneType) {
        this.investZoneType = investZoneType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The long timestamps are wrapped in single quotes as if they were text, while the id and type
     * print bare; e.g. createTime 5 prints as createTime='5'.
     */
    public String toString() {
        return "Invest{createTime='" + this.createTime + "', updateTime='" + this.updateTime + "', investZoneId=" + this.investZoneId + ", investName='" + this.investName + "', image='" + this.image + "', investZoneType=" + this.investZoneType + '}';
    }
}
