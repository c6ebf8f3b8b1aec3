package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.TagTable;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class TagDAO {

    public static List<RCSTag> getTagList(final ContentResolver resolver) {
        return getTags(resolver, null, null);
    }

    /**
     * get tags by selection
     */
    public static List<RCSTag> getTags(final Object resolver, String selection, String[] selectionArgs) {
		if (InnerProvider.local_query()) {
			// get tag list
			List<RCSTag> result = new ArrayList<RCSTag>();

			Cursor cursor = InnerProvider.query(TagTable.CONTENT_URI,
					null, selection, selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result.add(createRCSTag (cursor));

				}
				cursor.close();
			}
			Trace.T(result.toString());
			return result;
		}
		else
		{
			return RCSAppContext.getInstance().getAidlManager().getTagsTagDAO(selection,selectionArgs);
		}
    }

    /**
     * get tags by tds
     */
    public static List<RCSTag> getTagsByTDS(final ContentResolver resolver, List<Long>tagTDs) {
		if (tagTDs.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Long id : tagTDs) {
				sb.append(id);
				sb.append(",");
			}
			// remove ,
			if (sb.toString().endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return getTags(resolver, "tag_id in (" + sb + ")", null);
		}
		return null;
    }

    /**
     * Returns the first tag matching the selection, or null when nothing matches.
     */
    public static RCSTag getTag(final Object resolver, String selection, String[] selectionArgs){
		if (InnerProvider.local_query()) {
			RCSTag result = null;
			Cursor cursor = InnerProvider.query(TagTable.CONTENT_URI,
					null, selection, selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = createRCSTag(cursor);
					break;
				}
				cursor.close();
			}

			return result;
		}
		else
		{
			return RCSAppContext.getInstance().getAidlManager().getTagTagDAO(selection,selectionArgs);
		}
    }

    private static RCSTag createRCSTag(Cursor cursor){
        RCSTag tag = new RCSTag();
        tag.tagId = cursor.getLong(cursor
                .getColumnIndex("tag_id"));
        tag.tagName = cursor.getString(cursor
                .getColumnIndex("tag_name"));
        tag.tagCode = cursor.getString(cursor
                .getColumnIndex("tag_code"));

        return tag;
    }

    /**
     * get tag by keyvalue id
     */
    public static RCSTag getTag(final ContentResolver resolver, long keyValueId) {
        return getTag(resolver, "tag_id=?", new String[] {String.valueOf(keyValueId)});
    }

    /**
     * 更新标签
     * @param tagId
     * @param tagName
     * @return 是否更新成功
     */
    public static boolean updateTag(long tagId, String tagName) {
		boolean result = false;

		if (InnerProvider.local_query()) {
			ContentValues cv = new ContentValues();
			cv.put("tag_name", tagName);

			int up = InnerProvider.update(TagTable.CONTENT_URI,
					cv, "tag_id=?",
					new String[]{String.valueOf(tagId)});
			if (up > 0) {
				result = true;
			}
		}

		return result;
    }

    /**
     * Insert runs only when the update matched no row. cv must hold tag_id and tag_name; a missing
     * tag_id fails when its null is unboxed to long.
     */
    public static void insertOrUpdate(final ContentValues cv)
    {
		if (InnerProvider.local_query()) {
			if (!updateTag(cv.getAsLong("tag_id"),
					cv.getAsString("tag_name"))) {
				// insert
				InnerProvider.insert(
						TagTable.CONTENT_URI, cv);
			}
		}
		else
		{
			Trace.F("error");
		}
    }

    /**
     * delete tag by keyvalue id
     * @param tagId
     */
    public static void deleteTagById(long tagId) {
		if (InnerProvider.local_query()) {
			InnerProvider.delete(
					TagTable.CONTENT_URI,
					"tag_id=?",
					new String[]{String.valueOf(tagId)});
		}
		else
		{
			Trace.F("error");
		}
    }

	/**
	 * Syncs stored tags with tagIds, which holds ids in the same order as their names in
	 * tagNames. Stored ids absent from tagIds are deleted, and ids absent from storage
	 * are inserted with their names. For example, stored 1, 2 and local 2, 3 remove 1 and insert
	 * 3. Returns the removed ids.
	 */
	public static List<Long> fastSync(List<Long> tagIds,
			List<String> tagNames) {

		// get diff of old array locale, than remove these item
		List<Long> storedIds = getKeyList();
		if (storedIds == null) return new ArrayList<Long>();
		// The removal diff uses the key list read before anything is deleted, so the insert diff
		// below still sees the removed ids as absent from tagIds and does not reinsert them.
		List<Long> needRemoved = diffArray(storedIds, tagIds);

		// remove these item
		fastRemove(needRemoved);

		// get diff of new array, than insert these item
		List<String> newTagNames = new ArrayList<String>();
		List<Long> diffArray = diffArray(tagIds, storedIds,
				tagNames, newTagNames);

		fastInsert(diffArray, newTagNames);

		return needRemoved;
	}


	/**
	 * Insert-only variant of fastSync: existing tags are neither removed nor renamed.
	 */
	public static void insertTags(List<Long> tagIds,
			List<String> tagNames) {

		// get all stored tagids;
		List<Long> storedIds = getKeyList();
		// get diff of new array, than insert these item
		List<String> newTagNames = new ArrayList<String>();
		List<Long> diffArray = diffArray(tagIds, storedIds,
				tagNames, newTagNames);
		// insert
		fastInsert(diffArray, newTagNames);
	}

    /**
     * Returns null rather than an empty list when local queries are off. fastSync then syncs
     * nothing, while insertTags would still throw on it.
     */
    public static List<Long> getKeyList(){
		if (InnerProvider.local_query()) {
			List<Long> keyList = new ArrayList<Long>();
			Cursor cursor = InnerProvider.query(TagTable.CONTENT_URI,
					new String[]{"tag_id"}, null, null, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					keyList.add(cursor.getLong(0));
				}
				cursor.close();
			}
			Trace.T(keyList);
			return keyList;
		}
		else
		{
			Trace.T("error");
			return null;
		}
    }

	private static List<Long> diffArray(List<Long> a1, List<Long> a2) {
		List<Long> result = new ArrayList<Long>();
		for (Long id : a1) {
			if (!a2.contains(id)) {
				result.add(id);
			}
		}
		return result;
	}

	/**
	 * Like the two-list diff, but it also copies src.get(i) into target for each kept id, keeping
	 * ids and names aligned by index. src must be at least as long as a1.
	 */
	private static List<Long> diffArray(List<Long> a1, List<Long> a2,
			List<String> src, List<String> target) {
		List<Long> result = new ArrayList<Long>();
		int len = a1.size();
		for (int i = 0; i < len; i++) {
			Long id = a1.get(i);
			if (!a2.contains(id)) {
				result.add(id);
				target.add(src.get(i));
			}
		}
		return result;
	}

	private static void fastRemove(final List<Long> removed) {
		if (removed.isEmpty()) {
			return;
		}

		Trace.T(removed);
		// remove
		StringBuilder fastInsertSql = new StringBuilder()
				.append("DELETE FROM ").append("RCSTag")
				.append(" WHERE ").append("tag_id").append(" = ? ");

		// fastInsert is used to run the DELETE statement once per id. An id of 0 is skipped.
		InnerProvider.fastInsert(TagTable.CONTENT_URI,
				fastInsertSql.toString(), new InnerProvider.IFastInsert() {
					@Override
					public void onBind(SQLiteStatement stmt) {
						for (int index = 0; index < removed.size(); index++) {
							long key = removed.get(index);
							if (key != 0) {
								stmt.bindLong(1, key);
								stmt.execute();
								stmt.clearBindings();
							}
						}
					}
				});
	}

	private static void fastInsert(final List<Long> ids, final List<String> names) {

		if (ids.isEmpty()) {
			return;
		}

		Trace.T(ids);
		// insert
		StringBuilder fastInsertSql = new StringBuilder()
				.append("INSERT INTO ").append("RCSTag")
				.append(" (").append("tag_id").append(", ")
				.append("tag_name").append(") ")
				.append("VALUES (?, ?)");

		InnerProvider.fastInsert(TagTable.CONTENT_URI,
				fastInsertSql.toString(), new InnerProvider.IFastInsert() {
					@Override
					public void onBind(SQLiteStatement stmt) {
						// An id of 0 is skipped, and its name is skipped with it.
						for (int index = 0; index < ids.size(); index++) {
							long key = ids.get(index);
							if (key != 0) {
								stmt.bindLong(1, key);
								stmt.bindString(2, names.get(index));
								stmt.execute();
								stmt.clearBindings();
							}
						}
					}
				});
	}
}
