/*
 * Pagination request for the organisation list, passing page number and size straight to
 * BasePaginationParams.
 */
package com.syvotia.mmtp.view.home.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Organisation list page.
 */
public class CorporateParams extends BasePaginationParams {
    public CorporateParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
