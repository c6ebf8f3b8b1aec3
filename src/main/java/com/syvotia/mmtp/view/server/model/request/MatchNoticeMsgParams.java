/*
 * Adds nothing to BasePaginationParams; it only gives the match notice page request its own type.
 */
package com.syvotia.mmtp.view.server.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Match notice list page.
 */
public class MatchNoticeMsgParams extends BasePaginationParams {
    public MatchNoticeMsgParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
