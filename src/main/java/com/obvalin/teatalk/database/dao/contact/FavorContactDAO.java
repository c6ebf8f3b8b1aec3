/*
 * Reads and writes the favor-contact table through InnerProvider; each row holds a contact_key, an
 * optional phone_no and an integer sync_status. Every public method first checks
 * InnerProvider.local_query(). When that check is false, writers return without touching the table
 * and readers return an empty collection, except getAllContact, which asks the AIDL manager
 * instead. The sync_status values drive the flow: getListToUpload picks rows not at 1,
 * updateNeedToUpload moves rows at 2 to 1, deleteNeedToDel drops rows at 3, and the contact-key
 * reads skip rows at 3. The ContentResolver arguments are never used, since all access goes
 * through InnerProvider.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.contact.FavorContactTable;
import com.obvalin.teatalk.model.sync.FavorContact;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 管理话友圈话友列表的数据库操作
 * 
 */

public class FavorContactDAO {

    /**
     * Clear all data from table
     * 
     * @param resolver
     */
    public static void clear(ContentResolver resolver) {
        // Without local access the table is left as it is.
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F();
        // A null selection with null arguments deletes every row.
        InnerProvider.delete(getTableUri(), null, null);
    }

    /**
     * Insert friend record to table
     * 
     * @param resolver
     * @param md5
     * @param mobile
     * @param status
     */
    public static void insert(ContentResolver resolver, String md5, String mobile, int status) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F(md5 + " " + status);
        // mobile may be empty, in which case createContentValues leaves phone_no out of the row.
        final ContentValues contentValues = createContentValues(md5, mobile, status);
        InnerProvider.insert(getTableUri(), contentValues);
    }

    /**
     * Insert friend record to table
     * 
     * @param resolver
     * @param md5
     * @param status
     */
    public static void insert(ContentResolver resolver, String md5, int status) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F(md5 + " " + status);
        // Passes null for the phone, so the row is inserted with no phone_no value.
        final ContentValues contentValues = createContentValues(md5, null, status);
        InnerProvider.insert(getTableUri(), contentValues);
    }

    /**
     * 按联系人键分组获取同步状态不为3的电话号码
     * 
     * @return 联系人键到电话号码列表的Map
     */
    public static Map<String, List<String>> getAllGroupByContact(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return new HashMap<String, List<String>>();
        }
        Trace.F();
        Cursor cursor = null;
        final Map<String, List<String>> countryCodes = new HashMap<String, List<String>>();
        try {
            String selection = "sync_status!=3";
            // The projection order fixes the indexes used below: contact_key at 0 and phone_no at
            // 1. Sorting by contact_key groups the rows, but the HashMap does not keep that order.
            cursor = InnerProvider.query(getTableUri(), new String[] {"contact_key", "phone_no"}, selection, null, "contact_key");
            if (cursor != null) {
                String md5 = null;
                String mobile = null;
                List<String> mobiles = null;
                int md5Idx = 0;
                int mobileIdx = 1;
                // Rows (k1,p1), (k1,p2), (k2,p3) build {k1=[p1,p2], k2=[p3]}. A null phone_no is
                // added to its list as null.
                while (cursor.moveToNext()) {
                    md5 = cursor.getString(md5Idx);
                    mobile = cursor.getString(mobileIdx);
                    if (!countryCodes.containsKey(md5)) {
                        mobiles = new ArrayList<String>();
                        countryCodes.put(md5, mobiles);
                    } else {
                        mobiles = countryCodes.get(md5);
                    }
                    mobiles.add(mobile);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On any failure the cursor is closed and the rows read so far are still returned, so
            // a partial map looks the same to callers as a full one.
            if (cursor != null) {
                cursor.close();
            }
            return countryCodes;
        }
        return countryCodes;
    }

    /**
     * 获取所有同步状态不为3的联系人键（去重）
     * 
     * @return 联系人键列表
     */
    public static List<String> getAllContact(ContentResolver resolver) {
        // Outside local access the keys come from the AIDL manager instead of an empty list,
        // unlike the other readers here.
        if (!InnerProvider.local_query()) {
            //此处分离aidl进程
            return RCSAppContext.getInstance().getAidlManager().getAllContactFavorContactDAO();
        }
        Trace.F();
        Cursor cursor = null;
        final List<String> contacts = new ArrayList<String>();
        try {
            String selection = "sync_status!=3";
            cursor = InnerProvider.query(getTableUri(), new String[] {"contact_key"}, selection, null, null);
            if (cursor != null) {
                String md5 = null;
                int md5Idx = 0;
                while (cursor.moveToNext()) {
                    md5 = cursor.getString(md5Idx);
                    // Keeps first-seen order and drops repeats, so rows k1, k2, k1 give [k1, k2].
                    // Each contains check scans the whole list.
                    if (!contacts.contains(md5)) {
                        contacts.add(md5);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return contacts;
        }
        return contacts;
    }

    /**
     * Get all records with the given contact key
     * 
     * @param resolver
     * @param md5
     * @return Matching records
     */
    public static ArrayList<FavorContact> getAllList(ContentResolver resolver, String md5) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return new ArrayList<FavorContact>();
        }
        Trace.F(md5);
        final ArrayList<FavorContact> list = new ArrayList<FavorContact>();
        FavorContact con = null;
        Cursor cursor = null;
        // Fetches all columns so that packageContentValue can read its four fields by name.
        cursor = InnerProvider.query(getTableUri(), null, "contact_key=?", new String[] {md5},
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                con = packageContentValue(cursor);
                list.add(con);
            }
            cursor.close();
        }
        return list;
    }

    /** 获取需要上传至服务器的话友列表（同步状态不为1） **/
    public static ArrayList<FavorContact> getListToUpload(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return new ArrayList<FavorContact>();
        }
        Trace.F();
        final ArrayList<FavorContact> list = new ArrayList<FavorContact>();
        FavorContact con = null;
        Cursor cursor = null;
        // Returns every row whose sync_status is not 1, so rows at 2 and at 3 are both included.
        cursor = InnerProvider.query(getTableUri(), null, "sync_status!=1", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                con = packageContentValue(cursor);
                list.add(con);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Sets sync_status on the row whose _id matches; its other columns keep their values.
     */
    public static void update(ContentResolver resolver, int id, int status) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F(id + " " + status);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("sync_status", status);
        InnerProvider.update(getTableUri(), contentValues, "_id=?", new String[] {String.valueOf(id)});
    }

    public static void delete(ContentResolver resolver, int id) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F(id);
        InnerProvider.delete(getTableUri(), "_id=?", new String[] {String.valueOf(id)});
    }

    /**
     * Get all records at database
     * 
     * @param resolver
     * @return All records
     */
    public static LinkedList<FavorContact> getAllList(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return new LinkedList<FavorContact>();
        }
        Trace.F();
        final LinkedList<FavorContact> list = new LinkedList<FavorContact>();
        FavorContact con = null;
        Cursor cursor = null;
        // With no selection, every row is returned in whatever order the provider yields.
        cursor = InnerProvider.query(getTableUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                con = packageContentValue(cursor);
                list.add(con);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Always puts contact_key and sync_status, and puts phone_no only when mobile is non-empty. A
     * null or empty mobile leaves the column out rather than storing an empty string.
     */
    private static ContentValues createContentValues(String md5, String mobile, int status) {
        Trace.F(md5 + " " + mobile + " " + status);
        final ContentValues contentValues = new ContentValues();
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        contentValues.put("contact_key", md5);
        if (!TextUtils.isEmpty(mobile)) {
            contentValues.put("phone_no", mobile);
        }
        contentValues.put("sync_status", status);
        return contentValues;
    }

    /**
     * Reads columns by name, so the cursor must carry _id, contact_key, phone_no and sync_status.
     * The readers here pass a null projection to get all of them.
     */
    private static FavorContact packageContentValue(Cursor cursor) {
        final FavorContact con = new FavorContact();
        con.id = cursor.getInt(cursor.getColumnIndex("_id"));
        con.md5 = cursor.getString(cursor.getColumnIndex("contact_key"));
        con.mobile = cursor.getString(cursor.getColumnIndex("phone_no"));
        con.status = cursor.getInt(cursor.getColumnIndex("sync_status"));
        return con;
    }

    public static void deleteNeedToDel(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F();
        // Removes every row at sync_status 3, which are the rows the contact-key readers already
        // skip.
        final String sql = "sync_status=3";
        InnerProvider.delete(getTableUri(), sql, null);
    }

    /** 将所有同步状态为2的话友状态置为1 **/
    public static void updateNeedToUpload(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        Trace.F();
        // Only rows at 2 change; rows at any other status keep it.
        final ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        final String selection = "sync_status=2";
        InnerProvider.update(getTableUri(), values, selection, null);
    }

    private static Uri getTableUri() {
        return FavorContactTable.CONTENT_URI;
    }
}
