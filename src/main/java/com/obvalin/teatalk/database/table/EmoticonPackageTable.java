/*
 * Describes emoticon package rows. It holds the column names shared by two tables, emoticon_shop
 * and emoticon_my, three CREATE statements, and a content URI for each table. The shop URI uses
 * the common provider authority and the my URI uses the user authority.
 * TBL_MESSAGEBOX_CREATE_SQL_MY and TBL_MESSAGEBOX_CREATE_SQL_COLLECT both create emoticon_my, so
 * whichever runs first decides that table's layout. Since the three column lists match apart from
 * whitespace, either one gives the same table today.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

public class EmoticonPackageTable {

    /**
     * Used by TBL_MESSAGEBOX_CREATE_SQL_SHOP, and as the path of CONTENT_URI_SHOP.
     */
    public static final String TABLE_EMOTICON_PACKAGE_SHOP = "emoticon_shop";

    /**
     * The target of both TBL_MESSAGEBOX_CREATE_SQL_MY and TBL_MESSAGEBOX_CREATE_SQL_COLLECT, and
     * the path of CONTENT_URI_MY.
     */
    public static final String TABLE_EMOTICON_PACKAGE_MY = "emoticon_my";

    // 排序字段
    public static final String EMOTICON_PACKAGE_SEEQUENCE = "sequence";

    // 表情包版本
    public static final String EMOTICON_PACKAGE_VERSION = "version";

    // 版本下分进度
    public static final String EMOTICON_PACKAGE_PROGRESS = "progress";

    // 表情包状态
    public static final String EMOTICON_PACKAGE_STATUS = "status";

    // 支付类型
    public static final String EMOTICON_PACKAGE_PAY_TYPE = "payType";

    // 未读字段，用来判断表情包是否已经显示
    public static final String EMOTICON_PACKAGE_IS_NEW = "isNew";

    //表情包ID
    public static final String EMOTICON_PACKAGE_ID = "id";

    // 表情包大小
    public static final String EMOTICON_PACKAGE_SIZE = "size";

    // 表情包的价格
    public static final String EMOTICON_PACKAGE_PRICE = "price";

    // 描述下载进度
    public static final String EMOTICON_PACKAGE_DESC_PROGRESS = "descProgress";

    // 是否需要提交
    public static final String EMOTICON_PACKAGE_HAS_UPLOAD = "hasUpload";
    
    /**
     * Stored as TEXT in all three CREATE statements, next to the panel select and thumb path
     * columns.
     */
    public static final String EMOTICON_PACKAGE_PANEL_NORTH_PATH = "panelNorthPath";

    // 选项卡选中时的颜色及背景
    public static final String EMOTICON_PACKAGE_PANEL_SELECT_PATH = "panelSelectPath";

    // 表情包缩略图
    public static final String EMOTICON_PACKAGE_PANEL_THUMB_PATH = "panelThumbPath";
    
    // 表情包描述文件
    public static final String EMOTICON_PACKAGE_DESC_PATH = "descImgPath";
    
    // 本地下载顺序
    public static final String EMOTICON_PACKAGE_LOCAL_SEEQUENCE = "localSequence";
    
    // 是否已经排序
    public static final String EMOTICON_PACKAGE_IS_ORDERED = "isOrdered";
    
    // 表情包路径
    public static final String EMOTICON_PACKAGE_PATH = "path";
    
    // 进入表情包排序界面时使用该字段
    public static final String EMOTICON_PACKAGE_INDEX = "downloadIndex";
    
    // 分块大小
    public static final String EMOTICON_PACKAGE_BLOCKSIZE = "blocksize";
    
    // 表情包名称
    public static final String EMOTICON_PACKAGE_NAME = "name";
    
    // 表情包token
    public static final String EMOTICON_PACKAGE_TOKEN = "token";
    
    // 表情包描述
    public static final String EMOTICON_PACKAGE_DESCRIPTION = "description";
    
    // 表情包开发者
    public static final String EMOTICON_PACKAGE_DEVELOPERS = "developers";
    
    // 表情包缩略图路径
    public static final String EMOTICON_PACKAGE_THUMB_PATH = "thumbPath";
    
    // 表情包缩略图文件ID
    public static final String EMOTICON_THUMB_ID = "thumbid";
    
    // 表情包缩略图文件大小
    public static final String EMOTICON_THUMB_SIZE = "thumbsize";
    
    // 表情包描述图文件ID
    public static final String EMOTICON_DESC_IMAGE_ID = "descimageid";
    
    // 表情包描述图文件大小
    public static final String EMOTICON_DESC_IMAGE_SIZE = "descimagesize";

    /**
     * No primary key or unique constraint is declared, so the table itself lets two rows share an
     * id. INT64 gets integer affinity from its INT substring, and the doubled spaces before some
     * types do not matter to SQLite. payType and price are TEXT, so their values are kept as
     * strings, not numbers.
     */
    public static final String TBL_MESSAGEBOX_CREATE_SQL_MY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EMOTICON_PACKAGE_MY
            + " ("
            + EMOTICON_PACKAGE_SEEQUENCE + "  INT64,"
            + EMOTICON_PACKAGE_VERSION + " INT64,"
            + EMOTICON_PACKAGE_PROGRESS + "  INTEGER,"
            + EMOTICON_PACKAGE_STATUS + " INTEGER,"
            + EMOTICON_PACKAGE_PAY_TYPE + " TEXT,"
            + EMOTICON_PACKAGE_IS_NEW + " INTEGER,"
            + EMOTICON_PACKAGE_ID + " INT64,"
            + EMOTICON_PACKAGE_SIZE + " INT64, "
            + EMOTICON_PACKAGE_PRICE + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PROGRESS + " INTEGER,"
            + EMOTICON_PACKAGE_HAS_UPLOAD + " INTEGER,"
            + EMOTICON_PACKAGE_PANEL_NORTH_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_SELECT_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_THUMB_PATH + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PATH + " TEXT,"
            + EMOTICON_PACKAGE_LOCAL_SEEQUENCE + " INTEGER,"
            + EMOTICON_PACKAGE_IS_ORDERED + " INTEGER,"
            + EMOTICON_PACKAGE_PATH + " TEXT,"
            + EMOTICON_PACKAGE_INDEX + " INTEGER,"
            + EMOTICON_PACKAGE_BLOCKSIZE + " INTEGER,"
            + EMOTICON_PACKAGE_NAME + " TEXT,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_PACKAGE_DESCRIPTION + " TEXT,"
            + EMOTICON_PACKAGE_DEVELOPERS + " TEXT,"
            + EMOTICON_PACKAGE_THUMB_PATH + "  TEXT,"
            + EMOTICON_THUMB_ID + " TEXT,"
            + EMOTICON_THUMB_SIZE + " INTEGER,"
            + EMOTICON_DESC_IMAGE_ID + " TEXT,"
            + EMOTICON_DESC_IMAGE_SIZE + " INTEGER"
            + ");";
    
    /**
     * Same 29 columns with the same types as the my table, differing only in whitespace, so a
     * column that is added or retyped must change in all three statements. Each statement uses
     * CREATE TABLE IF NOT EXISTS, so editing one does not change a table that already exists on a
     * device.
     */
    public static final String TBL_MESSAGEBOX_CREATE_SQL_SHOP = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EMOTICON_PACKAGE_SHOP
            + " ("
            + EMOTICON_PACKAGE_SEEQUENCE + "  INT64,"
            + EMOTICON_PACKAGE_VERSION + " INT64,"
            + EMOTICON_PACKAGE_PROGRESS + "  INTEGER,"
            + EMOTICON_PACKAGE_STATUS + " INTEGER,"
            + EMOTICON_PACKAGE_PAY_TYPE + " TEXT,"
            + EMOTICON_PACKAGE_IS_NEW + " INTEGER,"
            + EMOTICON_PACKAGE_ID + " INT64,"
            + EMOTICON_PACKAGE_SIZE + " INT64, "
            + EMOTICON_PACKAGE_PRICE + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PROGRESS + " INTEGER,"
            + EMOTICON_PACKAGE_HAS_UPLOAD + " INTEGER,"
            + EMOTICON_PACKAGE_PANEL_NORTH_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_SELECT_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_THUMB_PATH + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PATH + " TEXT,"
            + EMOTICON_PACKAGE_LOCAL_SEEQUENCE + " INTEGER,"
            + EMOTICON_PACKAGE_IS_ORDERED + " INTEGER,"
            + EMOTICON_PACKAGE_PATH + " TEXT,"
            + EMOTICON_PACKAGE_INDEX + " INTEGER,"
            + EMOTICON_PACKAGE_BLOCKSIZE + " INTEGER,"
            + EMOTICON_PACKAGE_NAME + " TEXT,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_PACKAGE_DESCRIPTION + " TEXT,"
            + EMOTICON_PACKAGE_DEVELOPERS + "  TEXT,"
            + EMOTICON_PACKAGE_THUMB_PATH + " TEXT,"
            + EMOTICON_THUMB_ID + " TEXT,"
            + EMOTICON_THUMB_SIZE + " INTEGER,"
            + EMOTICON_DESC_IMAGE_ID + " TEXT,"
            + EMOTICON_DESC_IMAGE_SIZE + " INTEGER"
            + ");";
    
    // 目前下载队列和已下载是同一张表，此处单独抽取一份
    public static final String TBL_MESSAGEBOX_CREATE_SQL_COLLECT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EMOTICON_PACKAGE_MY
            + " ("
            + EMOTICON_PACKAGE_SEEQUENCE + "  INT64,"
            + EMOTICON_PACKAGE_VERSION + " INT64,"
            + EMOTICON_PACKAGE_PROGRESS + "  INTEGER,"
            + EMOTICON_PACKAGE_STATUS + " INTEGER,"
            + EMOTICON_PACKAGE_PAY_TYPE + " TEXT,"
            + EMOTICON_PACKAGE_IS_NEW + " INTEGER,"
            + EMOTICON_PACKAGE_ID + " INT64,"
            + EMOTICON_PACKAGE_SIZE + " INT64, "
            + EMOTICON_PACKAGE_PRICE + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PROGRESS + " INTEGER,"
            + EMOTICON_PACKAGE_HAS_UPLOAD + " INTEGER,"
            + EMOTICON_PACKAGE_PANEL_NORTH_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_SELECT_PATH + " TEXT,"
            + EMOTICON_PACKAGE_PANEL_THUMB_PATH + " TEXT,"
            + EMOTICON_PACKAGE_DESC_PATH + " TEXT,"
            + EMOTICON_PACKAGE_LOCAL_SEEQUENCE + " INTEGER,"
            + EMOTICON_PACKAGE_IS_ORDERED + " INTEGER,"
            + EMOTICON_PACKAGE_PATH + " TEXT,"
            + EMOTICON_PACKAGE_INDEX + " INTEGER,"
            + EMOTICON_PACKAGE_BLOCKSIZE + " INTEGER,"
            + EMOTICON_PACKAGE_NAME + " TEXT,"
            + EMOTICON_PACKAGE_TOKEN + " TEXT,"
            + EMOTICON_PACKAGE_DESCRIPTION + " TEXT,"
            + EMOTICON_PACKAGE_DEVELOPERS + " TEXT,"
            + EMOTICON_PACKAGE_THUMB_PATH + "  TEXT,"
            + EMOTICON_THUMB_ID + " TEXT,"
            + EMOTICON_THUMB_SIZE + " INTEGER,"
            + EMOTICON_DESC_IMAGE_ID + " TEXT,"
            + EMOTICON_DESC_IMAGE_SIZE + " INTEGER"
            + ");";

    /**
     * Unlike CONTENT_URI in EmoticonTable and EmoticonRecentTable, neither CONTENT_URI_SHOP nor
     * CONTENT_URI_MY carries a notify=true query parameter.
     */
    public static final Uri CONTENT_URI_SHOP = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common"
        + "/" + TABLE_EMOTICON_PACKAGE_SHOP);

    /**
     * Uses the user authority while the shop URI uses the common one, so the two tables are
     * reached through different authorities.
     */
    public static final Uri CONTENT_URI_MY = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user"
        + "/" + TABLE_EMOTICON_PACKAGE_MY);
}
