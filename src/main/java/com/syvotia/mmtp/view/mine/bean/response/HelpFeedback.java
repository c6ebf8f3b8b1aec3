package com.syvotia.mmtp.view.mine.bean.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Issue rows.
 */
public class HelpFeedback extends BasePaginationInfo<Issue> {
}
