package com.syvotia.mmtp.view.server.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * System (0) or business (1) notices: a page of them, or all of that type for updateRead.
 */
public class NoticeMsgParams extends BasePaginationParams {
    private int type;

    /**
     * No page fields, for updateRead over every notice of this type; paging is left to
     * BasePaginationParams' no-argument constructor.
     */
    public NoticeMsgParams(int type) {
        this.type = type;
    }

    public NoticeMsgParams(int pageNum, int pageSize, int type) {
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
