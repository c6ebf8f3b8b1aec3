package com.syvotia.mmtp.view.home.model.response;

/**
 * A platform notice of the home banner.
 */
public class RecentNews {
    /**
     * Null until set; nothing here trims or checks the text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
