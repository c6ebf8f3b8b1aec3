/*
 * Caches detail rows in a provider table through the given ContentResolver, with no local or
 * remote switch. Each row is keyed by table_key, taken from getGroupSMSId(), and grouped by
 * group_id. insert upserts one row. deleteLocalCacheData removes cached rows whose keys are absent
 * from a freshly received key list. getList reads back every row of one group.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.teatalk.database.table.SmsBaseDetailTable;
import com.obvalin.teatalk.model.chat.SmsBaseDetail;

import java.util.ArrayList;

/**
 * 信息面板相关数据库访问
 * 
 */
public class SmsBaseDetailDAO
{

    public static void insert(final ContentResolver resolver, final SmsBaseDetail smsbaseDetail)
    {
        final ContentValues values = new ContentValues();
        values.put("table_key", smsbaseDetail.getGroupSMSId());
        values.put("group_id", smsbaseDetail.groupId);
        values.put("sms_id", smsbaseDetail.smsId);
        values.put("content", smsbaseDetail.content);
        // The update targets the row with this table_key; a result of zero means no such row
        // exists yet, and only then is a new row inserted.
        int updated = resolver.update(SmsBaseDetailTable.CONTENT_URI, values,
            "table_key=" + smsbaseDetail.getGroupSMSId(), null);
        if (updated <= 0)
        {
            resolver.insert(SmsBaseDetailTable.CONTENT_URI, values);
        }
    }

    public static void delete(final ContentResolver resolver, final long tableKey)
    {
        resolver.delete(SmsBaseDetailTable.CONTENT_URI, "table_key=" + tableKey, null);
    }

    /**
     * Reads every table_key currently in the table, so that deleteLocalCacheData can compare the
     * cache with a new key list.
     */
    private static ArrayList<Long> getAllDetailIds(ContentResolver resolver)
    {
        Cursor cursor = resolver.query(SmsBaseDetailTable.CONTENT_URI, null, null, null, null);

        ArrayList<Long> tableKeys = new ArrayList<Long>();
        while (cursor.moveToNext())
        {
            tableKeys.add(cursor.getLong(cursor.getColumnIndex("table_key")));
        }
        cursor.close();
        return tableKeys;
    }

    /**
     * Deletes each cached row whose key is not in newKeyList. For example, cached 1, 2, 3 against
     * newKeyList 2, 3, 4 deletes only 1. Key 4 is not inserted here, and newKeyList must not be
     * null.
     */
    public static void deleteLocalCacheData(ContentResolver resolver, ArrayList<Long> newKeyList)
    {
        ArrayList<Long> cacheTableKeys = getAllDetailIds(resolver);

        for (Long key : cacheTableKeys)
        {
            // contains compares Long values with equals, so boxed keys match by value; each lookup
            // scans the whole list.
            if (!newKeyList.contains(key))
            {
                delete(resolver, key);
            }
        }
    }

    public static ArrayList<SmsBaseDetail> getList(final ContentResolver resolver, final long groupId)
    {
        final Cursor cursor = resolver.query(SmsBaseDetailTable.CONTENT_URI, null,
            "group_id=" + groupId, null, null);

        final ArrayList<SmsBaseDetail> list = new ArrayList<SmsBaseDetail>();
        while (cursor.moveToNext())
        {
            SmsBaseDetail smsbaseDetail = new SmsBaseDetail();
            // Only group_id, sms_id and content are copied back; table_key is not read into the
            // object.
            smsbaseDetail.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
            smsbaseDetail.smsId = cursor.getInt(cursor.getColumnIndex("sms_id"));
            smsbaseDetail.content = cursor.getString(cursor.getColumnIndex("content"));
            list.add(smsbaseDetail);
        }
        cursor.close();
        return list;
    }
}
