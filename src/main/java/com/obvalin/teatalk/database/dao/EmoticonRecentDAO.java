/*
 * Keeps the recently used emoticons behind EmoticonRecentTable.CONTENT_URI using the
 * ContentResolver the caller passes in. An entry is identified by file_id when it is a GIF
 * emoticon and by smile_code otherwise. insertOrUpdate upserts on that key and then removes the
 * entry given as deleteModel. The two private helpers map EmoticonModel fields to columns and
 * back, with gif_shop stored inverted.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.database.table.EmoticonRecentTable;
import com.obvalin.teatalk.model.EmoticonModel;

import java.util.ArrayList;
import java.util.List;

public class EmoticonRecentDAO {

	private static final String TAG = EmoticonRecentDAO.class.getSimpleName();

	/**
	 * A null cursor counts as 0 entries.
	 */
	public static int getRecentEmojCount(ContentResolver resolver) {
		Cursor cursor = resolver.query(EmoticonRecentTable.CONTENT_URI, null,
				null, null, null);
		if (cursor != null) {
			int result = cursor.getCount();
			cursor.close();
			return result;
		}
		return 0;
	}

	public static List<EmoticonModel> getAllRecentUseEmoticon(
			ContentResolver resolver) {
		// Sorted by last_use_time descending, so the most recently used emoticon comes first.
		Cursor cursor = resolver.query(EmoticonRecentTable.CONTENT_URI, null,
				null, null, "last_use_time DESC");
		List<EmoticonModel> list = new ArrayList<EmoticonModel>();
		if(cursor != null) {
			try{
				while (cursor.moveToNext()) {
					list.add(getEmoticonModelByCursor(cursor));
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 查询单条数据
	 * 
	 * @param resolver
	 * @param fileId
	 * @return
	 */
	public static EmoticonModel getEmoticon(ContentResolver resolver, String fileId) {
		String selection;
		String[] args;
		selection = "file_id=?";
		args = new String[] { fileId };
		Cursor cursor = resolver.query(EmoticonRecentTable.CONTENT_URI, null,
				selection, args, null);
		EmoticonModel emoticonModel = null;
		try {
			// The last matching row wins. If the query returns null, the resulting exception is
			// caught and logged, and null is returned.
			while (cursor.moveToNext()) {
				emoticonModel = getEmoticonModelByCursor(cursor);
			}
		} catch (Exception e) {
			FinLog.e(TAG, "query error........");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return emoticonModel;
	}

	public static void insertOrUpdate(ContentResolver resolver,
			EmoticonModel insetModel, EmoticonModel deleteModel) {
		String selection;
		String[] args;
		// The lookup key depends on the kind of emoticon: file_id for GIFs, smile_code otherwise.
		// The same rule is used in deleteBeyondRecentEmoj.
		if (insetModel.isGifEmoticon) {
			selection = "file_id=?";
			args = new String[] { insetModel.fileId };
		} else {
			selection = "smile_code=?";
			args = new String[] { insetModel.smileyCode };
		}
		Cursor cursor = resolver.query(EmoticonRecentTable.CONTENT_URI, null,
				selection, args, null);
		ContentValues cv = getContentValuesByEmoticonModel(insetModel);
		// An existing entry has all its columns replaced, including last_use_time, so reuse moves
		// it to the front of getAllRecentUseEmoticon.
		if (cursor != null && cursor.getCount() > 0) {
			resolver.update(EmoticonRecentTable.CONTENT_URI, cv, selection,
					args);
			FinLog.i(TAG, "update.....");
		} else {
			resolver.insert(EmoticonRecentTable.CONTENT_URI, cv);
			FinLog.i(TAG, "insert.....");
		}
		// Removal runs after the upsert and before the lookup cursor is closed.
		deleteBeyondRecentEmoj(resolver, deleteModel);
		if (cursor != null) {
			cursor.close();
		}
	}

	private static void deleteBeyondRecentEmoj(ContentResolver resolver,
			EmoticonModel deleteModel) {
		// The oldest-first cursor is never read. Its only effect is that the delete runs when the
		// query returns a non-null cursor, and a null deleteModel removes nothing.
		Cursor cursor = resolver.query(EmoticonRecentTable.CONTENT_URI, null,
				null, null, "last_use_time ASC");
		if (cursor != null) {
			if (deleteModel != null) {
				String selection;
				String[] args;
				if (deleteModel.isGifEmoticon) {
					selection = "file_id=?";
					args = new String[] { deleteModel.fileId };
				} else {
					selection = "smile_code=?";
					args = new String[] { deleteModel.smileyCode };
				}
				resolver.delete(EmoticonRecentTable.CONTENT_URI, selection,
						args);
				FinLog.d(TAG, "delete beyond recent emoj..");
			}
			cursor.close();
		}
	}

	/**
	 * 生成ContentValues
	 * 
	 * @param emoticonModel
	 *            EmoticonModel对象
	 * @return ContentValues ContentValues对象
	 */
	private static ContentValues getContentValuesByEmoticonModel(
			EmoticonModel emoticonModel) {
		ContentValues cv = new ContentValues();
		// gif_shop is inverted: GIF emoticons store 0 and other emoticons store 1, matching the
		// "== 0" test in getEmoticonModelByCursor.
		cv.put("gif_shop", emoticonModel.isGifEmoticon ? 0 : 1);
		cv.put("last_use_time",
				emoticonModel.lastUseTime);
		cv.put("file_id", emoticonModel.fileId);
		cv.put("file_size", emoticonModel.fileSize);
		cv.put("package_token",
				emoticonModel.packageToken);
		cv.put("smile_code",
				emoticonModel.smileyCode);
		return cv;
	}

	private static EmoticonModel getEmoticonModelByCursor(Cursor cursor) {
		EmoticonModel emoticonModel = new EmoticonModel();
		emoticonModel.lastUseTime = cursor.getLong(cursor
				.getColumnIndex("last_use_time"));
		emoticonModel.fileId = cursor.getString(cursor
				.getColumnIndex("file_id"));
		emoticonModel.fileSize = cursor.getInt(cursor
				.getColumnIndex("file_size"));
		emoticonModel.packageToken = cursor.getString(cursor
				.getColumnIndex("package_token"));
		emoticonModel.smileyCode = cursor.getString(cursor
				.getColumnIndex("smile_code"));
		emoticonModel.isGifEmoticon = cursor.getInt(cursor
				.getColumnIndex("gif_shop")) == 0;
		return emoticonModel;
	}
}
