package com.syvotia.mmtp.view.server.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of InteractNoticeItem rows.
 */
public class InteractNoticeInfo extends BasePaginationInfo<InteractNoticeItem> {
}
