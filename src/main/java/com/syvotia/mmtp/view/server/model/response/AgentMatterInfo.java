package com.syvotia.mmtp.view.server.model.response;

import com.syvotia.mmtp.model.bean.BasePaginationInfo;

/**
 * One page of AgentMatter rows.
 */
public class AgentMatterInfo extends BasePaginationInfo<AgentMatter> {
}
