package com.syvotia.mmtp.model.bean;

import java.util.List;

/**
 * One page of a list answer: its rows and the number of pages.
 */
public class BasePaginationInfo<T> {
    /**
     * This is null when the answer carries no list.
     */
    private List<T> list;
    /**
     * This is 0 when the answer leaves it out.
     */
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
