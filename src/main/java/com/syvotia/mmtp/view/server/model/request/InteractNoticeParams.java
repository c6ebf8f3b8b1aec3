/*
 * Page request for interaction notices of one type. Unlike AgencyParams, the type comes after the
 * page number and size in the constructor.
 */
package com.syvotia.mmtp.view.server.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Interaction notice page of one type (1 like, 2 reply).
 */
public class InteractNoticeParams extends BasePaginationParams {
    private int type;

    public InteractNoticeParams(int pageNum, int pageSize, int type) {
        super(pageNum, pageSize);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
