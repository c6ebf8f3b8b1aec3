package com.syvotia.mmtp.view.find.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Page of the businesses the user follows, to link to a moment.
 */
public class FollowBusinessParams extends BasePaginationParams {
    public FollowBusinessParams(int pageNum, int pageSize) {
        // All paging fields come from BasePaginationParams.
        super(pageNum, pageSize);
    }
}
