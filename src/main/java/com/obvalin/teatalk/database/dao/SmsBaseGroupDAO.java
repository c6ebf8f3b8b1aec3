/*
 * Caches message groups in a provider table through the given ContentResolver, keyed by group_id,
 * with a name and a has_new flag. insert upserts one group. deleteLocalCacheData removes cached
 * groups missing from a fresh id list. getAll returns every cached group in cursor order.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.teatalk.database.table.SmsBaseGroupTable;
import com.obvalin.teatalk.model.chat.SmsBaseGroup;

import java.util.ArrayList;

/**
 * 消息会话管理相关数据库访问
 * 
 */
public class SmsBaseGroupDAO
{

    /**
     * Upsert by group_id: the row is updated when it exists and inserted otherwise; hasNew is
     * stored as 1 or 0.
     */
    public static void insert(final ContentResolver resolver, final SmsBaseGroup smsbaseGroup)
    {
        final ContentValues values = new ContentValues();
        values.put("group_id", smsbaseGroup.groupId);
        values.put("group_name", smsbaseGroup.groupName);
        values.put("has_new", smsbaseGroup.hasNew ? 1 : 0);
        int updated = resolver.update(SmsBaseGroupTable.CONTENT_URI, values,
            "group_id=" + smsbaseGroup.groupId, null);
        if (updated <= 0)
        {
            resolver.insert(SmsBaseGroupTable.CONTENT_URI, values);
        }
    }

    public static void delete(final ContentResolver resolver, final long groupId)
    {
        resolver.delete(SmsBaseGroupTable.CONTENT_URI, "group_id=" + groupId, null);
    }

    /**
     * Gathers every cached group_id, so that deleteLocalCacheData can find the groups no longer
     * present.
     */
    private static ArrayList<Long> getAllGroupIds(ContentResolver resolver)
    {
        Cursor cursor = resolver.query(SmsBaseGroupTable.CONTENT_URI, null, null, null, null);

        ArrayList<Long> ids = new ArrayList<Long>();
        while (cursor.moveToNext())
        {
            ids.add(cursor.getLong(cursor.getColumnIndex("group_id")));
        }
        cursor.close();
        return ids;
    }

    /**
     * Each cached id absent from newKeyList is deleted one at a time. For example, cached 5, 6
     * with newKeyList 6 deletes group 5. Ids only in newKeyList are left to insert.
     */
    public static void deleteLocalCacheData(ContentResolver resolver, ArrayList<Long> newKeyList)
    {
        ArrayList<Long> cacheGroupIds = getAllGroupIds(resolver);

        for (Long key : cacheGroupIds)
        {
            if (!newKeyList.contains(key))
            {
                delete(resolver, key);
            }
        }
    }

    public static ArrayList<SmsBaseGroup> getAll(final ContentResolver resolver)
    {
        final Cursor cursor = resolver.query(SmsBaseGroupTable.CONTENT_URI, null, null, null, null);

        final ArrayList<SmsBaseGroup> list = new ArrayList<SmsBaseGroup>();
        while (cursor.moveToNext())
        {
            SmsBaseGroup smsbaseGroup = new SmsBaseGroup();
            smsbaseGroup.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
            smsbaseGroup.groupName = cursor.getString(cursor
                .getColumnIndex("group_name"));
            // Only a stored value of exactly 1 reads as true, which matches the 1 or 0 written by
            // insert.
            smsbaseGroup.hasNew = (cursor.getInt(cursor.getColumnIndex("has_new")) == 1);
            list.add(smsbaseGroup);
        }
        cursor.close();
        return list;
    }
}
