package com.syvotia.mmtp.view.server.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Notice rows.
 */
public class NoticeInfo extends BasePaginationInfo<Notice> {
}
