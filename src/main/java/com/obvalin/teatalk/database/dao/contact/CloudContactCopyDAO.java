/*
 * Keeps a local copy of cloud contact records, one row per cloud_key, each with a contact_data
 * blob and a contact_status integer. packageContentValues builds row values from a SyncContactLog
 * or from raw parts, and packageLog turns a cursor row back into a SyncContactLog. Every provider
 * call runs only when InnerProvider.local_query() is true. Otherwise the method logs a trace and
 * does nothing, or returns false, null or an empty list. The ContentResolver parameters are
 * ignored, except in removeTop, which deletes through the passed resolver.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.table.contact.CloudContactCopyTable;
import com.obvalin.teatalk.model.sync.SyncContactLog;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CloudContactCopyDAO
{
	/**
	 * Holds the content Uri of the table, not a table name string.
	 */
	public static final Uri	TABLE_NAME	= CloudContactCopyTable.CONTENT_URI;

	/**
	 * 清除表
	 * 
	 * @param resolver ContentResolver
	 */
	public static void clear(ContentResolver resolver)
	{
		if(InnerProvider.local_query()){
			InnerProvider.delete(TABLE_NAME, null, null);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * 表中是否包含这条数据
	 * 
	 * @param context ContentResolver
	 * @param cloudKey String
	 * @return boolean
	 */
	public static boolean contains(ContentResolver context, String cloudKey)
	{
		// Returns true if at least one row has this key. It returns false when the cursor is null
		// or in remote mode.
		if(InnerProvider.local_query()){
			boolean result = false;
			final Cursor c = InnerProvider.query(TABLE_NAME, null, "cloud_key=?", new String[] { cloudKey }, null);

			if (c != null)
			{
				result = c.moveToNext();
				c.close();
			}

			return result;
		} else {
			Trace.T("error");
		}
		return false;
	}

	/**
	 * 根据Key值删除一条数据
	 * 
	 * @param context ContentResolver
	 * @param cloudKey String
	 */
	public static void deleteByKey(ContentResolver context, String cloudKey)
	{
		if(InnerProvider.local_query()){
			InnerProvider.delete(TABLE_NAME, "cloud_key=?", new String[] { cloudKey });
		} else {
			Trace.T("error");
		}
	}

	/**
	 * 获取表中所有Key值
	 * 
	 * @param context ContentResolver
	 * @return List<String>
	 */
	public static List<String> getAllKeys(ContentResolver context)
	{
		// Skips rows whose key is null. It returns null when the cursor is null or in remote mode,
		// but an empty list for an empty table, so callers must tell the two apart.
		if(InnerProvider.local_query()){
			final Cursor c = InnerProvider.query(TABLE_NAME, null, null, null, null);
			if (c != null)
			{
				List<String> result = new ArrayList<String>();

				// Throws if the cursor has no cloud_key column, rather than reading index -1.
				final int indexKey = c.getColumnIndexOrThrow("cloud_key");

				while (c.moveToNext())
				{
					final String key = c.getString(indexKey);
					if (key != null)
					{
						result.add(key);
					}
				}
				c.close();
				return result;
			}

			return null;
		} else {
			Trace.T("error");
		}
		return null;
	}

	/**
	 * 将SyncContactLog打包为ContentValues
	 * 
	 * @param log SyncContactLog
	 * @return ContentValues
	 */
	public static ContentValues packageContentValues(SyncContactLog log)
	{
		// The log's md5 becomes cloud_key and its value becomes the contact_data blob.
		return packageContentValues(log.md5, log.value, log.status);
	}

	/**
	 * @param cloudKey String
	 * @param data byte[]
	 * @param status int
	 * @return ContentValues
	 */
	public static ContentValues packageContentValues(String cloudKey, byte[] data, int status)
	{
		final ContentValues values = new ContentValues();
		values.put("cloud_key", cloudKey);
		// With null data, contact_data is left out, so an update through these values keeps the
		// stored blob.
		if (data != null)
		{
			values.put("contact_data", data);
		}
		values.put("contact_status", status);

		return values;
	}

	public static SyncContactLog packageLog(Cursor c)
	{
		// The _id read here is the id that update and removeTop later match on.
		final int id = c.getInt(c.getColumnIndex("_id"));
		String cloudKey = c.getString(c.getColumnIndex("cloud_key"));
		byte[] value = c.getBlob(c.getColumnIndex("contact_data"));
		int status = c.getInt(c.getColumnIndex("contact_status"));

		return new SyncContactLog(id, cloudKey, value, status);
	}

	/**
	 * 批量插入数据
	 * 
	 * @param context ContentResolver
	 * @param values ContentValues[]
	 */
	public static void bulkInsert(ContentResolver context, ContentValues[] values)
	{
		if(InnerProvider.local_query()){
			InnerProvider.bulkInsert(TABLE_NAME, values);
		} else {
			Trace.T("error");
		}
	}

	public static void insert(ContentResolver context, ContentValues values)
	{
		if(InnerProvider.local_query()){
			InnerProvider.insert(TABLE_NAME, values);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * 获取表中所有数据
	 * 
	 * @param resolver ContentResolver
	 * @return LinkedList<SyncContactLog>
	 */
	public static LinkedList<SyncContactLog> getAllContactList(ContentResolver resolver)
	{
		if(InnerProvider.local_query()){
			// Unlike getAllKeys, this gives an empty list, never null, for a null cursor or remote
			// mode.
			final Cursor cursor = InnerProvider.query(CloudContactCopyTable.CONTENT_URI, null, null, null, null);
			LinkedList<SyncContactLog> contactList = new LinkedList<SyncContactLog>();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					contactList.add(packageLog(cursor));
				}
				cursor.close();
			}
			return contactList;
		} else {
			Trace.T("error");
		}
		return new LinkedList<SyncContactLog>();
	}

	/**
	 * 按MD5数值进行查询
	 * 
	 * @param resolver ContentResolver
	 * @param md5 String
	 * @return List<SyncContactLog>
	 */
	public static List<SyncContactLog> selectMd5(ContentResolver resolver, String md5)
	{
		// Returns at most one element, built from only the first row matching the key. No match
		// gives an empty list.
		if(InnerProvider.local_query()){
			final List<SyncContactLog> result = new ArrayList<SyncContactLog>();
			Cursor cursor = InnerProvider.query(CloudContactCopyTable.CONTENT_URI, null, "cloud_key=?", new String[] { md5 }, null);
			if (cursor != null)
			{
				if (cursor.moveToNext())
				{
					result.add(packageLog(cursor));
				}
				cursor.close();
			}
			return result;
		} else {
			Trace.T("error");
		}
		return new LinkedList<SyncContactLog>();
	}

	/**
	 * 按_ID更新数据
	 * 
	 * @param resolver ContentResolver
	 * @param values ContentValues
	 * @param id int
	 */
	public static void update(ContentResolver resolver, ContentValues values, int id)
	{
		// Applies the values to the single row whose _id equals id, as read earlier through
		// packageLog.
		if(InnerProvider.local_query()){
			InnerProvider.update(CloudContactCopyTable.CONTENT_URI,
					values,
					"_id=?",
					new String[] { String.valueOf(id) });
		} else {
			Trace.T("error");
		}
	}

	/**
	 * 移除表中的某条数据
	 * 
	 * @param resolver ContentResolver
	 * @param cloudKey String
	 */
	public static void removeTop(ContentResolver resolver, String cloudKey)
	{
		// Deletes only the first row found for the key, by its _id. Other rows with the same key
		// stay, unlike deleteByKey, which removes them all.
		if(InnerProvider.local_query()){
			Cursor cursor = InnerProvider.query(CloudContactCopyTable.CONTENT_URI, null, "cloud_key=?", new String[] { cloudKey }, null);
			if (cursor != null)
			{
				if (cursor.moveToNext())
				{
					final int id = cursor.getInt(cursor.getColumnIndex("_id"));
					resolver.delete(TABLE_NAME, "_id=?", new String[] { String.valueOf(id) });
				}
				cursor.close();
			}
		} else {
			Trace.T("error");
		}
	}
}
