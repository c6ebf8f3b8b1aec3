/*
 * Defines the enterprise address book table: its column names, node type codes and reserved IDs,
 * CREATE statements for a full local table and a smaller in-memory one, and a content URI for
 * each. The two cursor converters read columns by position, so each one depends on the column
 * order of its matching CREATE statement.
 */
package com.obvalin.enterprise.addin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class EnterprizeAddrbookTable {
    public static final String TABLE_NAME = "enterprize_addrbook";

    // ======================main key id===================================
    public static final String ID = "id";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String TYPE = "type";

    /**
     * Reserved IDs are 0 for the enterprise root, -1 for no department and -2 for invalid;
     * isValidID rejects only -2.
     */
    public static final long ENTERPRIZE_ROOT_ID = 0;
    public static final long NO_DEPART_ID = -1;
    public static final long INVALID_ID = -2;

    /**
     * Types 1 to 4 form the contiguous range that isValidType checks, so a new type outside that
     * range would fail the check.
     */
    public static final short TYPE_COMPANY = 1; // 公司
    public static final short TYPE_DEPT = 2; // 部门
    public static final short TYPE_EMPLOYEE = 3; // 员工
    public static final short TYPE_SPLITTER = 4;// splitter

    // ======================sub prop=====================================
    public static final String NAME = "name";
    public static final String PINYIN = "pinyin";

    public static final String EMAIL = "email";

    public static final String DUTY = "duty";

    public static final String PORTRAIT = "portrait"; // 头像url
    public static final String PARENT_ID = "parent_id";
    public static final String MOOD = "mood";
    public static final String ACTIVITY = "activity";

    // =====================DETAIL FIELD===================================
    public static final String EXPRESSION = "expression";
    public static final String GENDER = "gender";
    public static final String PINYINS = "pinyins";
    public static final String VERSION = "version";
    public static final String PINYIN_ORDER = "pinyin_o";
    /**
     * This column order sets the positions that cursorToContentValuesLocal reads: id is 0, type is
     * 8 and pinyin_o is 14.
     */
    public static final String TABLE_SQL_LOCAL = "CREATE TABLE IF NOT EXISTS "
            + EnterprizeAddrbookTable.TABLE_NAME + " (" + ID + " INT64,"
            + MOBILE_NUM + " VARCHAR(11)," + NAME + " VARCHAR," + PINYIN
            + " VARCHAR," + EMAIL + " VARCHAR," + DUTY + " VARCHAR," + PORTRAIT
            + " VARCHAR," + PARENT_ID + " INT64," + TYPE + " SMALLINT," + MOOD
            + " VARCHAR," + EXPRESSION + " VARCHAR," + GENDER + " VARCHAR,"
            + PINYINS + " VARCHAR," + VERSION + " INT64," + PINYIN_ORDER
            + " VARCHAR" + ");";

    /**
     * Leaves out email, duty, expression, gender and version and adds activity, so the positions
     * shift: parent_id is 5 and pinyin_o is 10 here.
     */
    public static final String TABLE_SQL_MEM = "CREATE TABLE IF NOT EXISTS "
            + EnterprizeAddrbookTable.TABLE_NAME + " (" + ID + " INT64,"
            + MOBILE_NUM + " VARCHAR(11)," + NAME + " VARCHAR," + PINYIN
            + " VARCHAR," + PORTRAIT + " VARCHAR," + PARENT_ID + " INT64,"
            + TYPE + " SMALLINT," + MOOD + " VARCHAR," + ACTIVITY + " SMALLINT,"
            + PINYINS + " VARCHAR," + PINYIN_ORDER + " VARCHAR" + ");";
    /**
     * Uses a different authority from MEM_CONTENT_URI, which points at DBMemProvider's in-memory
     * table.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://"
                    + "com.obvalin.teatalkavsdk.guagua.user" + "/"
                    + TABLE_NAME + "?notify=true");
    public static final Uri MEM_CONTENT_URI = Uri
            .parse("content://"
                    + DBMemProvider.AUTHORITY + "/"
                    + TABLE_NAME + "?notify=true");
    /**
     * Reads the cursor's current row and expects its columns in TABLE_SQL_LOCAL order. It copies
     * thirteen of the fifteen columns and skips pinyins and version at 12 and 13.
     */
    public static ContentValues cursorToContentValuesLocal(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put(ID, cursor.getLong(0));
        values.put(MOBILE_NUM, cursor.getString(1));
        values.put(NAME, cursor.getString(2));
        values.put(PINYIN, cursor.getString(3));
        values.put(EMAIL, cursor.getString(4));
        values.put(DUTY, cursor.getString(5));
        values.put(PORTRAIT, cursor.getString(6));
        values.put(PARENT_ID, cursor.getLong(7));
        values.put(TYPE, cursor.getShort(8));
        values.put(MOOD, cursor.getString(9));
        values.put(EXPRESSION, cursor.getString(10));
        values.put(GENDER, cursor.getString(11));
        values.put(PINYIN_ORDER, cursor.getString(14));

        return values;
    }

    /**
     * Expects columns in TABLE_SQL_MEM order and skips pinyin at 3 and pinyins at 9.
     */
    public static ContentValues cursorToContentValuesMem(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put(ID, cursor.getLong(0));
        values.put(MOBILE_NUM, cursor.getString(1));
        values.put(NAME, cursor.getString(2));
        values.put(PORTRAIT, cursor.getString(4));
        values.put(PARENT_ID, cursor.getLong(5));
        values.put(TYPE, cursor.getShort(6));
        values.put(MOOD, cursor.getString(7));
        values.put(ACTIVITY, cursor.getShort(8));
        values.put(PINYIN_ORDER, cursor.getString(10));

        return values;
    }
    public static boolean isValidType(short nType) {
        // The range is inclusive, so 3 passes while 0 and 5 fail.
        return nType >= TYPE_COMPANY && nType <= TYPE_SPLITTER;
    }

    public static boolean isValidID(long mID) {
        // Any value except -2 counts as valid, including the root ID 0 and -1 for no department.
        return mID != INVALID_ID;
    }
}
