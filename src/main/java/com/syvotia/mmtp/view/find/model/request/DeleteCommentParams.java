/*
 * Request body carrying only the id of the comment to delete, set in the constructor.
 */
package com.syvotia.mmtp.view.find.model.request;

/**
 * Deletes one of the user's comments.
 */
public class DeleteCommentParams {
    private long commentId;

    public DeleteCommentParams(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
