package com.syvotia.mmtp.view.find.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of CommentItem rows.
 */
public class CommentInfo extends BasePaginationInfo<CommentItem> {
}
