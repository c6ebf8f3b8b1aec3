/*
 * Page request for proxy matters of one status. The status comes first in the constructor, before
 * the page number and size.
 */
package com.syvotia.mmtp.view.server.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Proxy matter page; status 0 pending, 1 handled.
 */
public class AgencyParams extends BasePaginationParams {
    private int status;

    public AgencyParams(int status, int pageNum, int pageSize) {
        super(pageNum, pageSize);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
