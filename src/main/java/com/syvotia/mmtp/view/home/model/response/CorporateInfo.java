package com.syvotia.mmtp.view.home.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Corporate rows.
 */
public class CorporateInfo extends BasePaginationInfo<Corporate> {
}
