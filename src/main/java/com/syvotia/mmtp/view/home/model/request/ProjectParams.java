/*
 * Pagination request for the project list plus one status filter. The filter is an int stored
 * unchanged and compared with nothing here, and paging goes to BasePaginationParams.
 */
package com.syvotia.mmtp.view.home.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Project list page, filtered by project status.
 */
public class ProjectParams extends BasePaginationParams {
    private int status;

    public ProjectParams(int pageNum, int pageSize, int status) {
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
