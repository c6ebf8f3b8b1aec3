/*
 * Request body holding one file id as a long, set at construction and changeable through its
 * setter.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Deletes one annex.
 */
public class DeleteAnnexParams {
    private long fileId;

    public DeleteAnnexParams(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
