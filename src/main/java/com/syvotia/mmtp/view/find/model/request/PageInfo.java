/*
 * Plain holder of the search text, page and page size. Nothing is checked, so the ints stay 0 and
 * the input null until set.
 */
package com.syvotia.mmtp.view.find.model.request;

/**
 * Paging and search text of a moment search.
 */
public class PageInfo {
    private String input;
    private int pages;
    private int size;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
