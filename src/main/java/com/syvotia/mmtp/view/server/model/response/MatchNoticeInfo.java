package com.syvotia.mmtp.view.server.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of MatchNotice rows.
 */
public class MatchNoticeInfo extends BasePaginationInfo<MatchNotice> {
}
