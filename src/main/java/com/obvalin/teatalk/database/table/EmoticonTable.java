/*
 * Defines two tables with the same thirteen columns, emoticon and emoticon_collect. Each has its
 * own CREATE statement and a content URI on the user provider authority with notify=true. Both
 * statements are built from the same column name constants, so rows of either table are read and
 * written with those names.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class EmoticonTable {

    public static final String TABLE_NAME = "emoticon";

    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT in both tables, so each table numbers its own rows. An
     * e_id from one table says nothing about a row in the other.
     */
    public static final String EMOTICON_ID = "e_id";

    // 表情包宽度
    public static final String EMOTICON_WIDTH = "width";

    // 表情包高度
    public static final String EMOTICON_HEIGHT = "height";

    // 是否是NRC本地资源
    public static final String EMOTICON_IS_LOCAL = "local";

    // 表示该表情是否已经删除或被隐藏
    public static final String EMOTICON_STATUS = "status";

    // 表情包ID
    public static final String EMOTICON_PACKAGE_ID = "package_id";

    // 表情包的token
    public static final String EMOTICON_PACKAGE_TOKEN = "package_token";

    // 表情大小
    public static final String EMOTICON_FILE_SIZE = "file_size";

    // 表情大小 - 缩略图不传这个字段，prefetch会用到
    public static final String EMOTICON_ICON_SIZE = "icon_size";

    // 表情本地保存路径
    public static final String EMOTICON_PATH = "path";

    // 表情缩略图本地保存路径
    public static final String EMOTICON_ICON_PATH = "icon_path";

    // 表情ID
    public static final String EMOTICON_FILE_ID = "file_id";

    // 表情缩略图ID
    public static final String EMOTICON_ICON_ID = "icon_id";

    /**
     * COLLECT_TABLE_SQL repeats this column list instead of sharing it, so a column change must be
     * made in both strings to keep the tables alike. Because of IF NOT EXISTS, edits here do not
     * alter a table that already exists.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + EMOTICON_ID + "  INTEGER PRIMARY KEY autoincrement,"
            + EMOTICON_WIDTH + "  INTEGER,"
            + EMOTICON_HEIGHT + " INTEGER,"
            + EMOTICON_IS_LOCAL + "  INTEGER,"
            + EMOTICON_STATUS + "  INTEGER,"
            + EMOTICON_PACKAGE_ID + " INT64,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_FILE_SIZE + " INTEGER,"
            + EMOTICON_ICON_SIZE + " INTEGER,"
            + EMOTICON_PATH + " TEXT,"
            + EMOTICON_ICON_PATH + " TEXT,"
            + EMOTICON_FILE_ID + " TEXT,"
            + EMOTICON_ICON_ID + " TEXT"
            + ");";

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user" + "/" + TABLE_NAME + "?notify=true");

    // 收藏表情表
    public static final String COLLECT_TABLE_NAME = "emoticon_collect";

    public static final String COLLECT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + COLLECT_TABLE_NAME + " ("
            + EMOTICON_ID + "  INTEGER PRIMARY KEY autoincrement,"
            + EMOTICON_WIDTH + "  INTEGER,"
            + EMOTICON_HEIGHT + " INTEGER,"
            + EMOTICON_IS_LOCAL + "  INTEGER,"
            + EMOTICON_STATUS + "  INTEGER,"
            + EMOTICON_PACKAGE_ID + " INT64,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_FILE_SIZE + " INTEGER,"
            + EMOTICON_ICON_SIZE + " INTEGER,"
            + EMOTICON_PATH + " TEXT,"
            + EMOTICON_ICON_PATH + " TEXT,"
            + EMOTICON_FILE_ID + " TEXT,"
            + EMOTICON_ICON_ID + " TEXT"
            + ");";

    /**
     * Same authority and notify=true query as CONTENT_URI, differing only in the emoticon_collect
     * path.
     */
    public static final Uri COLLECT_URI =
            Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user" + "/" + COLLECT_TABLE_NAME + "?notify=true");
}
