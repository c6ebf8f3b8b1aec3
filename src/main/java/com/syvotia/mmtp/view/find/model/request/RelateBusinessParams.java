package com.syvotia.mmtp.view.find.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Page of the businesses the user published, to link to a moment.
 */
public class RelateBusinessParams extends BasePaginationParams {
    public RelateBusinessParams(int pageNum, int pageSize) {
        // All paging fields come from BasePaginationParams.
        super(pageNum, pageSize);
    }
}
