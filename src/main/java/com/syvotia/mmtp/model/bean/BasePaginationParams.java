/*
 * Holds the page number and page size for one paged list request, with no checks on either value.
 */
package com.syvotia.mmtp.model.bean;

/**
 * Request body for one page of a list; page numbers start at 1.
 */
public class BasePaginationParams {
    private int pageNum;
    private int pageSize;

    /**
     * Leaves both values at 0 until the setters are called.
     */
    public BasePaginationParams() {
    }

    public BasePaginationParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
