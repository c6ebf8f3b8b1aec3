package com.syvotia.mmtp.view.find.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Comment rows.
 */
public class SubCommentInfo extends BasePaginationInfo<Comment> {
}
