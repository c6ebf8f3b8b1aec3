/*
 * Maintains the sys-contact copy table, which pairs a device contact_id with a cloud sys_key,
 * through InnerProvider at TABLE_NAME. Lookups work in both directions, getCountHash counts device
 * contacts per key, and insertOrUpdate relies on update reporting whether any row matched. The
 * bulk inserts fill either both columns or sys_key alone. Every method first checks
 * InnerProvider.local_query(); without it, readers return null or -1 and writers do nothing.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.table.contact.SysContactCopyTable;
import com.obvalin.teatalk.model.sync.CloudContactMapData;
import com.obvalin.teatalk.model.sync.SysContact;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysContactCopyDAO {
    /**
     * Holds the table's content URI, which every call here passes to InnerProvider.
     */
    public final static Uri TABLE_NAME = SysContactCopyTable.CONTENT_URI;

    public static void clear(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // A null selection deletes every mapping row.
        InnerProvider.delete(TABLE_NAME, null, null);
    }

    /**
     * 更新联系人和云端联系人的对应关系
     * 
     * @param resolver
     * @param contactId
     * @param cloudId
     * @return 更新到记录时返回true
     */
    public static boolean update(ContentResolver resolver, long contactId, String cloudId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return false;
        }
        ContentValues values = packageContentValues(contactId, cloudId);
        // Rewrites both columns of each row with this contact_id. The returned row count tells
        // insertOrUpdate whether it still needs to insert.
        int count = InnerProvider.update(TABLE_NAME, values, "contact_id=?",
                new String[] {String.valueOf(contactId)});
        return (count > 0);
    }

    /**
     * 删除云端联系人和终端联系人的映射关系
     * 
     * @param resolver
     * @param cloudId
     */
    public static void deleteByCloudId(ContentResolver resolver, String cloudId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        InnerProvider.delete(TABLE_NAME, "sys_key=?", new String[] {cloudId});
    }

    /**
     * 删除云端联系人和终端联系人的映射关系
     * 
     * @param resolver
     * @param contactId
     */
    public static void deleteByContactId(ContentResolver resolver, long contactId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        InnerProvider.delete(TABLE_NAME, "contact_id=?",
                new String[] {String.valueOf(contactId)});
    }

    /**
     * 先尝试更新，没有对应记录时插入
     * 
     * @param resolver
     * @param contactId
     * @param cloudId
     */
    public static void insertOrUpdate(ContentResolver resolver, long contactId, String cloudId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // A false result here means no row had this contact_id, because local access was already
        // confirmed above, so a new row is inserted.
        if (!update(resolver, contactId, cloudId)) {
            ContentValues values = packageContentValues(contactId, cloudId);
            InnerProvider.insert(TABLE_NAME, values);
        }
    }

    public static List<CloudContactMapData> getAll(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return null;
        }
        // Stays null when the provider gives no cursor, so callers get null rather than an empty
        // list in that case.
        List<CloudContactMapData> copyData = null;
        final Cursor cursor = InnerProvider.query(TABLE_NAME, null, null, null, null);
        if (cursor != null) {
            CloudContactMapData data = null;
            copyData = new ArrayList<CloudContactMapData>();
            while (cursor.moveToNext()) {
                data = packageContent(cursor);
                if (data != null) {
                    copyData.add(data);
                }
            }
            cursor.close();
        }
        return copyData;
    }

    /**
     * 统计每个云端键对应的终端联系人个数
     * 
     * @return 云端键对联系人个数的HashMap
     */
    public static HashMap<String, Integer> getCountHash(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return null;
        }
        HashMap<String, Integer> countHash = new HashMap<String, Integer>();
        final Cursor cursor = InnerProvider.query(TABLE_NAME, null, null, null, null);
        if (cursor != null) {
            int keyIdx = cursor.getColumnIndex("sys_key");
            String md5 = null;
            Integer count = null;
            while (cursor.moveToNext()) {
                md5 = cursor.getString(keyIdx);
                count = countHash.get(md5);
                // Counts rows per sys_key, so keys a, a, b give {a=2, b=1}. Rows with a null key
                // are counted under the null key.
                countHash.put(md5, count == null ? 1 : ++count);
            }
            cursor.close();
            return countHash;
        } else {
            return null;
        }
    }

    /**
     * Returns the contact_id of the first row with this key. Returns -1 when no row matches or
     * there is no local access.
     */
    public static long getContactIdByCloudId(ContentResolver resolver, String cloudId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return -1;
        }
        final Cursor c = InnerProvider.query(TABLE_NAME, new String[] {"contact_id"},
                "sys_key=?", new String[] {cloudId}, null);
        if (c != null) {
            if (c.moveToNext()) {
                final long id = c.getLong(0);
                c.close();
                return id;
            }
            c.close();
        }
        return -1;
    }

    /**
     * contactId is already text and is passed straight into the selection. Returns null when
     * nothing matches.
     */
    public static String getCloudIdByContactId(ContentResolver resolver, String contactId) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return null;
        }
        final Cursor c = InnerProvider.query(TABLE_NAME, new String[] {"sys_key"},
                "contact_id=?", new String[] {contactId}, null);
        if (c != null) {
            if (c.moveToNext()) {
                final String cloudId = c.getString(0);
                c.close();
                return cloudId;
            }
            c.close();
        }
        return null;
    }

    private static ContentValues packageContentValues(long contactId, String cloudId) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("sys_key", cloudId);
        return values;
    }

    private static CloudContactMapData packageContent(Cursor cursor) {
        CloudContactMapData result = new CloudContactMapData();
        String cloudId = cursor.getString(cursor.getColumnIndex("sys_key"));
        result.setCloudCotactId(cloudId);
        long id = cursor.getLong(cursor.getColumnIndex("contact_id"));
        result.setSysContactId(id);
        return result;
    }

    public static void bulkInsert(ContentResolver resolver, List<CloudContactMapData> data) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // Builds one row per element, in list order, with the sys contact id going into contact_id
        // and the cloud id into sys_key.
        final ContentValues[] values = new ContentValues[data.size()];
        final int count = data.size();
        CloudContactMapData tmp = null;
        for (int i = 0; i < count; i++) {
            tmp = data.get(i);
            values[i] = packageContentValues(tmp.getSysContactId(), tmp.getCloudCotactId());
        }
        InnerProvider.bulkInsert(TABLE_NAME, values);
    }

    /**
     * 只插入云端键的对应关系
     * 
     * @param resolver
     * @param data
     */
    public static void bulkInsert(ContentResolver resolver, ArrayList<String> data) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        // These rows carry only sys_key and leave contact_id unset.
        final ContentValues[] values = new ContentValues[data.size()];
        int i = 0;
        for (String cloudId : data) {
            values[i] = new ContentValues();
            values[i].put("sys_key", cloudId);
            i++;
        }
        InnerProvider.bulkInsert(TABLE_NAME, values);
    }

    /**
     * Works like the String bulkInsert, but each key is taken from a SysContact's getMd5Key().
     */
    public static void bulkInsertWithSysContact(ContentResolver resolver, ArrayList<SysContact> cloudContacts) {
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        final ContentValues[] values = new ContentValues[cloudContacts.size()];
        int i = 0;
        for (SysContact contact : cloudContacts) {
            values[i] = new ContentValues();
            values[i].put("sys_key", contact.getMd5Key());
            i++;
        }
        InnerProvider.bulkInsert(TABLE_NAME, values);
    }
}
