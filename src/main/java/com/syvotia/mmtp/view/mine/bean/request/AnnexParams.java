/*
 * Request parameters for a paged query that add a business type and an isProxy flag to the page
 * number and size passed to BasePaginationParams; both extra values start at 0.
 */
package com.syvotia.mmtp.view.mine.bean.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

public class AnnexParams extends BasePaginationParams {
    private int businessType = 0;
    private int isProxy = 0;

    public AnnexParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(int isProxy) {
        this.isProxy = isProxy;
    }
}
