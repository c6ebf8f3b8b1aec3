/*
 * Names the buried_point table's columns, its CREATE statement, and its content URI on the common
 * provider authority.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

/**
 * 数据库表结构
 */
public class BuriedPointTable {

    public static final String TABLE_NAME = "buried_point";

    public static final String MOBILE_NUMBER = "mobile_number";

    public static final String MODULE_ID = "module_id";

    public static final String SUBMODULE_ID = "submodule_id";

    /**
     * Changing this string would not rename the column in a table that already exists, because
     * TABLE_SQL only creates the table when it is missing.
     */
    public static final String FUCTION_ID = "fuction_id";

    public static final String SYSTEM_ID = "system_id";

    public static final String POINT_VALUE = "point_value";

    public static final String CREATE_TIME = "create_time";

    public static final String POINT_TYPE = "point_type";

    public static final String USER_ID = "user_id";

    public static final String OTHER = "other";

    /**
     * SQLite gives INT64 and INT integer affinity because the type names contain INT. No primary
     * key is declared, so duplicate rows are allowed.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + MOBILE_NUMBER + " TEXT,"
            + MODULE_ID + " INT64,"
            + SUBMODULE_ID + " INT64,"
            + FUCTION_ID + " INT64,"
            + SYSTEM_ID + " INT64,"
            + POINT_VALUE + " INT64,"
            + CREATE_TIME + " INT64,"
            + POINT_TYPE + " INT,"
            + USER_ID + " INT64,"
            + OTHER + " TEXT);";

    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/buried_point?notify=true");


}
