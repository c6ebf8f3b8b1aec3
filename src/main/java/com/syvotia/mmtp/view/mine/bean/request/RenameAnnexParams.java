/*
 * Request body naming an annex file and the name it should take.
 */
package com.syvotia.mmtp.view.mine.bean.request;

/**
 * Renames one annex.
 */
public class RenameAnnexParams {
    /**
     * Here the file id is text, while DeleteAnnexParams sends it as a long, so callers supply it
     * in string form.
     */
    private String fileId;
    private String expectFileName;

    public RenameAnnexParams(String fileId, String expectFileName) {
        this.fileId = fileId;
        this.expectFileName = expectFileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExpectFileName() {
        return expectFileName;
    }

    public void setExpectFileName(String expectFileName) {
        this.expectFileName = expectFileName;
    }
}
