/*
 * Pagination request that also carries the event state and type filters. Both are plain ints with
 * the same names as Event's fields and are stored unchanged, while paging is handed to
 * BasePaginationParams.
 */
package com.syvotia.mmtp.view.home.model.request;

import com.syvotia.mmtp.model.bean.BasePaginationParams;

/**
 * Event list page, filtered by event state and type.
 */
public class EventParams extends BasePaginationParams {
    private int eventState;
    private int eventType;

    public EventParams(int pageNum, int pageSize, int eventState, int eventType) {
        super(pageNum, pageSize);
        this.eventState = eventState;
        this.eventType = eventType;
    }

    public int getEventState() {
        return eventState;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
