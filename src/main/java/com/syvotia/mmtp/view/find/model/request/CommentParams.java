/*
 * Request body naming the id whose comments are listed and the type number choosing which list.
 * Both fields are set in the constructor and can be changed through setters.
 */
package com.syvotia.mmtp.view.find.model.request;

/**
 * Comments of a moment (type 4) or replies of a comment (type 5).
 */
public class CommentParams {
    private long businessId;
    private int type;

    public CommentParams(long businessId, int type) {
        this.businessId = businessId;
        this.type = type;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
