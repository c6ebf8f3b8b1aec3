/*
 * Reads and writes the tag_mapping table, where each row links one tag_id to one user_id. Most
 * methods branch on InnerProvider.local_query(). When it is true, they run queries, deletes and
 * inserts through InnerProvider. Otherwise a few read methods ask the AIDL manager from
 * RCSAppContext, and the write methods only log through Trace. The bulk methods build one SQL
 * statement and hand an IFastInsert callback to InnerProvider.fastInsert, which binds and executes
 * that statement once per list item. fastSync combines the reads and bulk writes to make a tag's
 * member set match a given list.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.TagMappingTable;
import com.obvalin.teatalk.database.table.TagTable;
import com.obvalin.teatalk.model.TagOperate;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class TagMappingDAO {
	public static String SyncTag = "TagMappingDAO";

	/**
	 * how many people belong to this tag
	 * 
	 * @param iTag
	 * @return
	 */
	public static int getTagMemberCount(Object o, long iTag) {
		// Stays 0 when the query throws or returns no cursor, since the exception is only printed.
		int count = 0;
		if (InnerProvider.local_query()) {
			Cursor cursor = null;
			try {
				cursor = InnerProvider.query(TagMappingTable.CONTENT_URI, null, "tag_id"
						+ "=?",
						new String[] { String.valueOf(iTag) }, null);
				if (cursor != null)
				{
					// Counts matching rows, so a user mapped twice to the same tag is counted
					// twice.
					count = cursor.getCount();
				}
				 
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else{
			// Outside local mode the count comes entirely from the AIDL manager call.
			count = RCSAppContext.getInstance().getAidlManager().getTagMemberCountTagMappingDAO(iTag);
		}
		return count;
	}

	/**
	 * get tag by the userId
	 * 
	 * @param resolver
	 * @param userId
	 * @return
	 */
	public static List<Long> getTagsByUserId(ContentResolver resolver,
			long userId) {
		// Returns null rather than an empty list when not in local mode, so callers must check for
		// null.
		if (InnerProvider.local_query()) {
			List<Long> list = new ArrayList<Long>();
			StringBuffer sql = new StringBuffer();
			// DISTINCT collapses duplicate mappings, and userId is a long appended straight into
			// the SQL: userId 42 gives "SELECT DISTINCT tag_id FROM tag_mapping WHERE user_id=42".
			sql.append("SELECT DISTINCT ").append("tag_id")
					.append(" FROM ").append("tag_mapping")
					.append(" WHERE ").append("user_id")
					.append("=").append(userId);
			Cursor cursor = null;
			try {
				cursor = InnerProvider.rawQuery(TagMappingTable.CONTENT_URI,
						sql.toString());
				if (cursor != null) {
					while (cursor.moveToNext()) {
						list.add(cursor.getLong(cursor
								.getColumnIndex("tag_id")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
		return null;
	}


	/**
	 * Get the user ids of all members of the tag
	 * 
	 * @param iTagId
	 * @return
	 */
	public static List<Long> getTagMemberUserId(ContentResolver rcse,long iTagId) {
		// Local mode runs SELECT DISTINCT user_id for the tag; otherwise the long[] from the AIDL
		// manager is boxed into a new list, so both paths return a list.
		if (InnerProvider.local_query()) {
			List<Long> list = new ArrayList<Long>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT DISTINCT ").append("user_id")
					.append(" FROM ").append("tag_mapping")
					.append(" WHERE ").append("tag_id")
					.append("=").append(iTagId);

			Cursor cursor = null;
			try {
				cursor = InnerProvider.rawQuery(TagMappingTable.CONTENT_URI,
						sql.toString());
				if (cursor != null) {
					while (cursor.moveToNext()) {
						list.add(cursor.getLong(cursor
								.getColumnIndex("user_id")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}else{
			long[] userid=  RCSAppContext.getInstance().getAidlManager().getTagMemberUserIdTagMappingDAO(iTagId);
			List<Long> list = new ArrayList<Long>(userid.length);
			for (int i = 0; i < userid.length; i++) {
				list.add(userid[i]);
			}
			return list;
		}
	}
	
	
	/**
	 * getTagByUserId
	 * @param rcse
	 * @param iTagId the user id
	 * @return List<Long>
	 */
	public static List<Long> getTagByUserId(ContentResolver rcse,long iTagId) {
		// The value passed as iTagId is matched against user_id, so this returns the distinct tags
		// a user belongs to. Locally it runs the same query as getTagsByUserId, but it also has a
		// remote path through the AIDL manager.
		if (InnerProvider.local_query()) {
			List<Long> list = new ArrayList<Long>();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT DISTINCT ").append("tag_id")
					.append(" FROM ").append("tag_mapping")
					.append(" WHERE ").append("user_id")
					.append("=").append(iTagId);

			Cursor cursor = null;
			try {
				cursor = InnerProvider.rawQuery(TagMappingTable.CONTENT_URI,
						sql.toString());
				if (cursor != null) {
					while (cursor.moveToNext()) {
						list.add(cursor.getLong(cursor
								.getColumnIndex("tag_id")));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}else{
			long[] tagid = RCSAppContext.getInstance().getAidlManager().getTagByUserId(iTagId);
			List<Long> list = new ArrayList<Long>(tagid.length);
			for (int i = 0; i < tagid.length; i++) {
				list.add(tagid[i]);
			}
			return list;
		}
	}

	/**
	 * Deletes all mappings of the tag
	 * 
	 * @param iTagId
	 */
	public static void delete(long iTagId) {
		// Removes every row for the tag; outside local mode nothing is deleted and only an error
		// is logged.
		if (InnerProvider.local_query()) {
			InnerProvider.delete(TagMappingTable.CONTENT_URI,
					"tag_id" + "=?",
					new String[] { String.valueOf(iTagId) });
		}else{
			Trace.F("error");
		}
	}

	/**
	 * Adds a (tagId, userId) row for each member not yet mapped, skipping the logged-in user. It
	 * does nothing unless in local mode with a positive tagId and a non-empty list. The logged-in
	 * user is removed from memberList itself, so the caller's list changes.
	 */
	public static void insertTagMessage(ContentResolver resolver, long tagId,
			String tagName, long loginUserId, List<Long> memberList) {
		if (InnerProvider.local_query()) {
			if (memberList.size() > 0 && tagId > 0) {
				for (int i = 0; i < memberList.size(); i++) {
					// Only the first occurrence of loginUserId is removed before the loop stops;
					// the Long element is unboxed for the comparison.
					if(memberList.get(i) == loginUserId){
						memberList.remove(i);
						break;
					}
				}
				List<ContentValues> valueTagMember = new ArrayList<ContentValues>();

				for (int i = 0; i < memberList.size(); i++) {
					long userId = memberList.get(i);
					// Non-positive ids are skipped, and isExist runs one query per member. For
					// example, members [3, 0, 4] with 4 already mapped yield a single row, for 3.
					if (userId > 0) {
						if (!isExist(resolver, tagId, userId)) {
							ContentValues memberValues = new ContentValues();
							memberValues.put("tag_id", tagId);
							memberValues.put("user_id", userId);
							valueTagMember.add(memberValues);
						}
					}
				}
				// bulkInsert is called only when at least one new row was collected.
				if (valueTagMember.size() > 0) {
					ContentValues[] valueArrayTagMember = new ContentValues[valueTagMember
							.size()];
					valueTagMember.toArray(valueArrayTagMember);
					InnerProvider.bulkInsert(TagMappingTable.CONTENT_URI,
							valueArrayTagMember);
				}
			}
		}else{
			Trace.F("error");
		}
	}

	/**
	 * Check whether the record exists
	 * 
	 * @param resolver
	 * @param iTagId
	 * @param iUserId
	 * @return
	 */
	public static boolean isExist(ContentResolver resolver, long iTagId,
			long iUserId) {
		// Stays false on any exception, on a null cursor and outside local mode.
		boolean flag = false;
		if (InnerProvider.local_query()) {
			Cursor cursor = null;
			try {
				cursor = InnerProvider.query(
						TagMappingTable.CONTENT_URI,
						null,
						"tag_id" + "=?" + " and "
								+ "user_id" + "=?",
						new String[] { String.valueOf(iTagId),
								String.valueOf(iUserId) }, null);
				if (cursor != null) {
					// One matching row is enough, so the result is never counted.
					if (cursor.moveToNext()) {
						flag = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else{
			Trace.F("error");
		}
		return flag;
	}

	/**
	 * Deletes every mapping of each tag id in the list, skipping zero ids; an empty list returns
	 * before any SQL is built. This method does not check local_query.
	 */
	public static void fastRemove(final List<Long> removed) {
		if (removed.isEmpty()) {
			return;
		}
		Trace.T(removed);
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append("tag_mapping")
				.append(" WHERE ").append("tag_id")
				.append(" = ? ");

		InnerProvider.fastInsert(TagMappingTable.CONTENT_URI, sql.toString(),
				new InnerProvider.IFastInsert() {

					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int i = 0; i < removed.size(); i++) {
							long id = removed.get(i);
							if (id != 0) {
								// The same compiled statement is reused for every item: bind the
								// id, execute, then clear the binding for the next item.
								stmt.bindLong(1, id);
								stmt.execute();
								stmt.clearBindings();
							}
						}
					}
				});
	}

	/**
	 * Deletes the listed users from one tag. tagId is concatenated into the SQL while each user id
	 * is bound to the single placeholder, and zero user ids are skipped.
	 */
	public static void removeUserByTagId(long tagId, final List<Long> removed) {
		if (removed.isEmpty()) {
			return;
		}
		Trace.T(removed);
		String sql = "DELETE FROM " + "tag_mapping" + " WHERE "
				+ "tag_id" + " = " + tagId
				+ " and user_id = ? ";
		InnerProvider.fastInsert(TagMappingTable.CONTENT_URI, sql,
				new InnerProvider.IFastInsert() {

					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int i = 0; i < removed.size(); i++) {
							long id = removed.get(i);
							if (id != 0) {
								stmt.bindLong(1, id);
								stmt.execute();
								stmt.clearBindings();
							}
						}
					}
				});
	}

	/**
	 * Deletes one (tag_id, user_id) pair per TagOperate, binding both ids as given; there is no
	 * empty-list check or zero filter here.
	 */
	public static void removeMaps(final List<TagOperate> delList) {
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append("tag_mapping")
				.append(" WHERE ").append("tag_id")
				.append(" = ?").append(" and ")
				.append("user_id").append(" = ? ");

		InnerProvider.fastInsert(TagMappingTable.CONTENT_URI, sql.toString(),
				new InnerProvider.IFastInsert() {

					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int i = 0; i < delList.size(); i++) {
							stmt.bindLong(1, delList.get(i).getTagId());
							stmt.bindLong(2, delList.get(i).getUserId());
							stmt.execute();
							stmt.clearBindings();
						}
					}
				});
	}

	/**
	 * Inserts one row per TagOperate without checking for existing pairs or zero ids.
	 */
	public static void rawInsert(final List<TagOperate> operList) {
		String sql = "INSERT INTO " + "tag_mapping" + " ("
				+ "tag_id" + ", " + "user_id"
				+ ") VALUES (?, ?)";
		InnerProvider.fastInsert(TagMappingTable.CONTENT_URI, sql,
				new InnerProvider.IFastInsert() {

					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int i = 0; i < operList.size(); i++) {
							stmt.bindLong(1, operList.get(i).getTagId());
							stmt.bindLong(2, operList.get(i).getUserId());
							stmt.execute();
							stmt.clearBindings();
						}
					}
				});
	}

	/**
	 * Returns true only in local mode when both ids are non-zero and the pair is not already
	 * mapped; the outcome of InnerProvider.insert is not checked.
	 */
	public static boolean insert(ContentResolver resolver, long tag_id,
			long user_id) {

		if (InnerProvider.local_query()) {
			if (tag_id != 0 && user_id != 0 && !isExist(resolver, tag_id, user_id)) {
				ContentValues value = new ContentValues();
				value.put("tag_id", tag_id);
				value.put("user_id", user_id);
				InnerProvider.insert(TagMappingTable.CONTENT_URI, value);
				return true;
			}	
		}else{
			Trace.F("error");
		} 
		return false;
	}

	/**
	 * Makes the tag's members equal pidList and returns the users that were removed. With current
	 * [5, 6] and pidList [6, 7], removed is [5], which is deleted, and [7] is inserted.
	 */
	public static List<Long> fastSync(long tagId, List<Long> pidList) {
		List<Long> current = getTagMemberUserId(null,tagId);
		List<Long> removed = diffArray(current, pidList);
		removeUserByTagId(tagId, removed);
		// Both diffs come from the same current snapshot, which is read before any delete runs.
		fastInsert(tagId, diffArray(pidList, current));
		return removed;
	}

	/**
	 * Inserts (tagId, userId) for each non-zero user id, returning early on an empty list.
	 * fastSync passes only users not already in the tag, by way of diffArray.
	 */
	private static void fastInsert(final long tagId, final List<Long> userIds) {
		if (userIds.isEmpty()) {
			return;
		}
		Trace.T(tagId);
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ").append("tag_mapping")
				.append(" (").append("tag_id").append(", ")
				.append("user_id").append(") VALUES (?, ?)");

		InnerProvider.fastInsert(TagTable.CONTENT_URI, sql.toString(),
				new InnerProvider.IFastInsert() {

					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int i = 0; i < userIds.size(); i++) {
							long userId = userIds.get(i);
							if (userId != 0) {
								stmt.bindLong(1, tagId);
								stmt.bindLong(2, userId);
								stmt.execute();
								stmt.clearBindings();
							}
						}
					}
				});
	}

	/**
	 * Collects the tag_id column of every row of TagTable, or returns null outside local mode.
	 */
	public static List<Long> getKeyList() {
		if (InnerProvider.local_query()) {
			List<Long> keys = new ArrayList<Long>();
			Cursor cursor = InnerProvider.query(TagTable.CONTENT_URI,
					new String[] { "tag_id" }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Index 0 is tag_id because it is the only projected column.
					keys.add(cursor.getLong(0));
				}
				cursor.close();
			}
			Trace.T(keys);
			return keys;
		}else{
			Trace.T("error");
		}
		return null;
	}

	/**
	 * Returns the elements of src that are not in dst, in src order, using List.contains and
	 * therefore Long.equals; duplicates in src are kept. For src [1, 2, 3] and dst [2, 4] the
	 * result is [1, 3].
	 */
	private static List<Long> diffArray(List<Long> src, List<Long> dst) {
		List<Long> result = new ArrayList<Long>();
		for (Long pid : src) {
			if (!dst.contains(pid)) {
				result.add(pid);
			}
		}
		return result;
	}
}
