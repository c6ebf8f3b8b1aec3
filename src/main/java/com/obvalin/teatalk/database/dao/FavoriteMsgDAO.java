/*
 * Reads and writes rows of the favorite_msg table through InnerProvider. Every public method first
 * checks InnerProvider.local_query(): when it is true the table is queried or changed directly,
 * and otherwise a few methods forward to the AIDL manager of RCSAppContext while the rest log and
 * return null, false or nothing. Rows become FavoriteMsgInfo objects in one of two ways:
 * parseFromValue hands the message_value blob to FavoriteMsgFactory, and parseFromValueWithBlob
 * keeps the raw bytes on info.blob. Writes either build ContentValues through createContentValues
 * or run one prepared statement many times inside an InnerProvider.IFastInsert callback.
 * syncFromServer brings the local keys in line with a server key list by deleting and inserting
 * rows that hold only a key.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.cinclient.entity.ClientFavoriteMsgInfo;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.FavoriteMsgTable;
import com.obvalin.teatalk.model.FavoriteMsgFactory;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class FavoriteMsgDAO {

	public static String Tag = "FavoriteMsgDAO";
	/**
	 * Shared static flag written only on the local path by the three getListNoParse-style queries.
	 * The latest call wins: it is true when that call met at least one row whose message_value was
	 * null or empty, and false otherwise.
	 */
	public static boolean FAVORITESYNC = false;
	/**
	 * Returns every row whose sync_server is not 3, newest insert_time first, each built by
	 * parseFromValue. On the remote path the AIDL manager supplies the list instead.
	 */
	public static List<FavoriteMsgInfo> getList(final ContentResolver resolver, long nameId) {
		if (InnerProvider.local_query()) {
			List<FavoriteMsgInfo> list = new ArrayList<FavoriteMsgInfo>();
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "sync_server!=3", null, "insert_time DESC");
			// A null cursor leaves the list empty, so callers get an empty list rather than null
			// on the local path.
			if (c != null) {
				while (c.moveToNext()) {
					FavoriteMsgInfo info = parseFromValue(c, nameId);
					list.add(info);
					Trace.T("get favorite: " + info.messageId + " " + info.key + " ");
				}
				c.close();
			}
			Trace.T(list.size());
			return list;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getListNoParseFavoriteMsgDAO(nameId);
		}
	}

	/**
	 * Only the remote path yields data, paged by start and limit through the AIDL manager. When
	 * queries are local it returns null, so callers must handle null.
	 */
	public static List<FavoriteMsgInfo> getListPaged(final ContentResolver resolver, long nameId, int start, int limit) {
		if (InnerProvider.local_query()) {
			Trace.T("error");
			return null;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getListNoParseFavoriteMsgDAO(nameId, start, limit);
		}
	}

	/**
	 * Same contract as getListPaged, but forwards to the AIDL manager's server-ordered page query.
	 */
	public static List<FavoriteMsgInfo> getListPagedServer(final ContentResolver resolver, long nameId, int start, int limit) {
		if (InnerProvider.local_query()) {
			Trace.T("error");
			return null;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getListNoParseServerFavoriteMsgDAO(nameId, start, limit);
		}
	}

	/**
	 * Like getList, but keeps raw blobs and leaves out rows with a null or empty message_value.
	 * For example, five matching rows with one empty blob give a list of four, log -1 and set
	 * FAVORITESYNC to true. Returns null when queries are not local.
	 */
	public static List<FavoriteMsgInfo> getListNoParse(long nameId) {
		if (InnerProvider.local_query()) {
			List<FavoriteMsgInfo> list = new ArrayList<FavoriteMsgInfo>();
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "sync_server!=3", null, "insert_time DESC");
			boolean f = false;
			if (c != null) {
				while (c.moveToNext()) {
					FavoriteMsgInfo info = parseFromValueWithBlob(c, nameId);
					if (info.blob == null || info.blob.length == 0) {
						f = true;
						Trace.T("get favorite: " + info.messageId + " " + info.key + " null");
						continue;
					}
					Trace.T("get favorite: " + info.messageId + " " + info.key + " ");
					list.add(info);
				}
				c.close();
			}
			Trace.T(f ? -1L : list.size());
			FAVORITESYNC = f;
			return list;
		} else {
			Trace.T("error");
			return null;
		}
	}

	/**
	 * Paged form of getListNoParse: start=20, limit=10 reads rows 21 to 30 in insert_time DESC
	 * order. Rows dropped for a missing blob still count toward the LIMIT, so a page can hold
	 * fewer than limit items.
	 */
	public static List<FavoriteMsgInfo> getListNoParse(long nameId, int start, int limit) {
		if (InnerProvider.local_query()) {
			List<FavoriteMsgInfo> list = new ArrayList<FavoriteMsgInfo>();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM ");
			sql.append("favorite_msg");
			sql.append(" WHERE ");
			sql.append("sync_server!=3");
			sql.append(" ORDER BY ");
			sql.append("insert_time DESC");
			sql.append(" LIMIT ");
			sql.append(limit);
			sql.append(" OFFSET ");
			sql.append(start);

			Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());

			boolean f = false;
			if (c != null) {
				while (c.moveToNext()) {
					FavoriteMsgInfo info = parseFromValueWithBlob(c, nameId);
					if (info.blob == null || info.blob.length == 0) {
						f = true;
						Trace.T("get favorite: " + info.messageId + " " + info.key + " null");
						continue;
					}

					Trace.T("get favorite: " + info.messageId + " " + info.key + " ");
					list.add(info);
				}
				c.close();
			}
			Trace.T(f ? -1L : list.size());
			FAVORITESYNC = f;
			return list;
		} else {
			Trace.T("error");
			return null;
		}
	}

	/**
	 * Same paging and blob filtering as getListNoParse(nameId, start, limit), but ordered by key
	 * DESC and then insert_time DESC. It does not log the result size.
	 */
	public static List<FavoriteMsgInfo> getListNoParseServer(long nameId, int start, int limit) {
		if (InnerProvider.local_query()) {
			List<FavoriteMsgInfo> list = new ArrayList<FavoriteMsgInfo>();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM ");
			sql.append("favorite_msg");
			sql.append(" WHERE ");
			sql.append("sync_server!=3");
			sql.append(" ORDER BY ");
			sql.append("key DESC");
			sql.append(", ");
			sql.append("insert_time DESC");
			sql.append(" ");
			sql.append(" LIMIT ");
			sql.append(limit);
			sql.append(" OFFSET ");
			sql.append(start);

			Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());

			boolean f = false;
			if (c != null) {
				while (c.moveToNext()) {
					FavoriteMsgInfo info = parseFromValueWithBlob(c, nameId);
					if (info.blob == null || info.blob.length == 0) {
						f = true;
						Trace.T("get favorite: Error" + info.messageId + " " + info.key + " null");
						continue;
					}

					Trace.T("get favorite: " + info.messageId + " " + info.key + " ");
					list.add(info);
				}
				c.close();
			}
			FAVORITESYNC = f;
			return list;
		} else {
			Trace.T("error");
			return null;
		}
	}

	/**
	 * Collects the msg_id column, read as a long, of each row whose sync_server is not 3. The
	 * private getKeyList() reads the key column instead.
	 */
	public static List<Long> getKeyList(final ContentResolver resolver) {
		if (InnerProvider.local_query()) {
			List<Long> list = new ArrayList<Long>();
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI, null, 
					"sync_server!=3", null, null);
			if (c != null) {
				while (c.moveToNext()) {
					list.add(c.getLong(c.getColumnIndex("msg_id")));
				}
				c.close();
			}
			Trace.T(list);
			return list;
		} else {
			Trace.T("error");
			return null;
		}
	}

	/**
	 * Maps every row, including those with sync_server 3, by its key. When two rows share a key,
	 * the row read later replaces the earlier one in the map.
	 */
	public static HashMap<Long, FavoriteMsgInfo> getHash(final ContentResolver resolver, long nameId) {
		if (InnerProvider.local_query()) {
			HashMap<Long, FavoriteMsgInfo> hash = new HashMap<Long, FavoriteMsgInfo>();
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					FavoriteMsgInfo info = parseFromValue(c, nameId);
					hash.put(info.key, info);
				}
				c.close();
			}

			Trace.T(hash.size());
			return hash;
		} else {
			Trace.T("error");
			return null;
		}
	}

	/**
	 * Returns the first row whose key matches, decoded with parseFromValue. A missing row or a
	 * null cursor gives null.
	 */
	public static FavoriteMsgInfo get(final ContentResolver resolver, long key, long nameId) {
		if (InnerProvider.local_query()) {
			FavoriteMsgInfo info = null;
			String keyStr = String.valueOf((key));
			String[] selectionArgs = {keyStr};

			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "key=?", selectionArgs, null);
			if (c != null) {
				if (c.moveToNext()) {
					info = parseFromValue(c, nameId);
				}
				c.close();
			}

			Trace.T(key + " " + ((info == null) ? "null" : info.messageId));
			return info;
		} else {
			Trace.T("error");
			return null;
		}

	}

	/**
	 * True as soon as the cursor has one row with this msg_id; the cursor is closed on both exits.
	 * On the remote path the answer is always false.
	 */
	public static boolean isExist(final ContentResolver resolver, String msgId) {
		if (InnerProvider.local_query()) {
			String idStr = (msgId);
			String[] selectionArgs = {idStr};
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "msg_id=?", selectionArgs, null);
			if (c != null) {
				if (c.moveToNext()) {
					c.close();
					Trace.T(msgId + " true");
					return true;
				}
				c.close();
			}
			Trace.T(msgId + " false");
			return false;
		} else {
			Trace.T("error");
			return false;
		}
	}

	/**
	 * Looks up one row by msg_id and decodes it with parseFromValue, or returns null when none
	 * matches. The remote path asks the AIDL manager's getWithBlob.
	 */
	public static FavoriteMsgInfo get(final ContentResolver resolver, String msgId, long nameId) {
		if (InnerProvider.local_query()) {
			String idStr = (msgId);
			String[] selectionArgs = {idStr};

			FavoriteMsgInfo info = null;
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "msg_id=?", selectionArgs, null);
			if (c != null) {
				if (c.moveToNext()) {
					info = parseFromValue(c, nameId);
					Trace.T("get favorite suc " + msgId + " " + info.key);
				} else {
					Trace.T("get favorite failed " + msgId);
				}
				c.close();
			}
			return info;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getWithBlob(msgId, nameId);
		}
	}

	/**
	 * Collects rows whose sync_server is 3 or 2, with no ORDER BY, each decoded with
	 * parseFromValue.
	 */
	public static List<FavoriteMsgInfo> getSyncToServer(long nameId) {
		if (InnerProvider.local_query()) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM ");
			sql.append("favorite_msg");
			sql.append(" WHERE ");
			sql.append("sync_server");
			sql.append(" = ");
			sql.append(3);
			sql.append(" OR ");
			sql.append("sync_server");
			sql.append(" = ");
			sql.append(2);

			List<FavoriteMsgInfo> list = new ArrayList<FavoriteMsgInfo>();
			Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());
			// A null cursor ends the loop at once and the list stays empty.
			while (c != null && c.moveToNext()) {
				list.add(parseFromValue(c, nameId));
			}
			if (c != null) {
				c.close();
			}
			Trace.T(list.size());
			return list;
		} else {
			Trace.T("error");
			return null;
		}

	}

	/**
	 * Finds one row by msg_id and keeps its bytes on info.blob through parseFromValueWithBlob.
	 * Returns null when no row matches or when queries are not local.
	 */
	public static FavoriteMsgInfo getWithBlob(final ContentResolver resolver, String msgId, long nameId) {
		if (InnerProvider.local_query()) {
			String idStr = (msgId);
			String[] selectionArgs = {idStr};

			FavoriteMsgInfo info = null;
			Cursor c = InnerProvider.query(FavoriteMsgTable.CONTENT_URI,
					null, "msg_id=?", selectionArgs, null);
			if (c != null) {
				if (c.moveToNext()) {
					info = parseFromValueWithBlob(c, nameId);
					Trace.T("get favorite suc " + msgId + " " + info.key);
				} else {
					Trace.T("get favorite failed " + msgId);
				}
				c.close();
			}
			return info;
		} else {
			Trace.T("error");
			return null;
		}

	}

	/**
	 * Rewrites the row whose key equals info.key. Because createContentValues skips a zero
	 * dateTime and a null value, such fields keep the values already stored.
	 */
	public static void update(final ContentResolver resolver, FavoriteMsgInfo info, int status, long nameId) {
		Trace.T("favorite " + info.key + " " + info.messageId + " " + status + " tm: " + info.dateTime);
		if (InnerProvider.local_query()) {
			ContentValues values = createContentValues(info.messageId, info.key, info.dateTime, info.getValueBytes(nameId), status);
			String keyStr = String.valueOf(info.key);
			String[] selectionArgs = {keyStr};

			InnerProvider.update(FavoriteMsgTable.CONTENT_URI, values, "key=?", selectionArgs);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Pairs infos and msgs by index, so msgs must have at least as many items as infos. For each
	 * pair, one UPDATE matches either the local messageId or the server key and overwrites key,
	 * insert_time, message_value and sync_server with the server values.
	 */
	public static void fastUpdate(final List<ClientFavoriteMsgInfo> infos, final List<FavoriteMsgInfo> msgs, final int status) {
		if (!InnerProvider.local_query()) {
			return;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("UPDATE ");
		sql.append("favorite_msg");
		sql.append(" SET ");
		sql.append("msg_id");
		sql.append("=?, ");
		sql.append("key");
		sql.append("=?, ");
		sql.append("insert_time");
		sql.append("=?, ");
		sql.append("message_value");
		sql.append("=?, ");
		sql.append("sync_server");
		sql.append("=? ");
		sql.append(" WHERE ");
		sql.append("msg_id");
		sql.append("=? OR ");
		sql.append("key");
		sql.append("=? ");

		// fastInsert hands this callback one compiled statement, which is reused for every pair.
		InnerProvider.IFastInsert iFastInsert = new InnerProvider.IFastInsert() {
			@Override
			public void onBind(SQLiteStatement statement) {

				for (int i = 0; i < infos.size(); i++) {
					ClientFavoriteMsgInfo serverInfo = infos.get(i);
					FavoriteMsgInfo info = msgs.get(i);
					Trace.T(serverInfo.key + " " + status + " " + info.messageId);
					statement.bindString(1, info.messageId);
					statement.bindLong(2, serverInfo.key);
					statement.bindLong(3, serverInfo.dateTime);
					statement.bindBlob(4, serverInfo.messageBytes);
					statement.bindLong(5, status);
					statement.bindString(6, info.messageId);
					statement.bindLong(7, serverInfo.key);
					
					statement.execute();
					// Clearing after each execute means the next pair starts with no bindings left
					// over from the previous one.
					statement.clearBindings();
					Trace.T("fastUpdate " + info.messageId + " " + info.key);
				}
			}

		};
		InnerProvider.fastInsert(FavoriteMsgTable.CONTENT_URI, sql.toString(), iFastInsert);

	}

	/**
	 * Batched form of deleteRep: for each message it deletes the row with that msg_id only if its
	 * key is 0 and its sync_server is 2.
	 */
	public static void fastRemoveRep(final List<FavoriteMsgInfo> msgs) {
		if (!InnerProvider.local_query()) {
			return;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append("favorite_msg");
		sql.append(" WHERE ");
		sql.append("msg_id");
		sql.append("=? AND ");
		sql.append("key");
		sql.append("=0 AND ");
		sql.append("sync_server");
		sql.append("=? ");
		InnerProvider.IFastInsert iFastInsert = new InnerProvider.IFastInsert() {

			@Override
			public void onBind(SQLiteStatement statement) {

				for (int i = 0; i < msgs.size(); i++) {
					FavoriteMsgInfo info = msgs.get(i);
					statement.bindString(1, info.messageId);
					statement.bindLong(2, 2L);
					statement.execute();
					statement.clearBindings();
					Trace.T("fastRemoveRep " + info.messageId);
				}
			}

		};
		InnerProvider.fastInsert(FavoriteMsgTable.CONTENT_URI, sql.toString(), iFastInsert);
	}

	/**
	 * Same as update, but picks the row by msg_id, so it can also reach rows whose key is still 0.
	 */
	public static void updateByMsgId(final ContentResolver resolver, FavoriteMsgInfo info, int status, long nameId) {
		Trace.T("favorite " + info.key + " " + info.messageId + " " + status + " tm: " + info.dateTime);

		if (InnerProvider.local_query()) {
			ContentValues values = createContentValues(info.messageId, info.key, info.dateTime, info.getValueBytes(nameId), status);
			String keyStr = info.messageId;
			String[] selectionArgs = {keyStr};

			InnerProvider.update(FavoriteMsgTable.CONTENT_URI, values, "msg_id=?", selectionArgs);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Passes insertTime 0 and a null value, so only msg_id, key and sync_server are written.
	 * Returns true when at least one row changed, and false on the remote path.
	 */
	public static boolean updateByMsgId(String msgId, long key, int status) {
		Trace.T(msgId + " " + key + " " + status);
		if (!InnerProvider.local_query()) {
			return false;
		}
		ContentValues values = createContentValues(msgId, key, 0, null, status);
		String[] selectionArgs = {msgId};
		return InnerProvider.update(FavoriteMsgTable.CONTENT_URI, values, "msg_id=?", selectionArgs) > 0 ? true : false;
	}

	/**
	 * Changes only sync_server. A null msgId becomes the string "null" through String.valueOf and
	 * then matches no ordinary id. The remote path forwards to the AIDL manager.
	 */
	public static void updateStatus(final ContentResolver resolver, String msgId, int status) {
		Trace.T("favorite " + msgId + " " + status);
		if (InnerProvider.local_query()) {
			ContentValues values = new ContentValues();
			values.put("sync_server", status);

			String idStr = String.valueOf(msgId);
			String[] selectionArgs = {idStr};

			InnerProvider.update(FavoriteMsgTable.CONTENT_URI, values, "msg_id=?", selectionArgs);
		} else {
			RCSAppContext.getInstance().getAidlManager().updateStatusFavoriteMsgDAO(msgId, status);
		}
	}

	/**
	 * The same ContentValues reach both the local provider and the AIDL manager. The trace reads
	 * info.message, so info.message must be non-null.
	 */
	public static void insert(final ContentResolver resolver, FavoriteMsgInfo info, long nameId) {
		ContentValues values = createContentValues(info.messageId, info.key, info.dateTime, info.getValueBytes(nameId), info.status);
		Trace.T("favorite " + info.key + " " + info.messageId + " " + info.key + " tm: " + info.dateTime + "content " + info.message.getContent() + "from   " + info.message.getFrom());
		if (InnerProvider.local_query()) {
			InnerProvider.insert(FavoriteMsgTable.CONTENT_URI, values);
		} else {
			RCSAppContext.getInstance().getAidlManager().insertFavoriteMsgDAO(values);
		}
	}

	public static void insert(ContentValues values) {
		if (InnerProvider.local_query()) {
			InnerProvider.insert(FavoriteMsgTable.CONTENT_URI, values);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Inserts one row per key holding only key and sync_server. An empty list sends a zero-length
	 * array to bulkInsert.
	 */
	public static void insertIds(final ContentResolver resolver, List<Long> keys, int status) {
		Trace.T(keys);
		if (InnerProvider.local_query()) {
			ContentValues[] contentValues = new ContentValues[keys.size()];
			for (int i = 0, l = keys.size(); i < l; i++) {
				contentValues[i] = new ContentValues();
				contentValues[i].put("key", keys.get(i));
				contentValues[i].put("sync_server", status);
			}
			InnerProvider.bulkInsert(FavoriteMsgTable.CONTENT_URI, contentValues);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Deletes every row whose key matches; only acts when queries are local.
	 */
	public static void delete(final ContentResolver resolver, long key) {
		Trace.T("delete favorite " + key);
		if (InnerProvider.local_query()) {
			String keyStr = String.valueOf((key));
			String[] selectionArgs = {keyStr};
			InnerProvider.delete(FavoriteMsgTable.CONTENT_URI, "key=?", selectionArgs);
		} else {
			Trace.T("error");
		}
	}

	/**
	 * Deletes by msg_id locally; otherwise the AIDL manager performs the delete.
	 */
	public static void delete(final ContentResolver resolver, String msgId) {
		Trace.T("delete favorite " + msgId);
		if (InnerProvider.local_query()) {
			String keyStr = String.valueOf(msgId);
			String[] selectionArgs = {keyStr};
			InnerProvider.delete(FavoriteMsgTable.CONTENT_URI, "msg_id=?", selectionArgs);
		} else {
			RCSAppContext.getInstance().getAidlManager().deleteFavoriteMsg(msgId);
		}
	}

	public static void deleteRep(String msgId) {
		Trace.T("delete favorite " + msgId);
		if (!InnerProvider.local_query()) {
			return;
		}

		// The selection limits the delete to rows that have this msg_id, a key of 0 and
		// sync_server 2.
		StringBuffer selection = new StringBuffer();
		selection.append("msg_id");
		selection.append("=? AND ");

		selection.append("key");
		selection.append("=0 AND ");

		selection.append("sync_server");
		selection.append("=? ");

		String[] selectionArgs = {msgId, String.valueOf(2)};
		InnerProvider.delete(FavoriteMsgTable.CONTENT_URI, selection.toString(), selectionArgs);
	}

	/**
	 * For example, local keys [5, 7, 9] and server keys [7, 9, 11] delete 5, insert 11 with
	 * sync_server 1, and return true. Equal sets change nothing and return false. Local keys come
	 * from the private getKeyList, so rows keyed 0 or Long.MAX_VALUE are never deleted here.
	 */
	public static boolean syncFromServer(List<Long> serverKeyList) {
		if (!InnerProvider.local_query()) {
			return false;
		}

		List<Long> localKeyList = getKeyList();
		List<Long> delKeys = diffArray(localKeyList, serverKeyList);
		fastRemove(delKeys);
		// Both differences use the key list read before fastRemove, so the deletion does not
		// change which keys get added.
		List<Long> addKeys = diffArray(serverKeyList, localKeyList);
		fastInsert(addKeys, 1);

		return !delKeys.isEmpty() || !addKeys.isEmpty();
	}

	/**
	 * Logs key, msg_id, sync_server and LENGTH(message_value) for each row. Cursor columns are
	 * read by position 0 to 3, in the same order as the SELECT.
	 */
	private static void dump() {
		StringBuffer sql = new StringBuffer("SELECT ");
		sql.append("key");
		sql.append(",");
		sql.append("msg_id");
		sql.append(",");
		sql.append("sync_server");
		sql.append(",");
		sql.append("LENGTH(");
		sql.append("message_value");
		sql.append(")");

		sql.append(" FROM ");
		sql.append("favorite_msg");

		Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());

		while (c != null && c.moveToNext()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(c.getLong(0));
			buffer.append(" ");
			buffer.append(c.getString(1));
			buffer.append(" ");
			buffer.append(c.getLong(2));
			buffer.append(" ");
			buffer.append(c.getLong(3));
			buffer.append(" ");

			Trace.T(buffer.toString());
		}

		if (c != null) {
			c.close();
		}
	}

	/**
	 * Returns up to limit keys of rows whose message_value is null, largest key first. When start
	 * is above 0 only keys below start count, so start=100, limit=20 gives up to 20 keys below
	 * 100. Passing the smallest key returned as the next start continues below it. It first dumps
	 * the table to the log.
	 */
	public static List<Long> getUninitedMsg(long start, long limit) {
		if (!InnerProvider.local_query()) {
			return null;
		}

		dump();

		List<Long> list = new ArrayList<Long>();
		try {
			StringBuffer sql = new StringBuffer("SELECT ");
			sql.append("key");
			sql.append(" FROM ");
			sql.append("favorite_msg");
			sql.append(" WHERE ");
			sql.append("message_value");
			sql.append(" is null ");

			if (start > 0) {
				sql.append(" AND ");
				sql.append("key");
				sql.append(" < ");
				sql.append(start);
			}

			sql.append(" ORDER BY ");
			sql.append("key");
			sql.append(" DESC LIMIT ");
			sql.append(limit);

			Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());
			while (c != null && c.moveToNext()) {
				list.add(c.getLong(0));
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}

		Trace.T(list);
		return list;
	}

	/**
	 * Keeps the items of arr1 missing from arr2, in arr1's order and with any repeats.
	 * List.contains makes the cost grow with the product of both sizes.
	 */
	private static List<Long> diffArray(List<Long> arr1, List<Long> arr2) {
		List<Long> list = new ArrayList<Long>();
		for (Long id : arr1) {
			if (!arr2.contains(id)) {
				list.add(id);
			}
		}

		return list;
	}

	/**
	 * Reads every key except 0 and Long.MAX_VALUE. If an exception is thrown, the keys read up to
	 * that point are returned.
	 */
	private static List<Long> getKeyList() {
		List<Long> list = new ArrayList<Long>();

		try {
			StringBuffer sql = new StringBuffer("SELECT ");
			sql.append("key");
			sql.append(" FROM ");
			sql.append("favorite_msg");
			sql.append(" WHERE ");
			sql.append("key");
			sql.append(" != 0 AND ");
			sql.append("key");
			sql.append(" != ");
			sql.append(Long.MAX_VALUE);

			Cursor c = InnerProvider.rawQuery(FavoriteMsgTable.CONTENT_URI, sql.toString());
			while (c != null && c.moveToNext()) {
				list.add(c.getLong(0));
			}
			if (c != null) {
				c.close();
			}

		} catch (Exception e) {
		}

		Trace.T(list);
		return list;
	}


	/**
	 * Inserts one row per key holding only key and status. An empty list returns before any SQL is
	 * built.
	 */
	private static void fastInsert(final List<Long> inserted, final int status) {
		if (inserted.isEmpty()) {
			return;
		}
		Trace.T(inserted);
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append("favorite_msg");
		sql.append(" (");
		sql.append("key");
		sql.append(", ");
		sql.append("sync_server");
		sql.append(") VALUES (?, ?)");

		InnerProvider.IFastInsert iFastInsert = new InnerProvider.IFastInsert() {

			@Override
			public void onBind(SQLiteStatement statement) {

				for (int i = 0; i < inserted.size(); i++) {
					long key = inserted.get(i);
					// Key 0 is skipped, so syncFromServer never adds a row with key 0.
					if (key == 0) {
						continue;
					}

					statement.bindLong(1, key);
					statement.bindLong(2, status);
					statement.execute();
					statement.clearBindings();
				}
			}

		};
		InnerProvider.fastInsert(FavoriteMsgTable.CONTENT_URI, sql.toString(), iFastInsert);

	}

	/**
	 * Deletes each listed key with one reused prepared DELETE. Key 0 is skipped, and an empty list
	 * does nothing.
	 */
	private static void fastRemove(final List<Long> removed) {
		if (removed.isEmpty()) {
			return;
		}

		Trace.T(removed);
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append("favorite_msg");
		sql.append(" WHERE ");
		sql.append("key");
		sql.append(" = ? ");

		InnerProvider.IFastInsert iFastInsert = new InnerProvider.IFastInsert() {

			@Override
			public void onBind(SQLiteStatement statement) {

				for (int i = 0; i < removed.size(); i++) {
					long key = removed.get(i);
					if (key == 0) {
						continue;
					}

					statement.bindLong(1, key);
					statement.execute();
					statement.clearBindings();
				}
			}

		};
		InnerProvider.fastInsert(FavoriteMsgTable.CONTENT_URI, sql.toString(), iFastInsert);
	}

	/**
	 * Hands every column, the message_value blob included, to FavoriteMsgFactory.getInfo along
	 * with nameId.
	 */
	private static FavoriteMsgInfo parseFromValue(Cursor c, long nameId) {
		return FavoriteMsgFactory.getInfo(c.getString(c.getColumnIndex("msg_id")),
				nameId,
				c.getLong(c.getColumnIndex("key")),
				c.getLong(c.getColumnIndex("insert_time")),
				c.getBlob(c.getColumnIndex("message_value")),
				c.getInt(c.getColumnIndex("sync_server")));
	}

	/**
	 * Gives the factory null in place of the blob and then stores the raw bytes on info.blob.
	 * Callers such as getListNoParse test info.blob to find rows with no message content.
	 */
	private static FavoriteMsgInfo parseFromValueWithBlob(Cursor c, long nameId) {
		String msgId = c.getString(c.getColumnIndex("msg_id"));
		long key = c.getLong(c.getColumnIndex("key"));
		long insertTime = c.getLong(c.getColumnIndex("insert_time"));
		byte[] blob = c.getBlob(c.getColumnIndex("message_value"));
		FavoriteMsgInfo info = FavoriteMsgFactory.getInfo(msgId,
				nameId,
				key,
				insertTime,
				null,
				c.getInt(c.getColumnIndex("sync_server")));
		info.blob = blob;
		return info;
	}

	/**
	 * key and sync_server are always written. msg_id is left out when null, insert_time when 0,
	 * and message_value when null, so an update leaves those columns unchanged.
	 */
	private static ContentValues createContentValues(String messageId, long key, long insertTime, byte[] value, int status) {
		ContentValues values = new ContentValues();
		if (null != messageId)
			values.put("msg_id", messageId);
		values.put("key", key);
		if (0 != insertTime)
			values.put("insert_time", insertTime);
		if (null != value) {
			values.put("message_value", value);
		}
		values.put("sync_server", status);
		return values;
	}
}
