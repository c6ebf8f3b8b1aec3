/*
 * Request body that answers one proxy application, named by its id.
 */
package com.syvotia.mmtp.view.server.model.request;

/**
 * Answers a proxy application: status 1 approves, 0 rejects with a reason.
 */
public class ApplyProxyParams {
    private long applyProxyId;
    private int status;
    private String reason;

    /**
     * Only the id is set here. Status starts at 0 and reason at null, which reads as a reject, so
     * approving needs setStatus(1) before the body is sent.
     */
    public ApplyProxyParams(long applyProxyId) {
        this.applyProxyId = applyProxyId;
    }

    public long getApplyProxyId() {
        return applyProxyId;
    }

    public void setApplyProxyId(long applyProxyId) {
        this.applyProxyId = applyProxyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
