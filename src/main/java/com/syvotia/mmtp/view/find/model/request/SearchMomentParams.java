/*
 * Pairs a search type with paging data, which is held in a nested PageInfo stored under the field
 * name pageBaseDTO.
 */
package com.syvotia.mmtp.view.find.model.request;

public class SearchMomentParams {
    private int searchType;
    private PageInfo pageBaseDTO;

    /**
     * Leaves pageBaseDTO null until setPageBaseDTO is called.
     */
    public SearchMomentParams() {
    }

    /**
     * For example, ("cat", 2, 1, 20) gives search type 2 and a new PageInfo with input "cat", page
     * 1 and size 20.
     */
    public SearchMomentParams(String input, int searchType, int page, int size) {
        this.searchType = searchType;
        this.pageBaseDTO = new PageInfo();
        this.pageBaseDTO.setInput(input);
        this.pageBaseDTO.setPages(page);
        this.pageBaseDTO.setSize(size);
    }

    /**
     * Leaves PageInfo's input at whatever value PageInfo starts with.
     */
    public SearchMomentParams(int searchType, int page, int size) {
        this.searchType = searchType;
        this.pageBaseDTO = new PageInfo();
        this.pageBaseDTO.setPages(page);
        this.pageBaseDTO.setSize(size);
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public PageInfo getPageBaseDTO() {
        return pageBaseDTO;
    }

    public void setPageBaseDTO(PageInfo pageInfo) {
        this.pageBaseDTO = pageInfo;
    }
}
