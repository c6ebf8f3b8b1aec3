package com.syvotia.mmtp.view.find.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Business rows.
 */
public class FollowBusinessInfo extends BasePaginationInfo<Business> {
}
