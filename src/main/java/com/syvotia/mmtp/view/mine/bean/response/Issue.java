/*
 * Holder for one help issue as the server sends it.
 */
package com.syvotia.mmtp.view.mine.bean.response;

/**
 * A help issue and its answer.
 */
public class Issue {
    /**
     * An int, the same type IssueIdParams sends to load this issue's detail.
     */
    private int issueId;
    private String name;
    /**
     * The answer text shown under the issue's name.
     */
    private String description;

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
