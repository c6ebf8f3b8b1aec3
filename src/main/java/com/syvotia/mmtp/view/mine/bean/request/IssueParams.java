/*
 * Adds nothing to BasePaginationParams; only the page number and page size are sent.
 */
package com.syvotia.mmtp.view.mine.bean.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Help issue list page.
 */
public class IssueParams extends BasePaginationParams {
    public IssueParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }
}
