/*
 * Request body that pairs the feedback text with the ids of its pictures; both are set at
 * construction.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Feedback text with the comma-joined ids of its uploaded pictures.
 */
public class FeedbackParams {
    private String content;
    /**
     * This is one string rather than a list, so callers join the ids before building the body.
     */
    private String fileIds;

    public FeedbackParams(String content, String fileIds) {
        this.content = content;
        this.fileIds = fileIds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
