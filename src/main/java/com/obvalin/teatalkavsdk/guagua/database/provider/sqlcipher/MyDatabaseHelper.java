/*
 * Creates and upgrades the tables of a second SQLCipher database holding account records,
 * key/value settings, an avatar index, an emoticon shop list and region dialing data. onUpgrade
 * first runs onCreate again so that every table exists, then adds any activeuser column that
 * checkColumnExists cannot find in the stored CREATE text. Version numbers are never examined, so
 * every upgrade repeats the full set of checks.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher;

import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Schema helper for a database separate from the one built by MyDBUserDatabaseHelper; the two
 * share only the settings table shape.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static final String CREATE_TABLE = "create table Book(name text, pages integer)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The hook variant lets the caller run statements around SQLCipher's keying step when the
     * database is opened.
     */
    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook) {
        super(context, name, factory, version, hook);
    }

    /**
     * Each table uses IF NOT EXISTS, which is what lets onUpgrade call this method on a populated
     * database without errors.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // activeuser has no primary key, and its full column list here matches every column
        // onUpgrade checks, so a freshly created table needs no ALTERs.
        db.execSQL("CREATE TABLE IF NOT EXISTS activeuser (user_id INT64,pwd_str TEXT,mobile_num TEXT,"
                + "pwd TEXT,token TEXT,user_name TEXT,status INTEGER," +
                "ext_system_id TEXT,realname TEXT,extsysemail TEXT,acount TEXT,usertype TEXT,userlevel INT64,usernum TEXT,remark TEXT," +
                "cardtypr TEXT,cardnum TEXT,address TEXT,label TEXT,ext_01 TEXT,ext_02 TEXT,ext_03 TEXT,ext_04 TEXT,ext_05 TEXT," +
                "company TEXT,department_info TEXT,position TEXT,geog_posinfo TEXT,phone_number TEXT,mood TEXT);");
        db.execSQL("CREATE TABLE  IF NOT EXISTS settings (setting_key TEXT PRIMARY KEY,setting_value TEXT);");
        // avatar_index has the same key/value shape as settings, with setting_key unique.
        db.execSQL("CREATE TABLE  IF NOT EXISTS avatar_index (setting_key TEXT PRIMARY KEY,setting_value TEXT);");

        // Same column list as emoticon_my in MyDBUserDatabaseHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS emoticon_shop (sequence  INT64,version INT64,progress  INTEGER,status INTEGER,payType TEXT,"
                + "isNew INTEGER,id INT64,size INT64, price TEXT,descProgress INTEGER,hasUpload INTEGER,panelNorthPath TEXT,panelSelectPath TEXT,panelThumbPath TEXT,"
                + "descImgPath TEXT,localSequence INTEGER,isOrdered INTEGER,path TEXT,downloadIndex INTEGER,blocksize INTEGER,name TEXT,token TEXT,description TEXT,developers  TEXT,"
                + "thumbPath TEXT,thumbid TEXT,thumbsize INTEGER,descimageid TEXT,descimagesize INTEGER);");

        //添加 active_region表
        db.execSQL("CREATE TABLE IF NOT EXISTS active_region (region_abbr TEXT,region_name TEXT ,region_name_english TEXT ,region_dial_prefix TEXT,region_isenabled INTEGER );");
    }

    /**
     * Ignores oldVersion and newVersion; each step checks current state, so the whole method is
     * safe to repeat.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creating missing tables first means activeuser exists before the ALTERs. A table created
        // here already has every column, so the checks that follow all find a match.
        onCreate(db);

        //activeuser
        if (!checkColumnExists(db, "activeuser", "ext_system_id")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_system_id TEXT;");
        }
        // Each column is checked and added on its own, so a table missing only some columns gains
        // just those.
        if (!checkColumnExists(db, "activeuser", "realname")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD realname TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "extsysemail")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD extsysemail TEXT;");
        }
       
        if (!checkColumnExists(db, "activeuser", "acount")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD acount TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "usertype")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD usertype TEXT;");
        }
        // userlevel is added as INT64, the same type onCreate declares, so fresh and upgraded
        // tables agree.
        if (!checkColumnExists(db, "activeuser", "userlevel")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD userlevel INT64;");
        }
        if (!checkColumnExists(db, "activeuser", "usernum")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD usernum TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "remark")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD remark TEXT;");
        }
        // The name in the check, the ALTER and onCreate must be spelled identically, or the check
        // misses and the ALTER is attempted on every upgrade.
        if (!checkColumnExists(db, "activeuser", "cardtypr")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD cardtypr TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "cardnum")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD cardnum TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "address")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD address TEXT;");
        }
       
        if (!checkColumnExists(db, "activeuser", "label")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD label TEXT;");
        }
        // For ext_01 the probe pattern becomes "%ext_01%", matched against activeuser's stored
        // CREATE text.
        if (!checkColumnExists(db, "activeuser", "ext_01")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_01 TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "ext_02")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_02 TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "ext_03")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_03 TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "ext_04")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_04 TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "ext_05")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD ext_05 TEXT;");
        }
        

        // company, department_info and position are checked in the same order as they appear in
        // onCreate.
        if (!checkColumnExists(db, "activeuser", "company")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD company TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "department_info")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD department_info TEXT;");
        }

        if (!checkColumnExists(db, "activeuser", "position")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD position TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "geog_posinfo")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD geog_posinfo TEXT;");
        }
        // Added as TEXT, matching the onCreate declaration.
        if (!checkColumnExists(db, "activeuser", "phone_number")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD phone_number TEXT;");
        }
        if (!checkColumnExists(db, "activeuser", "mood")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE activeuser ADD mood TEXT;");
        }
    }

    /**
     * 检查指定的表是否存在指定的列
     * @param db
     * @param table
     * @param columnName
     * @return
     */
    private boolean checkColumnExists(SQLiteDatabase db, String table, String columnName) {
        // Stays false if rawQuery throws, so the caller goes on to attempt the ALTER.
        boolean result = false;
        Cursor cursor = null;

        try {
            // Wrapping the name in % makes LIKE match it anywhere in the CREATE statement text.
            String keyword = "%" + columnName + "%";
            // 查询sqlite_master是否存在指定表的指定列
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[] {
                            table, keyword
                    });

            // True only when sqlite_master holds a row for this table whose SQL contains the
            // pattern. No row, including for a missing table, gives false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Releases the cursor whether the query succeeded or threw.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
