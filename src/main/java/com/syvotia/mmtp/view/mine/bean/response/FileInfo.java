/*
 * Holds only the server's id for an uploaded file, kept as text.
 */
package com.syvotia.mmtp.view.mine.bean.response;

/**
 * An uploaded file.
 */
public class FileInfo {
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
