package com.syvotia.mmtp.view.home.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Fund rows.
 */
public class FundInfo extends BasePaginationInfo<Fund> {
}
