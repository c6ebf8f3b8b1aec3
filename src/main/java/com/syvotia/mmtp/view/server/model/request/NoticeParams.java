package com.syvotia.mmtp.view.server.model.request;

/**
 * Deletes one notice by its id.
 */
public class NoticeParams {
    /**
     * A long, the same width as the ids Notice carries.
     */
    private long id;

    public NoticeParams(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
