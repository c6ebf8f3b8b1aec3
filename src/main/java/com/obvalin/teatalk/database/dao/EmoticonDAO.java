/*
 * Reads and writes emoticon rows in two tables, the main emoticon table (CONTENT_URI) and the
 * collected table (COLLECT_URI), converting between cursor rows, ContentValues and EmoticonBean.
 * Each operation that touches storage first checks InnerProvider.local_query(). When it is true,
 * the work runs locally through InnerProvider; when it is false, the same request goes to the AIDL
 * manager from RCSAppContext. delete by package id is the one exception and always goes through
 * InnerProvider. Status updates reuse the lookups: they read a row, change its status and write
 * the whole bean back.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.EmoticonTable;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonDAO {

	/**
	 * Builds a map keyed by file id for one package. If two rows share a file id, the later row
	 * overwrites the earlier one. Any exception while reading rows is logged, and the map filled
	 * so far is returned.
	 */
	public static Map<String, EmoticonBean> getEmoticonByPackageId(ContentResolver resolver, long packageId) {
		if (InnerProvider.local_query()) {
			Map<String, EmoticonBean> list = new HashMap<String, EmoticonBean>();
			String[] params = {String.valueOf(packageId)};
			Cursor cursor = InnerProvider.query(EmoticonTable.CONTENT_URI, null, "package_id=?", params, null);
			try {
				while (cursor.moveToNext()) {
					EmoticonBean em = getEmoticonBeanByCursor(cursor);
					list.put(em.getFileId(), em);
				}
			} catch (Exception e) {
				FinLog.e("EmoticonDAO", "query error........");
			} finally{
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticonByPackageId(packageId);
		}
	}

	/**
	 * Rows come back ordered by e_id, highest first. A null cursor gives an empty list. Exceptions
	 * are not caught here, so they reach the caller after the cursor is closed.
	 */
	public static List<EmoticonBean> getEmoticons(ContentResolver resolver, Uri contentUri) {
		if (InnerProvider.local_query()) {
			List<EmoticonBean> list = new ArrayList<EmoticonBean>();
			Cursor cursor = InnerProvider.query(contentUri, null, null, null, "e_id DESC");
			try {
				while (cursor != null && cursor.moveToNext()) {
					EmoticonBean em = getEmoticonBeanByCursor(cursor);
					list.add(em);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticons(contentUri);
		}
	}

	/**
	 * Same as getEmoticons, using the collected table, so the highest e_id comes first.
	 */
	public static List<EmoticonBean> getCollectEmoticons() {
		return getEmoticons(null, EmoticonTable.COLLECT_URI);
	}

	/**
	 * Returns null when no row has this file id. If several rows match, the loop keeps the last
	 * one the cursor yields.
	 */
	public static EmoticonBean getEmoticon(ContentResolver resolver, String fileId) {
		if (InnerProvider.local_query()) {
			EmoticonBean em = null;
			String[] params = {fileId};
			Cursor cursor = InnerProvider.query(EmoticonTable.CONTENT_URI, null, "file_id=?", params, null);
			try {
				while (cursor.moveToNext()) {
					em = getEmoticonBeanByCursor(cursor);
				}
			} catch (Exception e) {
				FinLog.e("EmoticonDAO", "query error........");
			} finally{
				if (cursor != null) {
					cursor.close();
				}
			}
			return em;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticon(fileId);
		}
	}

	/**
	 * Same lookup as getEmoticon, but against the collected table.
	 */
	public static EmoticonBean getCollectEmoticon(ContentResolver resolver, String fileId) {
		if (InnerProvider.local_query()) {
			EmoticonBean em = null;
			String[] params = {fileId};
			Cursor cursor = InnerProvider.query(EmoticonTable.COLLECT_URI, null, "file_id=?", params, null);
			try {
				while (cursor.moveToNext()) {
					em = getEmoticonBeanByCursor(cursor);
				}
			} catch (Exception e) {
				FinLog.e("EmoticonDAO", "query error........");
			} finally{
				if (cursor != null) {
					cursor.close();
				}
			}
			return em;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getCollectEmoticon(fileId);
		}
	}

	public static void insert(ContentResolver resolver, EmoticonBean bean) {
		insert(resolver, bean, EmoticonTable.CONTENT_URI);
	}

	public static void addToCollect(ContentResolver resolve, EmoticonBean bean) {
		insert(resolve, bean, EmoticonTable.COLLECT_URI);
	}

	/**
	 * Works as an upsert keyed on package_id plus file_id. For example, a bean with package 7 and
	 * file "a" updates every existing row with 7/"a"; if no such row exists, one new row is
	 * inserted.
	 */
	public static void insert(ContentResolver resolver, EmoticonBean bean, Uri contentUri) {
		if (InnerProvider.local_query()) {
			String[] params = {String.valueOf(bean.getPackageId()), bean.getFileId()};
			Cursor cursor = InnerProvider.query(contentUri, null, "package_id=? and file_id=?",
					params, null);

			ContentValues cv = getContentValuesByEmoticonBean(bean);
			if (cursor.getCount() > 0) {
				InnerProvider.update(contentUri, cv, "package_id=? and file_id=?", params);
				FinLog.i("EmoticonDAO", "update.....");
			} else {
				InnerProvider.insert(contentUri, cv);
				FinLog.i("EmoticonDAO", "insert.....");
			}
			cursor.close();
		} else {
			RCSAppContext.getInstance().getAidlManager().insertEmoticon(bean, contentUri);
		}
	}

	/**
	 * Returns the count of rows changed, as reported by the provider or the AIDL manager. Rows are
	 * matched on the bean's package_id and file_id, so a bean with no stored row changes nothing.
	 */
	public static int update(ContentResolver resolver, EmoticonBean bean, Uri contentUri) {
		if (InnerProvider.local_query()) {
			String[] params = {String.valueOf(bean.getPackageId()), bean.getFileId()};
			return InnerProvider.update(contentUri, getContentValuesByEmoticonBean(bean),
					"package_id=? and file_id=?", params);
		} else {
			return RCSAppContext.getInstance().getAidlManager().updateEmoticon(bean, contentUri);
		}
	}

	/**
	 * Reads the row, sets its status and writes back every column. Returns 0 when no row has this
	 * file id. The update matches on the package id read from that row.
	 */
	public static int updateStatus(ContentResolver resolver, String fileId, int status) {
		EmoticonBean emoticon = getEmoticon(resolver, fileId);
		if (emoticon != null) {
			emoticon.setStatus(status);
			return update(resolver, emoticon, EmoticonTable.CONTENT_URI);
		}
		return 0;
	}

	/**
	 * Same read-modify-write as updateStatus, on the collected table.
	 */
	public static int updateCollectStatus(ContentResolver resolver, String fileId, int status) {
		EmoticonBean emoticon = getCollectEmoticon(resolver, fileId);
		if (emoticon != null) {
			emoticon.setStatus(status);
			return update(resolver, emoticon, EmoticonTable.COLLECT_URI);
		}
		return 0;
	}

	/**
	 * Unlike insert, this does not check for existing rows before inserting. An empty list is
	 * skipped locally, but on the remote path the list is passed on unchanged.
	 */
	public static void bulkInsert(ContentResolver resolver, List<EmoticonBean> input) {

		if (InnerProvider.local_query()) {
			if (input.size() > 0) {
				ContentValues[] cvArr = new ContentValues[input.size()];

				for (int i = 0; i < input.size(); i++) {
					cvArr[i] = getContentValuesByEmoticonBean(input.get(i));
				}
				InnerProvider.bulkInsert(EmoticonTable.CONTENT_URI, cvArr);
			}
		} else {
			RCSAppContext.getInstance().getAidlManager().bulkInsertEmoticon(input);
		}
	}

	/**
	 * Removes every main-table row of the package. There is no local_query check here.
	 */
	public static void delete(ContentResolver resolver, long pakcageId) {
		String[] params = {String.valueOf(pakcageId)};
		InnerProvider.delete(EmoticonTable.CONTENT_URI, "package_id=?", params);
	}

	public static void deleteFromCollect(ContentResolver resolver, String fileId) {
		if (InnerProvider.local_query()) {
			String[] params = {fileId};
			InnerProvider.delete(EmoticonTable.COLLECT_URI, "file_id=?", params);
		} else {
			RCSAppContext.getInstance().getAidlManager().deleteFromCollect(fileId);
		}
	}

	public static void delete(ContentResolver resolver, List<EmoticonBean> list) {
		delete(resolver, list, EmoticonTable.CONTENT_URI);
	}

	public static void deleteFromCollect(ContentResolver resolver, List<EmoticonBean> list) {
		delete(resolver, list, EmoticonTable.COLLECT_URI);
	}

	/**
	 * Deletes the listed emoticons. A null or empty list does nothing locally. Only the first
	 * bean's package id is used.
	 */
	public static void delete(ContentResolver resolver, List<EmoticonBean> list, Uri contentUri) {
		if (InnerProvider.local_query()) {
			if (list != null && list.size() > 0) {
				long pacakgeId = list.get(0).getPackageId();
				StringBuilder buffer = new StringBuilder();
				for (EmoticonBean bean : list) {
					// String.valueOf turns a null file id into the text "null" inside the quotes.
					buffer.append("'");
					// quotes inside the id are doubled so it stays one SQL literal
					buffer.append(String.valueOf(bean.getFileId()).replace("'", "''"));
					buffer.append("'");
					buffer.append(",");
				}
				// Drops the trailing comma. The list is non-empty here, so the buffer holds at
				// least one quoted id and its comma.
				buffer.delete(buffer.length() - 1, buffer.length());

				StringBuilder where = new StringBuilder();

				// On the main table, the query deletes every row of the first bean's package, plus
				// rows with package_id -1 whose file_id is listed. For example, beans "a" and "b"
				// of package 7 remove all of package 7, along with -1/"a" and -1/"b".
				if (contentUri.equals(EmoticonTable.CONTENT_URI)) {
					where.append("package_id").append("=?").append(" or (").append("package_id").append("=?")
							.append(" and ").append("file_id").append(" in (").append(buffer.toString()).append(")")
							.append(")");

					String[] params = {String.valueOf(pacakgeId), "-1"};
					InnerProvider.delete(contentUri, where.toString(), params);
				} else {

					where.append("file_id").append(" in (").append(buffer.toString()).append(")");
					// On the collected table, only the file ids count, whatever package they
					// belong to. The ids are inlined into the SQL, so no arguments are passed.
					InnerProvider.delete(contentUri, where.toString(), null);
				}

			}
		} else {
			RCSAppContext.getInstance().getAidlManager().deleteEmoticons(list, contentUri);
		}
	}

	public static void resetStatus(ContentResolver resolver) {
		if (InnerProvider.local_query()) {
			// entries left with status 1 are set to status 3
			String[] args = {String.valueOf(1)};
			ContentValues cv = new ContentValues();
			cv.put("status", 3);
			// Only the main table is touched. Rows in the collected table keep their status.
			InnerProvider.update(EmoticonTable.CONTENT_URI, cv, "status=?", args);
		} else {
			RCSAppContext.getInstance().getAidlManager().resetStatusEmoticonDAO();
		}
	}

	/**
	 * The local flag is stored as 1 or 0. e_id is not written, so inserts leave it to the provider
	 * and updates keep the existing value.
	 */
	private static ContentValues getContentValuesByEmoticonBean(EmoticonBean em) {
		ContentValues cv = new ContentValues();
		cv.put("width", em.getWidth());
		cv.put("height", em.getHeight());
		cv.put("status", em.getStatus());
		cv.put("local", em.isLocal() ? 1 : 0);
		cv.put("package_id", em.getPackageId());
		cv.put("file_id", em.getFileId());
		cv.put("file_size", em.getFileSize());
		cv.put("package_token", em.getPackageToken());
		cv.put("path", em.getPath());
		cv.put("icon_path", em.getIconPath());
		cv.put("icon_id", em.getIconId());
		cv.put("icon_size", em.getIconSize());
		return cv;
	}

	/**
	 * Any non-zero local column reads as true. This is the inverse of
	 * getContentValuesByEmoticonBean, with e_id added as the bean's id.
	 */
	private static EmoticonBean getEmoticonBeanByCursor(Cursor cursor) {
		EmoticonBean em = new EmoticonBean();
		em.setId(cursor.getInt(cursor.getColumnIndex("e_id")));
		em.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
		em.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		em.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		em.setPackageId(cursor.getLong(cursor.getColumnIndex("package_id")));
		em.setPath(cursor.getString(cursor.getColumnIndex("path")));
		em.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
		em.setFileSize(cursor.getInt(cursor.getColumnIndex("file_size")));
		em.setIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
		em.setIconId(cursor.getString(cursor.getColumnIndex("icon_id")));
		em.setIconSize(cursor.getInt(cursor.getColumnIndex("icon_size")));
		em.setPackageToken(cursor.getString(cursor.getColumnIndex("package_token")));
		em.setLocal((cursor.getInt(cursor.getColumnIndex("local"))) != 0);
		return em;
	}

}
