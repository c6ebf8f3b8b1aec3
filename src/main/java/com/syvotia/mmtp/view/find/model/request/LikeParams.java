/*
 * Request body of a like toggle: status, the target's id and which kind of target it is, all set
 * in the constructor. No value is checked here, so a status or type outside those listed reaches
 * the request as given.
 */
package com.syvotia.mmtp.view.find.model.request;

/**
 * Like (status 1) or unlike (0) a moment (businessType 1) or a comment (2).
 */
public class LikeParams {
    private int status;
    private long businessId;
    private int businessType;

    public LikeParams(int status, long businessId, int businessType) {
        this.status = status;
        this.businessId = businessId;
        this.businessType = businessType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
