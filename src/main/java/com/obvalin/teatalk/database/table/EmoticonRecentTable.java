/*
 * Names the emoticon_recent table's columns, its CREATE statement, and its content URI on the user
 * provider authority with notify=true.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class EmoticonRecentTable {

    public static final String TABLE_NAME = "emoticon_recent";

    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT in TABLE_SQL, so SQLite assigns it when an insert
     * leaves it out and does not reuse the ids of deleted rows.
     */
    public static final String EMOTICON_ID = "e_id";

    // 是否是Gif
    public static final String EMOTICON_IS_GIF = "gif_shop";

    // 上次使用时间
    public static final String EMOTICON_LAST_USE_TIME = "last_use_time";

   // 表情包的token
    public static final String EMOTICON_PACKAGE_TOKEN = "package_token";

    // 表情大小
    public static final String EMOTICON_FILE_SIZE = "file_size";

    // 表情ID
    public static final String EMOTICON_FILE_ID = "file_id";
 
    // 表情对应的编码
    public static final String EMOTICON_SMILE_CODE = "smile_code";

    /**
     * last_use_time is INT64, which SQLite gives integer affinity. gif_shop and file_size are
     * INTEGER, while package_token, file_id and smile_code are TEXT.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + EMOTICON_ID + "  INTEGER PRIMARY KEY autoincrement,"
            + EMOTICON_IS_GIF + "  INTEGER,"
            + EMOTICON_LAST_USE_TIME + " INT64,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_FILE_SIZE + " INTEGER,"
            + EMOTICON_FILE_ID + " TEXT,"
            + EMOTICON_SMILE_CODE + " TEXT"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user"
            + "/" + TABLE_NAME + "?notify=true");
}
