package com.syvotia.mmtp.view.home.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Policy rows.
 */
public class PolicyInfo extends BasePaginationInfo<Policy> {
}
