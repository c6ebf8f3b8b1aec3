/*
 * Request body with a single long id naming the invest zone to load, mutable through its setter.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Loads one invest zone.
 */
public class InvestIdParams {
    private long investZoneId;

    public InvestIdParams(long investZoneId) {
        this.investZoneId = investZoneId;
    }

    public long getInvestZoneId() {
        return investZoneId;
    }

    public void setInvestZoneId(long investZoneId) {
        this.investZoneId = investZoneId;
    }
}
