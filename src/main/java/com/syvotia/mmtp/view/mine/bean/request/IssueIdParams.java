/*
 * Request body holding the int id of one help issue, the same type as Issue.getIssueId.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Loads one help issue.
 */
public class IssueIdParams {
    private int issueId;

    public IssueIdParams(int issueId) {
        this.issueId = issueId;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }
}
