/*
 * Request body holding only the id of the moment to load.
 */
package com.syvotia.mmtp.view.find.model.request;

/**
 * Loads one moment.
 */
public class MomentDetailParams {
    private long momentId;

    public MomentDetailParams(long momentId) {
        this.momentId = momentId;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }
}
