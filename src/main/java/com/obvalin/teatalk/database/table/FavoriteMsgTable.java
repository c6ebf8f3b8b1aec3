/*
 * Names the favorite_msg table's columns, its CREATE statement, and its content URI on the user
 * provider authority with notify=true.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class FavoriteMsgTable {

    public static final String TABLE_NAME = "favorite_msg";

    /** 收藏的msg_id */
    public static final String MSG_ID = "msg_id";

    /** 收藏的消息主键key */
    public static final String KEY = "key";

    /** 收藏消息的创建时间戳 */
    public static final String DATETIME = "insert_time";

    /** 消息的正文 */
    public static final String MESSAGE = "message_value";

    /** 该消息是否已同步到服务器成功 (0 未同步 1已同步) */
    public static final String MSG_STATUS = "sync_server";

    /**
     * msg_id is a TEXT primary key, so a second insert with the same msg_id breaks the uniqueness
     * constraint. The message body is stored in a BLOB column.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + MSG_ID + " TEXT PRIMARY KEY," + KEY + " INT64," + DATETIME + " INT64," + MESSAGE + " BLOB,"
            + MSG_STATUS + " INTEGER);";

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user"
            + "/" + TABLE_NAME + "?notify=true");
}
