/*
 * Reads and writes organization notification rows, each keyed by notify_id, through InnerProvider
 * at OrganizeNotifyTable.CONTENT_URI. Every public method first checks
 * InnerProvider.local_query(): when it is true the method works on the provider directly, and
 * otherwise most reads and some writes are forwarded to the AIDL manager from RCSAppContext. The
 * two private helpers map between OrganizeNotify fields and column names, and the query helpers
 * turn each cursor row into a new OrganizeNotify. No state is kept between calls.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.OrganizeNotifyTable;
import com.obvalin.teatalk.model.OrganizeNotify;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class OrganizeNotifyDAO
{
	public static List<OrganizeNotify> getOrgNotifyList(ContentResolver cr)
	{
		// With a null selection and null arguments, the query matches every row in the table.
		return getOrganizeNotifys(cr, null, null);
	}

	public static OrganizeNotify getOrganizeNotify(ContentResolver cr, long notifyId)
	{
		return getOrganizeNotify(cr, "notify_id=?", new String[] { String.valueOf(notifyId) });
	}

	/**
	 * Writes the columns from createContentValues to the row whose notify_id matches
	 * notify.notify_id. The remote branch passes only the id to the AIDL manager.
	 */
	public static void update(ContentResolver cr, OrganizeNotify notify)
	{
		if (InnerProvider.local_query())
		{
			ContentValues values = createContentValues(notify);
			String where = "notify_id=?";
			String[] args =
			{ String.valueOf(notify.notify_id) };
			InnerProvider.update(OrganizeNotifyTable.CONTENT_URI, values, where, args);
		}
		else
		{
			RCSAppContext.getInstance().getAidlManager().getOrganizeNotifyIsReadDAO(notify.notify_id);
		}
	}
	
	/**
	 * Sets notify_is_read to 1 and leaves every other column unchanged. When local_query() is
	 * false, nothing happens.
	 */
	public static void updataIsRead(ContentResolver cr, long notifyId)
	{
		if (InnerProvider.local_query())
		{
			String where = "notify_id=?";
			String[] args =
			{ String.valueOf(notifyId) };
			
			ContentValues values = new ContentValues();
			values.put("notify_is_read", 1);
			InnerProvider.update(OrganizeNotifyTable.CONTENT_URI, values, where, args);
		}
	}

	/**
	 * Any exception from the provider insert is printed and swallowed, so a caller cannot tell
	 * that the insert failed.
	 */
	public static void insert(ContentResolver cr, OrganizeNotify notify)
	{
		if (InnerProvider.local_query())
		{
			try
			{
				InnerProvider.insert(OrganizeNotifyTable.CONTENT_URI, createContentValues(notify));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Trace.F("error");
		}
	}

	/**
	 * Both branches build the same notify_id selection. The local branch deletes through the
	 * provider, and the other branch passes the selection to the AIDL manager.
	 */
	public static void delete(ContentResolver cr, long notifyNo)
	{
		if (InnerProvider.local_query())
		{

			String where = "notify_id=?";
			String[] args =
			{ String.valueOf(notifyNo) };
			InnerProvider.delete(OrganizeNotifyTable.CONTENT_URI, where, args);

		}
		else
		{
			String where = "notify_id=?";
			String[] args =
			{ String.valueOf(notifyNo) };
			RCSAppContext.getInstance().getAidlManager().deleteOrganizeNotifyOrganizeNotifyDAO(where, args);
		}
	}
	/**
	 * Deletes whatever the caller's selection matches, with no local_query() check. A null where
	 * clause is passed straight to the provider.
	 */
	public static void delete(String where, String[] args)
	{

		InnerProvider.delete(OrganizeNotifyTable.CONTENT_URI, where, args);

	}

	/**
	 * Unlike update, this writes notify_id as well as the other columns. It only runs on the local
	 * path; otherwise it just logs.
	 */
	public static void updateInfo(ContentResolver cr, OrganizeNotify notify)
	{
		if (InnerProvider.local_query())
		{
			String where = "notify_id=?";
			String[] args =
			{ String.valueOf(notify.notify_id) };

			ContentValues values = new ContentValues();
			values.put("notify_id", notify.notify_id);
			values.put("group_id", notify.groupId);
			values.put("from_user_id", notify.fromUserId);
			values.put("notify_type", notify.type);
			values.put("notify_is_read", notify.isRead);
			values.put("notify_version", notify.version);
			values.put("from_user_name", notify.fromUserName);
			values.put("group_name", notify.groupName);

			values.put("approve_user_id", notify.approveUserId);

			InnerProvider.update(OrganizeNotifyTable.CONTENT_URI, values, where, args);
		}
		else
		{
			Trace.F("error");
		}
	}

	// 工具方法——提取组织通知信息
	public static OrganizeNotify getOrganizeNotify(ContentResolver cr, String where, String[] args)
	{
		// Reads only the first row the selection matches and ignores any others. It returns null
		// when no row matches or the cursor is null.
		if (InnerProvider.local_query())
		{
			Cursor cursor = InnerProvider.query(OrganizeNotifyTable.CONTENT_URI, null, where, args, null);
			if (cursor != null)
			{
				OrganizeNotify notify = null;
				if (cursor.moveToNext())
				{
					notify = createOrganizeNotify(cursor);
				}
				cursor.close();
				return notify;
			}
			return null;
		}
		else
		{
			return RCSAppContext.getInstance().getAidlManager().getOrganizeNotifyOrganizeNotifyDAO(where, args);

		}
	}

	// 工具方法——提取组织通知列表
	public static List<OrganizeNotify> getOrganizeNotifys(ContentResolver cr, String where, String[] args)
	{
		// Locally, this always returns a list, which is empty when the cursor is null or no row
		// matches.
		if (InnerProvider.local_query())
		{
			List<OrganizeNotify> list = new ArrayList<OrganizeNotify>();
			Cursor cursor = InnerProvider.query(OrganizeNotifyTable.CONTENT_URI, null, where, args, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					list.add(createOrganizeNotify(cursor));
				}
				cursor.close();
			}
			return list;
		}
		else
		{
			return RCSAppContext.getInstance().getAidlManager().getOrganizeNotifysOrganizeNotifyDAO(where, args);

		}
	}

	/**
	 * Returns 0 when the local path is not taken, when the cursor is null, or when no row has this
	 * notify_id. A caller cannot tell any of these cases from a stored version of 0.
	 */
	public static long getVersion(long notifyId)
	{
		long version = 0l;
		if (InnerProvider.local_query())
		{
			Cursor c = InnerProvider.query(OrganizeNotifyTable.CONTENT_URI, null, "notify_id=?", new String[] { String.valueOf(notifyId) }, null);
			if (c != null)
			{
				if (c.moveToFirst())
				{
					version = c.getLong(c.getColumnIndex("notify_version"));
				}
				c.close();
			}
		}
		return version;
	}

	/**
	 * notify_id is not included here, so insert relies on the values as given, and update never
	 * changes the key column.
	 */
	private static ContentValues createContentValues(OrganizeNotify notify)
	{
		ContentValues values = new ContentValues();

		values.put("group_id", notify.groupId);
		values.put("from_user_id", notify.fromUserId);
		values.put("notify_is_read", notify.isRead);
		values.put("notify_type", notify.type);
		values.put("notify_version", notify.version);

		values.put("group_name", notify.groupName);
		values.put("from_user_name", notify.fromUserName);

		values.put("approve_user_id", notify.approveUserId);

		return values;
	}

	/**
	 * Expects a cursor with every listed column. getColumnIndex returns -1 for a column that is
	 * missing, which makes the getter fail for that column.
	 */
	private static OrganizeNotify createOrganizeNotify(Cursor cursor)
	{
		OrganizeNotify notify = new OrganizeNotify();
		notify.notify_id = cursor.getLong(cursor.getColumnIndex("notify_id"));
		notify.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
		notify.version = cursor.getLong(cursor.getColumnIndex("notify_version"));
		notify.type = cursor.getInt(cursor.getColumnIndex("notify_type"));
		notify.fromUserId = cursor.getLong(cursor.getColumnIndex("from_user_id"));
		notify.isRead = cursor.getInt(cursor.getColumnIndex("notify_is_read"));
		notify.fromUserName = cursor.getString(cursor.getColumnIndex("from_user_name"));
		notify.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
		notify.approveUserId = cursor.getLong(cursor.getColumnIndex("approve_user_id"));

		return notify;
	}

}
