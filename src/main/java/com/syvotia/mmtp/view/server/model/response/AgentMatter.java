/*
 * Row of the proxy matter list: the application's id, its text, and its creation time as the
 * server formats it.
 */
package com.syvotia.mmtp.view.server.model.response;

import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;

/**
 * A proxy-publishing application to handle.
 */
public class AgentMatter {
    private long applyProxyId;
    private String content;
    private String createTime;

    public long getApplyProxyId() {
        return applyProxyId;
    }

    public void setApplyProxyId(long applyProxyId) {
        this.applyProxyId = applyProxyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Copies over only the id; status and reason still have to be set on the result before the
     * answer is sent.
     */
    public ApplyProxyParams transformToApplyProxyParams() {
        return new ApplyProxyParams(applyProxyId);
    }
}
