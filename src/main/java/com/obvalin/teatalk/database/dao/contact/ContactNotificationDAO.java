/*
 * Stores contact notifications as rows of user_id, phone_number and view_state, and tracks which
 * ones are unread. insert adds each row as unread, getUnReadCount counts unread rows, viewAll
 * marks them all read, and getAll lists rows with the highest item_id first. Every provider call
 * runs only when InnerProvider.local_query() is true. Otherwise writes do nothing and reads return
 * false, null or 0. The ContentResolver parameters are not used.
 */
package com.obvalin.teatalk.database.dao.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.teatalk.database.table.contact.ContactNotificationTable;
import com.obvalin.teatalk.model.sync.ContactNotification;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactNotificationDAO
{
	public static final Uri	TABLE_NAME	= ContactNotificationTable.CONTENT_URI;

	/**
	 * viewAll's "view_state!=0" filter depends on VIEW_STATE_READ being 0.
	 */
	private static final int	VIEW_STATE_READ		= 0x00;			// 已读
	private static final int	VIEW_STATE_UNREAD	= 0x01;			// 未读


	/**
	 * 清除表
	 * 
	 * @param context ContentResolver
	 */
	public static void clear(ContentResolver context)
	{
		if(InnerProvider.local_query()){
			InnerProvider.delete(TABLE_NAME, null, null);
		}
	}


	/**
	 * 删除
	 * 
	 * @param context ContentResolver
	 * @param userId Long
	 */
	public static void delete(ContentResolver context, long userId)
	{
		if(InnerProvider.local_query()){
			InnerProvider.delete(TABLE_NAME, "user_id=?", new String[] { String.valueOf(userId) });
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param context ContentResolver
	 * @param userId long
	 * @param phoneNo String
	 */
	public static void insert(ContentResolver context, long userId, String phoneNo)
	{
		// There is no duplicate check, so inserting the same userId twice gives two unread rows.
		// Each of them counts in getUnReadCount until viewAll.
		final ContentValues cv = new ContentValues();
		cv.put("user_id", userId);
		cv.put("phone_number", phoneNo);
		cv.put("view_state", VIEW_STATE_UNREAD);
		if(InnerProvider.local_query()){
			InnerProvider.insert(TABLE_NAME, cv);
		}
	}

	/**
	 * 表中是否包含这条数据
	 * 
	 * @param context ContentResolver
	 * @param userId Long
	 * @return boolean
	 */
	public static boolean isContain(ContentResolver context, long userId)
	{
		// True if any row has this userId. If reading the cursor throws, the cursor is closed and
		// the result stays false.
		if(InnerProvider.local_query()){
		boolean result = false;
		Cursor c = InnerProvider.query(TABLE_NAME, null, "user_id=?", new String[] { String.valueOf(userId) }, null);
		if (c != null)
		{
			try
			{
				result = c.moveToNext();
				c.close();
			}
			catch (final Exception e)
			{
				if (c != null)
				{
					c.close();
				}
			}
		}
		return result;
		}
		return false;
	}


	/**
	 * 获取所有数据
	 * 
	 * @param context ContentResolver
	 * @return List<ContactNotification>
	 */
	public static List<ContactNotification> getAll(ContentResolver context)
	{
		if(InnerProvider.local_query()){
		List<ContactNotification> contactNotificationList = new ArrayList<ContactNotification>();
		// If reading a row throws, the cursor is closed and the rows gathered so far are returned.
		Cursor cursor = InnerProvider.query(TABLE_NAME, null, null, null, "item_id DESC");
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					contactNotificationList.add(packageContentValues(cursor));
				}
				cursor.close();
			}
			catch (final Exception e)
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return contactNotificationList;
		}
		// In remote mode this returns null, not an empty list.
		return null;
	}


	/**
	 * 获取未读的数据表数量
	 * 
	 * @param context ContentResolver
	 * @return int
	 */
	public static int getUnReadCount(final ContentResolver context)
	{
		// Counts by walking the rows, so the projection and sort order do not change the result.
		// Example: three unread rows give 3.
		if(InnerProvider.local_query()){
		int userIdList = 0;
		Cursor cursor = InnerProvider.query(TABLE_NAME, new String[] { "user_id" }, "view_state=" + VIEW_STATE_UNREAD, null, "item_id DESC");
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					userIdList++;
				}
				cursor.close();
			}
			catch (final Exception e)
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return userIdList;
		}
		return 0;
	}

	/**
	 * 已读置为0
	 */
	public static void viewAll(final ContentResolver context)
	{
		// Sets every row not yet read to VIEW_STATE_READ, so getUnReadCount returns 0 afterwards.
		ContentValues values = new ContentValues();
		values.put("view_state", VIEW_STATE_READ);
		if(InnerProvider.local_query()){
			InnerProvider.update(TABLE_NAME, values, "view_state!=0", null);
		}
	}

	/**
	 * Cursor拼装为ContactNotification
	 * 
	 * @param cursor Cursor
	 * @return ContactNotification
	 */
	private static ContactNotification packageContentValues(Cursor cursor)
	{
		// Reads columns by name, including item_id and time, which insert does not set itself.
		ContactNotification contactNotifaction = new ContactNotification();
		contactNotifaction.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
		contactNotifaction.setPhoneNo(cursor.getString(cursor.getColumnIndex("phone_number")));
		contactNotifaction.setViewState(cursor.getInt(cursor.getColumnIndex("view_state")));
		contactNotifaction.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
		contactNotifaction.setTime(cursor.getString(cursor.getColumnIndex("time")));

		return contactNotifaction;
	}
}
