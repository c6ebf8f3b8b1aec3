/*
 * Keeps the phonebook_mapping table through InnerProvider, where one md5_key maps to several
 * contact_id rows. getAllPhoneBookCopy and getContactIds read the mapping, batchInsert and
 * truncate rebuild it, and remove drops one contact's rows. getContentValue builds rows in the
 * shape batchInsert takes. Without local access, getContactIds asks the AIDL manager, and the
 * other guarded methods return empty or write nothing.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.contact.PhoneBookMappingTable;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录与话友圈联系人的映射关系数据库,一个云端MD5键对应一组终端联系人id
 * 
 */

public class PhoneBookMappingDAO {

    /**
     * Get all mappings of phone book and cloud contacts
     * 
     * @return Mapped values
     */
    public static HashMap<String, ArrayList<Long>> getAllPhoneBookCopy(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return new HashMap<String, ArrayList<Long>>();
        }
        HashMap<String, ArrayList<Long>> phonebookMapping = new HashMap<String, ArrayList<Long>>();
        Cursor cursor = InnerProvider.query(PhoneBookMappingTable.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            // The column indexes are looked up once, by name, because the projection is null.
            int md5Idx = cursor.getColumnIndex("md5_key");
            int contactIdx = cursor.getColumnIndex("contact_id");
            while (cursor.moveToNext()) {
                String md5 = cursor.getString(md5Idx);
                long contactId = cursor.getLong(contactIdx);
                // Groups ids under their key, so rows (a,1), (a,2), (b,3) give {a=[1,2], b=[3]}.
                ArrayList<Long> list = phonebookMapping.get(md5);
                if (list == null) {
                    list = new ArrayList<Long>();
                    phonebookMapping.put(md5, list);
                }
                list.add(contactId);
            }
            cursor.close();
        }
        return phonebookMapping;
    }

    /**
     * Insert mapped values into table
     * 
     * @param values Mapped contents
     */
    public static void batchInsert(ContentResolver resolver, ContentValues[] values) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        InnerProvider.bulkInsert(PhoneBookMappingTable.CONTENT_URI, values);
        return;
    }

    /**
     * Truncate tables
     * 
     */
    public static void truncate(ContentResolver resolver) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        // Unlike the other writes, this runs raw SQL through ProviderExecSQL with the passed
        // resolver and names the table directly instead of using its content URI.
        ProviderExecSQL.execSQL(resolver, "DELETE FROM phonebook_mapping");
        return;
    }

    /**
     * Remove the mappings of a contact id
     * 
     * @param contactId
     */
    public static void remove(ContentResolver resolver, Long contactId) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return;
        }
        // A null id deletes nothing, rather than matching the literal text "null".
        if (contactId != null) {
            InnerProvider.delete(PhoneBookMappingTable.CONTENT_URI, "contact_id=?", new String[] {String.valueOf(contactId)});
        }
    }

    /**
     * Get content values
     * 
     * @param contactId Terminal contact id
     * @param md5 Cloud MD5 key
     * @return Content values
     */
    public static ContentValues getContentValue(Long contactId, String md5) {
        // Has no local_query() guard because it only builds the row and writes nothing; an array
        // of these is what batchInsert expects.
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("md5_key", md5);
        return values;
    }

    /**
     * Get the list of contact ids by cloud MD5 key from the table
     * 
     * @param md5
     * @return List of contact ids
     */
    public static ArrayList<Long> getContactIds(ContentResolver resolver, String md5) {
        // Outside local access the ids come from the AIDL manager, and the cast to ArrayList
        // throws if another List type comes back.
        if (!InnerProvider.local_query()) {
            //此处分离aidl进程
            return (ArrayList) RCSAppContext.getInstance().getAidlManager().getContactIdsPhoneBookMappingDAO(md5);
        }
        ArrayList<Long> list = new ArrayList<Long>();
        String selection = "md5_key=?";
        String[] selectionArgs = new String[] {md5};
        Cursor cursor = InnerProvider.query(PhoneBookMappingTable.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(cursor.getColumnIndex("contact_id")));
            }
            cursor.close();
        }
        return list;
    }
}
