/*
 * Pagination request for the fund list; page number and size go unchanged to the base.
 */
package com.syvotia.mmtp.view.home.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Fund list page.
 */
public class FundParams extends BasePaginationParams {
    public FundParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
