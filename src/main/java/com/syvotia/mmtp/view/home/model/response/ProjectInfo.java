package com.syvotia.mmtp.view.home.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of Project rows.
 */
public class ProjectInfo extends BasePaginationInfo<Project> {
}
