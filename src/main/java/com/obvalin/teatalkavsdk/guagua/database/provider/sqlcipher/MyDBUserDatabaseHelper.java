/*
 * Creates and migrates the tables of an SQLCipher database: the contents suggest it is a per-user
 * store for sessions, groups, contacts, emoticons, social posts and call logs. The base
 * SQLiteOpenHelper calls onCreate for a brand-new database and onUpgrade when the stored version
 * is below the one passed to the constructor. onCreate issues a fixed list of CREATE TABLE IF NOT
 * EXISTS statements. onUpgrade uses checkColumnExists to add columns that older schemas lack, and
 * adds one table for databases at version 5 or below. checkColumnExists answers by searching the
 * CREATE text stored in sqlite_master, not by reading table metadata.
 */
package com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher;

import android.content.Context;

import com.obvalin.enterprise.addin.log.Trace;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted database through the SQLCipher helper; the schema below is the only state
 * this class owns.
 */
public class MyDBUserDatabaseHelper extends SQLiteOpenHelper {

    public static final String CREATE_TABLE = "create table Book(name text, pages integer)";

    /**
     * Passes straight to the base helper with no hook, so nothing runs around keying the database.
     */
    public MyDBUserDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The hook lets a caller run statements before and after SQLCipher applies the key, for
     * example to set cipher parameters when opening a database written with other settings.
     */
    public MyDBUserDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook) {
        super(context, name, factory, version, hook);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has some of
     * these tables only adds the missing ones. Columns such as group_intro, public_intro,
     * is_from_server and topic_latitude/longitude are already in these definitions, so on a fresh
     * database the column checks in onUpgrade all find their column and add nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Trace.T2();
        db.execSQL("CREATE TABLE  IF NOT EXISTS settings (setting_key TEXT PRIMARY KEY,setting_value TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_queue (task_id TEXT,"
                + "task_type INTEGER,task_content BLOB );");
        // is_show defaults to 1 and max_version to 0, so inserts that omit them get visible,
        // unversioned rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS session (session_id TEXT PRIMARY KEY,"
                + "peerid INT64,mobile_number TEXT,session_type INTEGER,name TEXT,user_ids TEXT,is_top INTEGER,is_show INTEGER DEFAULT 1 ,max_version INT64 DEFAULT 0);");
        // emoticon and emoticon_collect below share the same column list; e_id is assigned by
        // autoincrement, so ids are not reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS emoticon (e_id  INTEGER PRIMARY KEY autoincrement,width  INTEGER,height INTEGER,local  INTEGER,status  INTEGER," +
                "package_id INT64,package_token TEXT,file_size INTEGER,icon_size INTEGER,path TEXT,icon_path TEXT,file_id TEXT,icon_id TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS emoticon_collect (e_id  INTEGER PRIMARY KEY autoincrement,width  INTEGER,height INTEGER,local  INTEGER,status  INTEGER," +
                "package_id INT64,package_token TEXT,file_size INTEGER,icon_size INTEGER,path TEXT,icon_path TEXT,file_id TEXT,icon_id TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS emoticon_recent (e_id  INTEGER PRIMARY KEY autoincrement,gif_shop  INTEGER,last_use_time INT64," +
                "package_token TEXT,file_size INTEGER,file_id TEXT,smile_code TEXT);");
        // Same column list as emoticon_shop in MyDatabaseHelper; changing one shape without the
        // other makes the two tables differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS emoticon_my (sequence  INT64,version INT64,progress  INTEGER,status INTEGER,payType TEXT," +
                "isNew INTEGER,id INT64,size INT64, price TEXT,descProgress INTEGER,hasUpload INTEGER,panelNorthPath TEXT,panelSelectPath TEXT,panelThumbPath TEXT," +
                "descImgPath TEXT,localSequence INTEGER,isOrdered INTEGER,path TEXT,downloadIndex INTEGER,blocksize INTEGER,name TEXT,token TEXT,description TEXT,developers TEXT," +
                "thumbPath  TEXT,thumbid TEXT,thumbsize INTEGER,descimageid TEXT,descimagesize INTEGER);");
        //group_mapping
        db.execSQL("CREATE TABLE IF NOT EXISTS group_mapping (group_id INT64,user_id INT64, PRIMARY KEY(group_id, user_id));");
        //RCSGroup
        db.execSQL("CREATE TABLE IF NOT EXISTS RCSGroup (group_id INT64 PRIMARY KEY,group_name TEXT,group_max_count INTEGER,group_version INT64,group_creator_id INT64,group_message_type INTEGER,group_is_top INTEGER,group_intro TEXT);");

        // tag
        db.execSQL("CREATE TABLE IF NOT EXISTS tag_mapping (tag_id INT64,user_id INT64, PRIMARY KEY(tag_id, user_id));");
        // The tag_mapping table above uses a composite key, so a given tag and user pair can be
        // stored only once. RCSTag is keyed by tag_id alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS RCSTag (tag_id INT64 PRIMARY KEY,tag_name TEXT,tag_code TEXT);");

        //企业
        db.execSQL("CREATE TABLE IF NOT EXISTS organize_mapping (group_id INT64,user_id INT64);");
        // Unlike group_mapping and tag_mapping, organize_mapping above has no primary key, so the
        // same group and user pair can be inserted more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS Organize (group_id INT64 PRIMARY KEY,group_name TEXT,group_max_count INTEGER,group_version INT64,group_creator_id INT64,group_message_type INTEGER,group_is_top INTEGER,group_admin INT64,group_portraitid TEXT,group_proclamation TEXT,group_introduction TEXT);");
        // notify_id is generated by AUTOINCREMENT; callers insert without it and read it back.
        db.execSQL("CREATE TABLE IF NOT EXISTS OrganizeNotify (notify_id INTEGER PRIMARY KEY AUTOINCREMENT,notify_type INTEGER,notify_is_read INTEGER,group_id INT64,from_user_id INT64,notify_version INT64,from_user_name TEXT,group_name TEXT,approve_user_id INT64);");
        // The message itself is stored as an opaque BLOB keyed by msg_id; the column named key is
        // an ordinary INT64 column here.
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_msg(msg_id TEXT PRIMARY KEY,key INT64,insert_time INT64,message_value BLOB,sync_server INTEGER);");
        //sessiontheme
        db.execSQL("CREATE TABLE IF NOT EXISTS session_theme (id  INTEGER PRIMARY KEY autoincrement,theme_id INT64,user_id INT64,token TEXT,"
                + "name TEXT,status INTEGER,is_inner INTEGER,theme_path TEXT,icon_path TEXT,md5 TEXT);");
        //session
        db.execSQL("CREATE TABLE IF NOT EXISTS session_info (peer_id INT64,unread_count INTEGER,max_sequence INT64,status INTEGER);");
        // session_info has no key, so several rows per peer_id are possible, while
        // session_settings allows one row per peer_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS session_settings (peer_id INT64 PRIMARY KEY,is_top INTEGER);");

        // call log
        db.execSQL("CREATE TABLE IF NOT EXISTS calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT,number TEXT,date LONG,duration INTEGER,type INTEGER,countryiso TEXT,voicemail_uri TEXT,"
                + "geocoded_location TEXT,name TEXT,numbertype TEXT,numberlabel TEXT,lookup_uri TEXT,matched_number TEXT,normalized_number TEXT,photo_id LONG,"
                + "formatted_number TEXT,is_read INTEGER,base_call_type INTEGER DEFAULT 0,user_id TEXT,fetion_id TEXT);");
        //sys_contacts_backup
        db.execSQL("CREATE TABLE IF NOT EXISTS sys_contacts_backup (contact_id INT64,sys_key TEXT);");
        // The sys_contacts_backup table above has no key; cloud_contacts rows get an autoincrement
        // _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS cloud_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,cloud_key TEXT,contact_data BLOB,contact_status INTEGER);");
        //new_contact
        db.execSQL("CREATE TABLE IF NOT EXISTS rcs_contact (contact_id INT64 DEFAULT -1 ,mobile_num TEXT,"
                + "phone_book_name TEXT,phone_book_pinyin TEXT,user_id INT64,rcs_name TEXT,rcs_pinyin TEXT,"
                + "rcs_data BLOB,rcs_avatar TEXT,phone_book_data BLOB,active_status INTEGER,is_black INTEGER);");
        //favor_contacts
        db.execSQL("CREATE TABLE IF NOT EXISTS favor_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_key TEXT,phone_no TEXT, sync_status INTEGER );");
        //social_contact
        db.execSQL("CREATE TABLE IF NOT EXISTS social_contact (user_id  INT64 PRIMARY KEY,user_cover  BLOB,user_remarkname TEXT);");
        // social_comment and social_comment_notify share one column list. onUpgrade recreates
        // social_comment_notify from its own copy of that text, so both copies must be kept in
        // step.
        db.execSQL("CREATE TABLE IF NOT EXISTS social_comment (comment_id  INT64 PRIMARY KEY,comment_type  INTEGER,from_id  INT64,to_id  INT64,topic_id  INT64,comment_time  INT64,comment_content TEXT,is_read INTEGER,is_delete INTEGER,is_from_server INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS social_comment_notify (comment_id  INT64 PRIMARY KEY,comment_type  INTEGER,from_id  INT64,to_id  INT64,topic_id  INT64,comment_time  INT64,comment_content TEXT,is_read INTEGER,is_delete INTEGER,is_from_server INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS social_topic (topic_id  INT64 PRIMARY KEY,topic_version  INT64);");
        db.execSQL("CREATE TABLE IF NOT EXISTS social_user_topic (topic_id  INT64,user_id INT64,topic_version  INT64, PRIMARY KEY(topic_id,user_id));");
        // Latitude and longitude are declared DOUBLE, which SQLite stores with REAL affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS social_topic_info (topic_msg_id TEXT,topic_id INT64,user_id  INT64,topic_content  TEXT,topic_time  INT64,topic_version  INT64,topic_location  TEXT,topic_latitude DOUBLE,topic_longitude DOUBLE,topic_blob  BLOB,topic_stats  INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS social_contact_notify (message_id TEXT,from_id INT64,notify_type INTEGER,notify_status INTEGER,notify_datetime INT64,rcs_name TEXT,notify_read INTEGER);");
        //notify_contacts
        db.execSQL("CREATE TABLE IF NOT EXISTS notify_contacts (item_id INTEGER PRIMARY KEY AUTOINCREMENT,phone_number TEXT,user_id INT64,view_state INTEGER,time TEXT);");
        // phonenumber_map has no key, so a number can map to several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS phonenumber_map (phone_number TEXT,user_id INT64,active_status INTEGER);");

        // phone_version
        db.execSQL("CREATE TABLE IF NOT EXISTS phone_version (phone_number TEXT,contact_id INT64 ,contact_version INT64);");
        // phonebook_mapping links a contact_id to an md5_key string with no uniqueness rule.
        db.execSQL("CREATE TABLE IF NOT EXISTS phonebook_mapping (contact_id INT64,md5_key TEXT);");
        // 企业通讯录
        db.execSQL("CREATE TABLE IF NOT EXISTS enterprize_addrbook (id INT64,mobile_num VARCHAR(11),name VARCHAR,pinyin VARCHAR,email VARCHAR,duty VARCHAR,portrait VARCHAR,parent_id INT64,type SMALLINT,mood VARCHAR,expression VARCHAR,gender VARCHAR,pinyins VARCHAR,version INT64,pinyin_o VARCHAR);");
        //公众账号
        db.execSQL("CREATE TABLE IF NOT EXISTS PublicTable (public_id INT64 PRIMARY KEY,public_name TEXT,public_portrait_id TEXT,public_description TEXT,public_isreveive_message INT64,public_is_attentive INT64,public_menu_content BLOB,public_intro TEXT);");
        //邀请社区数据
        db.execSQL("CREATE TABLE IF NOT EXISTS social_invite (invite_id INT64 PRIMARY KEY,send_datetime INT64, invite_state INTEGER);");
    }

    /**
     * Each column check runs on every upgrade, whatever oldVersion is, so applying it again to an
     * already-upgraded database adds nothing. This method does not call onCreate, so a table added
     * to onCreate appears on an upgraded database only if it is also created here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // For a database whose RCSGroup was created before group_intro existed, the check returns
        // false and the ALTER adds the column with NULL for existing rows.
        if (!checkColumnExists(db, "RCSGroup", "group_intro")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE RCSGroup ADD group_intro TEXT;");
        }
        // Same pattern for PublicTable: the column is added only when no match is found in its
        // stored CREATE text.
        if (!checkColumnExists(db, "PublicTable", "public_intro")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE PublicTable ADD public_intro TEXT;");

        }
        // is_from_server is added to social_comment only; social_comment_notify gets it from its
        // full CREATE statement below.
        if (!checkColumnExists(db, "social_comment", "is_from_server")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE social_comment ADD is_from_server INTEGER;");

        }
        // Latitude and longitude are checked separately, so a database that already has one of
        // them gains only the other.
        if (!checkColumnExists(db, "social_topic_info", "topic_latitude")) {
            /*如果不存在，则增加新字段*/
            db.execSQL("ALTER TABLE social_topic_info ADD topic_latitude DOUBLE;");
        }
        if (!checkColumnExists(db, "social_topic_info", "topic_longitude")) {
            //如果不存在，则增加新字段
            db.execSQL("ALTER TABLE social_topic_info ADD topic_longitude DOUBLE;");
        }
        // For example, an upgrade from version 5 creates social_comment_notify, and one from
        // version 6 skips this block. IF NOT EXISTS keeps the statement harmless if the table is
        // already there.
        if (oldVersion <= 5) {/*从版本5及以下升级时补建表*/
            Trace.T("add " + newVersion);
            // Must stay identical to the definition in onCreate, or upgraded and fresh databases
            // end up with different columns.
            String sql = "CREATE TABLE IF NOT EXISTS social_comment_notify (comment_id  INT64 PRIMARY KEY,comment_type  INTEGER,from_id  INT64,to_id  INT64,topic_id  INT64,comment_time  INT64,comment_content TEXT,is_read INTEGER,is_delete INTEGER,is_from_server INTEGER);";
            db.execSQL(sql);
        }
    }

    /**
     * 检查指定的表是否存在指定的列
     *
     * @param db
     * @param table
     * @param columnName
     * @return
     */
    private boolean checkColumnExists(SQLiteDatabase db, String table, String columnName) {
        // Stays false when the query throws, so callers treat a failed probe the same as a missing
        // column.
        boolean result = false;
        Cursor cursor = null;

        try {
            // For columnName "group_intro" the pattern is "%group_intro%", which matches that text
            // anywhere in the stored CREATE statement. SQLite LIKE ignores case for ASCII letters.
            String keyword = "%" + columnName + "%";
            // 查询sqlite_master是否存在指定表的指定列
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] {
                            table, keyword
                    }
            );

            // moveToFirst succeeds only if sqlite_master has a row named after the table whose SQL
            // contains the text. A missing table yields no row, so the result is false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // The error is only printed; the method still returns through finally with result
            // unchanged.
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
