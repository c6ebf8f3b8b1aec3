/*
 * Names the active_region table's columns, its CREATE statement, and two content URIs on the
 * common provider authority: one for the table and one for Sqlite_master.
 */
package com.obvalin.teatalk.database.table;

import android.net.Uri;

/**
 * 数据库表结构
 */
public class ActiveRegionsTable {

    public static final String TABLE_NAME = "active_region";
	public static final String REGION_ABBR = "region_abbr";
	public static final String REGION_NAME = "region_name";
	public static final String REGION_NAME_ENGLISH = "region_name_english";
	public static final String REGION_DIAL_PREFIX = "region_dial_prefix";
	public static final String REGION_ISENABLED = "region_isenabled";
	
    /**
     * No primary key is declared, so nothing at the SQL level stops two rows from sharing a
     * region_abbr. region_isenabled is the only INTEGER column.
     */
    public static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + REGION_ABBR + " TEXT,"
            + REGION_NAME + " TEXT ,"
            + REGION_NAME_ENGLISH + " TEXT ,"
            + REGION_DIAL_PREFIX + " TEXT,"
            + REGION_ISENABLED + " INTEGER );";
    
    public static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/active_region?notify=true");
    
    public static final Uri MASTER_CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.common/Sqlite_master?notify=true");
}
