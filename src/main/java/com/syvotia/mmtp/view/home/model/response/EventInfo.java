package com.syvotia.mmtp.view.home.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Event rows.
 */
public class EventInfo extends BasePaginationInfo<Event> {
}
