/*
 * Plain mutable holder for one comment-list entry: a Comment, an integer count and two boolean
 * flags, each read and written through its own getter and setter with no checks or derived values.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * 评论列表项
 */
public class CommentItem {
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isOpen;
    private boolean isSubItem;

    private Comment commentsVO;
    private int count;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isSubItem() {
        return isSubItem;
    }

    public void setSubItem(boolean subItem) {
        isSubItem = subItem;
    }

    public Comment getCommentsVO() {
        return commentsVO;
    }

    public void setCommentsVO(Comment commentsVO) {
        this.commentsVO = commentsVO;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
