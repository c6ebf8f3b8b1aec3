package com.syvotia.mmtp.view.find.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of MomentItem rows.
 */
public class MomentInfo extends BasePaginationInfo<MomentItem> {
}
