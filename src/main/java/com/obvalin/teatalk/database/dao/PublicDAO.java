/*
 * Stores public account entities in PublicTable through InnerProvider, using public_id as the key.
 * Most methods act only when InnerProvider.local_query() is true; otherwise they log "error", and
 * updateOne(entity) also forwards the entity to the AIDL manager. The two private helpers convert
 * between PublicEntity and columns, storing the two booleans as 1 or 0. Two static fields hold a
 * search result list and the currently selected account in memory, and nothing in this code
 * persists them.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.cinclient.entity.PublicEntity;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.PublicTable;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class PublicDAO {

	//搜索框内的公众号列表信息
	static List<PublicEntity> searchList = new ArrayList<PublicEntity>();
	
	//当前公众号信息
	static PublicEntity currentPublicEntity = new PublicEntity();
	
	public static List<PublicEntity> getFocusList()
	{
		// A null resolver is fine here because the query path never reads it. This returns every
		// row, since no selection is applied.
		List<PublicEntity> list = getFocusPublicList(null);
		Trace.T("#### " + (list == null ? -1 : list.size()));
		return list;
	}
	
	public static List<PublicEntity> getFocusPublicList(ContentResolver cr)
	{
		return getFocusPublicList(cr, null,null);
	}

	/**
	 * Tries an update first and inserts only when no row was changed. Before inserting it adds
	 * public_id to the caller's own ContentValues, so the caller sees that change.
	 */
	public static void insertOrUpdateOne(ContentResolver cr, long publicId, ContentValues values)
	{
		
		if (InnerProvider.local_query())
		{
			if (!updateOne(cr, publicId, values))
			{
				values.put("public_id", publicId);
				insertOne(cr, values);
			}
		}
		else
		{
			Trace.T("error");
		}
	}

	/**
	 * Returns true only when the local update changed at least one row. The remote branch always
	 * returns false, even after forwarding the entity.
	 */
	public static boolean updateOne(ContentResolver cr, PublicEntity entity)
	{
		if (InnerProvider.local_query())
		{
			String where = "public_id=?";
			String[] args = { String.valueOf(entity.getPublicId()) };
			ContentValues contentValues = createContentValues(entity);
			int cnt = InnerProvider.update(PublicTable.CONTENT_URI, contentValues, where, args);
			return cnt > 0 ? true : false;
		}
		else
		{
			Trace.T("error");
			RCSAppContext.getInstance().getAidlManager().updatePublic(entity);
		}
		return false;
	}
	
	public static void deleteOne(ContentResolver cr, long publicId)
	{
		if (InnerProvider.local_query())
		{
			String where = "public_id=?";
			String[] args = { String.valueOf(publicId) };
			InnerProvider.delete(PublicTable.CONTENT_URI, where, args);
		}
		else
		{
			Trace.T("error");
		}
	}
	/**
	 * A null entity gives an empty ContentValues. Booleans are stored as 1 or 0; for example,
	 * isReceiveMessage() true becomes 1 in public_isreveive_message.
	 */
	private static ContentValues createContentValues(PublicEntity entity)
	{
		ContentValues values = new ContentValues();
		if(entity != null)
		{
			values.put("public_id", entity.getPublicId());
			values.put("public_name", entity.getName());
			values.put("public_portrait_id", entity.getPortraitId());
			values.put("public_description", entity.getDescription());
			values.put("public_isreveive_message", entity.isReceiveMessage() ? 1 : 0);
			values.put("public_is_attentive", entity.isAttentive() ? 1 : 0);
			values.put("public_menu_content", entity.getMenuBlob());
			values.put("public_intro", entity.getIntro());
		}
		return values;
	}
	
	public static void insertOne(ContentResolver cr, PublicEntity entity)
	{
		if (InnerProvider.local_query())
		{
			try
			{
				InnerProvider.insert(PublicTable.CONTENT_URI, createContentValues(entity));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			Trace.T("error");
		}
	}
	
	/**
	 * This is a private overload that inserts raw values; insertOrUpdateOne uses it after adding
	 * public_id.
	 */
	private static void insertOne(ContentResolver cr, ContentValues values)
	{
		if (InnerProvider.local_query())
		{
			try
			{
				InnerProvider.insert(PublicTable.CONTENT_URI, values);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			Trace.T("error");
		}
	}
	
	/**
	 * Returns whether any row matched publicId. insertOrUpdateOne uses a false result to decide to
	 * insert.
	 */
	private static boolean updateOne(ContentResolver cr, long publicId, ContentValues values)
	{
		if (InnerProvider.local_query())
		{
			String where = "public_id=?";
			String[] args = { String.valueOf(publicId) };
			int cnt = InnerProvider.update(PublicTable.CONTENT_URI, values, where, args);
			return cnt > 0 ? true : false;
		}
		else
		{
			Trace.T("error");
		}
		return false;
	}
	
	private static List<PublicEntity> getFocusPublicList(ContentResolver cr, String where, String[] args)
	{
		List<PublicEntity> list = new ArrayList<PublicEntity>();
		// When local_query() is false, this returns an empty list rather than null.
		if (InnerProvider.local_query())
		{
			Cursor cursor = InnerProvider.query(PublicTable.CONTENT_URI, null, where, args, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					list.add(createPublic(cursor));
				}
				cursor.close();
			}
		}
		return list;
	}
	
	public static PublicEntity getOne(ContentResolver cr, long publicId)
	{
		if (InnerProvider.local_query())
		{
			String where = "public_id=?";
			String[] args = { String.valueOf(publicId) };
			Cursor cursor = InnerProvider.query(PublicTable.CONTENT_URI, null, where, args, null);
			if (cursor != null)
			{
				PublicEntity entity = null;
				// Takes only the first matching row. The result is null when none matches, when
				// the cursor is null, or on the remote path.
				if (cursor.moveToNext())
				{
					entity = createPublic(cursor);
				}
				cursor.close();
				return entity;
			}
		}
		else
		{
			Trace.T("error");
		}
		return null;
	}

	private static PublicEntity createPublic(Cursor cursor)
	{
		PublicEntity entity = new PublicEntity();
		entity.setPublicId(cursor.getLong(cursor.getColumnIndex("public_id")));
		entity.setName(cursor.getString(cursor.getColumnIndex("public_name")));
		entity.setPortraitId(cursor.getString(cursor.getColumnIndex("public_portrait_id")));
		entity.setDescription(cursor.getString(cursor.getColumnIndex("public_description")));
		long reveiveMessage = cursor.getLong(cursor.getColumnIndex("public_isreveive_message"));
		// Only a stored value of exactly 1 maps to true, so 0 or any other number reads back as
		// false.
		entity.setIsReceiveMessage(reveiveMessage == 1);
		long isAttentive = cursor.getLong(cursor.getColumnIndex("public_is_attentive"));
		entity.setIsAttentive(isAttentive == 1);
		
		byte[] menuContent = cursor.getBlob(cursor.getColumnIndex("public_menu_content"));
		
		String intro = cursor.getString(cursor.getColumnIndex("public_intro"));
		entity.setIntro(intro);
		
		entity.setMenuBlob(menuContent);
		
		return entity;
	}
	
	public static List<PublicEntity> getSearchList() {
		return searchList;
	}

	/**
	 * Replaces the shared list reference rather than copying it, so later changes to the caller's
	 * list show through getSearchList.
	 */
	public static void setSearchList(List<PublicEntity> searchList) {
		PublicDAO.searchList = searchList;
	}

	public static PublicEntity getCurrentPublicEntity() {
		return currentPublicEntity;
	}

	public static void setCurrentPublicEntity(PublicEntity currentPublicEntity) {
		PublicDAO.currentPublicEntity = currentPublicEntity;
	}

}
