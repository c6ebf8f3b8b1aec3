/*
 * Shared fields for comments and praises on a topic; subclass constructors set type to
 * TYPE_COMMENT or TYPE_PRAISE.
 */
package com.obvalin.teatalk.model.social;

public class BaseComment {
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_PRAISE = 3;
    public long commentId;
    public long topicId;
    public long dateTime;
    public int type;
    /** 是否已读 */
    public boolean isRead;
    /** 是否删除 */
    public boolean isDelete;
    public boolean isFromServer;
}
