package com.syvotia.mmtp.view.mine.bean.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Annex rows.
 */
public class AnnexInfo extends BasePaginationInfo<Annex> {
}
