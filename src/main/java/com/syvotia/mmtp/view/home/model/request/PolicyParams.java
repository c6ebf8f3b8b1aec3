/*
 * Pagination request for the preferential policy list; page number and size go unchanged to the
 * base.
 */
package com.syvotia.mmtp.view.home.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Preferential policy list page.
 */
public class PolicyParams extends BasePaginationParams {
    public PolicyParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
