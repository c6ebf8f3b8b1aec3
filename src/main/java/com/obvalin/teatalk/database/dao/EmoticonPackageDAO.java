/*
 * Moves emoticon package records between EmoticonPackageBean objects and rows behind two content
 * URIs: a shop table and an installed ("my") table, both keyed by the "id" column. Most static
 * methods first call InnerProvider.local_query(). When it returns true they query, insert, update
 * or delete through InnerProvider with an "id=?" selection and convert rows with the two private
 * mapping helpers. Otherwise they pass the same request to the AIDL manager from RCSAppContext.
 * The Shop/My wrappers only choose the URI, and the status/icon updaters read a full bean and then
 * write it back through updateItem.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.EmoticonPackageTable;
import com.obvalin.teatalk.model.EmoticonPackageBean;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPackageDAO {
	/**
	 * Builds a value for every column from the bean, using the same column names that
	 * getEmoticonPackageBeanByCursor reads. The three flags are stored as 1 or 0. Because
	 * updateItem sends this whole set, an update overwrites every column with the bean's current
	 * values, not only the fields that changed.
	 */
	private static ContentValues getContentValuesByEmoticonPackageBean(EmoticonPackageBean bean){
		ContentValues cv = new ContentValues();
		cv.put("id", 			bean.getPackageId());//表情包ID
		cv.put("version", 	bean.getPackageVersion());//表情包ID版本
		cv.put("downloadIndex", 	bean.getPackageIndex());//文件下载的索引
		cv.put("blocksize",	bean.getBlocksize());//分块大小
		cv.put("size", 		bean.getFileSize());
		cv.put("progress", 	bean.getProgress());//文件下载进度
		cv.put("status", 	bean.getCurrentStatus());
		cv.put("sequence", 	bean.getSequence());//排序
		cv.put("localSequence", bean.getLocalSequence());//本地排序
		cv.put("descProgress", bean.getDescProgress());//描述信息图片下载进度
		cv.put("payType", 	bean.getPayType());//付费类型
		cv.put("price", 		bean.getPrice());//价格
		cv.put("name", 		bean.getPackageName());//名称
		cv.put("token", 		bean.getToken());//授权令牌。
		cv.put("description", 		bean.getDescription());//描述信息
		cv.put("developers", 	bean.getDevelopers());//开发者描述信息
		cv.put("thumbPath", 	bean.getThumbPath());//表情包封面path
		cv.put("panelNorthPath", bean.getPanelNorthPath());//顶部表情
		cv.put("panelSelectPath",bean.getPanelSelectPath());//A表情
		cv.put("panelThumbPath", bean.getPanelThumbPath());//Tab表情
		cv.put("descImgPath", 	bean.getDescImgPath());//描述信息图片本地path
		cv.put("path", 		bean.getPackagePath());//表情包下载路径
		cv.put("isNew", 		bean.isNew() ? 1 : 0);//0:no 1:yes //表情包是否最新
		cv.put("isOrdered", 	bean.isOrdered() ? 1 : 0);//是否已订购
		cv.put("hasUpload", 	bean.hasUpload() ? 1 : 0);//是否上架
		cv.put("thumbid", 	bean.getThumbId());//封面id
		cv.put("thumbsize", 	bean.getThumbSize());//封面size
		cv.put("descimageid", bean.getDescImageId());//描述信息图片id
		cv.put("descimagesize", bean.getDescImageSize());//描述信息图片size
		return cv;
	}

	/**
	 * Reads each column by name through getColumnIndex, so the cursor must come from a query with
	 * a null projection, which returns all columns. For the flags, any nonzero integer reads as
	 * true; for example, a stored 2 in isNew still gives setNew(true).
	 */
	private static EmoticonPackageBean getEmoticonPackageBeanByCursor(Cursor cursor) {
		EmoticonPackageBean bean = new EmoticonPackageBean();
		bean.setPackageId(cursor.getLong(cursor.getColumnIndex("id")));
		bean.setPackageVersion(cursor.getLong(cursor.getColumnIndex("version")));
		bean.setPackageIndex(cursor.getInt(cursor.getColumnIndex("downloadIndex")));
		bean.setBlocksize(cursor.getInt(cursor.getColumnIndex("blocksize")));
		bean.setFileSize(cursor.getLong(cursor.getColumnIndex("size")));
		bean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
		bean.setCurrentStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		bean.setLocalSequence(cursor.getInt(cursor.getColumnIndex("localSequence")));
		bean.setDescProgress(cursor.getInt(cursor.getColumnIndex("descProgress")));
		bean.setPayType(cursor.getString(cursor.getColumnIndex("payType")));
		bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
		bean.setPackageName(cursor.getString(cursor.getColumnIndex("name")));
		bean.setToken(cursor.getString(cursor.getColumnIndex("token")));
		bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		bean.setDevelopers(cursor.getString(cursor.getColumnIndex("developers")));
		bean.setThumbPath(cursor.getString(cursor.getColumnIndex("thumbPath")));
		bean.setPanelNorthPath(cursor.getString(cursor.getColumnIndex("panelNorthPath")));
		bean.setPanelSelectPath(cursor.getString(cursor.getColumnIndex("panelSelectPath")));
		bean.setPanelThumbPath(cursor.getString(cursor.getColumnIndex("panelThumbPath")));
		bean.setDescImgPath(cursor.getString(cursor.getColumnIndex("descImgPath")));
		bean.setPackagePath(cursor.getString(cursor.getColumnIndex("path")));
		bean.setNew(cursor.getInt(cursor.getColumnIndex("isNew")) != 0);
		bean.setOrdered(cursor.getInt(cursor.getColumnIndex("isOrdered")) != 0);
		bean.setHasUpload(cursor.getInt(cursor.getColumnIndex("hasUpload")) != 0);
		bean.setThumbId(cursor.getString(cursor.getColumnIndex("thumbid")));
		bean.setThumbSize(cursor.getInt(cursor.getColumnIndex("thumbsize")));
		bean.setDescImageId(cursor.getString(cursor.getColumnIndex("descimageid")));
		bean.setDescImageSize(cursor.getInt(cursor.getColumnIndex("descimagesize")));
		return bean;
	}
	
	/**
	 * 商城表情数据结构查询
	 * @param resolver
	 * @return
	 */
	public static List<EmoticonPackageBean> getEmoticonPackagesShop(ContentResolver resolver){
		return getEmoticonPackages(resolver, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	/**
	 * 我的表情结构查询
	 * @param resolver
	 * @return
	 */
	public static List<EmoticonPackageBean> getEmoticonPackagesMy(ContentResolver resolver){
		return getEmoticonPackages(resolver, EmoticonPackageTable.CONTENT_URI_MY);
	}
	
	/**
	 * 查询表情包列表
	 * 
	 * @return
	 */
	public static List<EmoticonPackageBean> getEmoticonPackages(ContentResolver resolver, Uri uri) {
		// When local_query is false the cursor path is skipped entirely, and the result comes only
		// from the AIDL manager for the same URI.
		if (InnerProvider.local_query()) {
			List<EmoticonPackageBean> pkgBeans = new ArrayList<EmoticonPackageBean>();
			Cursor cursor = InnerProvider.query(uri, 
					null, 
					null, 
					null, null);
			try {
				// The null check sits in the loop condition, so a null cursor yields an empty list
				// rather than an exception.
				while (cursor != null && cursor.moveToNext()) {
					pkgBeans.add(getEmoticonPackageBeanByCursor(cursor));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return pkgBeans;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticonPackages(uri);
		}
	}
	
	/**
	 * 获取表情索引
	 * 
	 * @param packageId
	 * @return
	 */
	public static EmoticonPackageBean getEmoticonPackage(ContentResolver resolver, long packageId, Uri uri) {
		// The id is bound as a string argument to "id=?" instead of being concatenated into the
		// selection.
		if (InnerProvider.local_query()) {
			final String selection = "id=?";
			final String[] selectionArgs = {
					String.valueOf(packageId)
			};
			EmoticonPackageBean pkgBean = null;
			Cursor cursor = InnerProvider.query(uri, 
					null, 
					selection, 
					selectionArgs, 
					null);
			try {
				// Every matching row is read, and each one overwrites pkgBean. If two rows share
				// an id, the last one returned wins; if none match, null is returned.
				while (cursor != null && cursor.moveToNext()) {
					pkgBean = getEmoticonPackageBeanByCursor(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return pkgBean;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticonPackage(packageId, uri);
		}
	}
	
	/**
	 * 获取表情索引，商城表情表查询 
	 * 
	 * @param packageId
	 * @return
	 */
	public static EmoticonPackageBean getEmoticonPackageFromShop(ContentResolver resolver, long packageId) {
		return getEmoticonPackage(resolver, packageId, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	/**
	 * 
	 * 获取表情索引，已安装表在查询  
	 * @param packageId
	 * @return
	 * 
	 */
	public static EmoticonPackageBean getEmoticonPackageFromMy(ContentResolver resolver, long packageId) {
		return getEmoticonPackage(resolver, packageId, EmoticonPackageTable.CONTENT_URI_MY);
	}
	
	/**
	 * 获取TabIconPath
	 * @param resolver
	 * @param packageId
	 * @return
	 */
	public static String getEmoticonPackageTabIconPath(ContentResolver resolver, long packageId) {
		if (InnerProvider.local_query()) {
			// Starts as an empty string, so a missing package or a null cursor returns "" rather
			// than null. Only the installed table is consulted, whatever table the caller had in
			// mind.
			String tabPath = "";
			final String selection = "id=?";
			final String[] selectionArgs = {
					String.valueOf(packageId)
			};
			final String[] column = new String[] {
					"panelThumbPath"
			};
			Cursor cursor = InnerProvider.query(
					EmoticonPackageTable.CONTENT_URI_MY, 
					column, 
					selection, 
					selectionArgs, 
					null);
			try {
				// The projection holds the single column panelThumbPath, so index 0 is that
				// column; only the first matching row is used.
				if (cursor != null && cursor.moveToNext()) {
					tabPath = cursor.getString(0);
				}				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return tabPath;
		} else {
			return RCSAppContext.getInstance().getAidlManager().getEmoticonPackageTabIconPath(packageId);
		}
	}
	
	/**
	 * 清空表情数据
	 * 
	 * @return
	 */
	public static void deleteAll(ContentResolver resolver, Uri uri) {
		if (InnerProvider.local_query()) {
			// A null selection with null arguments removes every row at the given URI.
			InnerProvider.delete(uri, null, null);
		} else {
			RCSAppContext.getInstance().getAidlManager().deleteAllEmoticonPackages(uri);
		}
	}
	
	/**
	 * 清除某个未安装表情
	 * 
	 * @param packageId
	 */
	public static void deleteShop(ContentResolver resolver, long packageId) {
		delete(resolver, packageId, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	/**
	 * 删除安装表
	 * @param resolver
	 * @param packageId
	 */
	public static void deleteMy(ContentResolver resolver, long packageId) {
		delete(resolver, packageId, EmoticonPackageTable.CONTENT_URI_MY);
	}
	
	/**
	 * 删除
	 * @param packageId
	 * @param uri
	 */
	public static void delete(ContentResolver resolver, long packageId, Uri uri) {
		if (InnerProvider.local_query()) {
			final String selection = "id=?";
			final String[] selectionArgs = {
					String.valueOf(packageId)
			};
			// Removes only the rows whose id equals packageId; when nothing matches, nothing is
			// removed.
			InnerProvider.delete(uri, selection, selectionArgs);
		} else {
			RCSAppContext.getInstance().getAidlManager().deleteEmoticonPackage(packageId, uri);
		}
	}
	
	/**
	 * 清空未安装表情数据
	 * @param resolver
	 */
	public static void deleteShop(ContentResolver resolver) {
		deleteAll(resolver, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	/**
	 * 保存未安装表结构
	 * 
	 * @param bean
	 */
	public static boolean insertShop(ContentResolver resolver, EmoticonPackageBean bean) {
		return insert(resolver, bean, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	/**
	 * 保存安装表
	 * @param resolver
	 * @param bean
	 * @return
	 */
	public static boolean insertMy(ContentResolver resolver, EmoticonPackageBean bean) {
		return insert(resolver, bean, EmoticonPackageTable.CONTENT_URI_MY);
	}
	
	/**
	 * 插入
	 * @param resolver
	 * @param bean
	 * @param uri
	 * @return
	 */
	public static boolean insert(ContentResolver resolver, EmoticonPackageBean bean, Uri uri) {
		if (InnerProvider.local_query()) {
			// Returns true when a new row was inserted and false when an existing row was updated
			// instead. For example, inserting a bean with id 7 twice returns true the first time;
			// the second call overwrites row 7 and returns false.
			boolean result = true;
			final String selection = "id=?";
			final String[] selectionArgs = {
					String.valueOf(bean.getPackageId())
			};
			/*
			 * 如果存在 则升级
			 */
			Cursor cursor = InnerProvider.query(uri, 
					null, 
					selection, 
					selectionArgs, 
					null);
			try {
				// Only the count of matches is checked, so the existence test does not depend on
				// which columns the cursor holds.
				if(cursor != null && cursor.getCount() > 0){
					// updateItem checks local_query again, which is still true here, so the update
					// also goes straight to InnerProvider.
					updateItem(resolver, bean, uri);
					result = false;
					FinLog.i("EmoticonPackageDAO", "upload..........");
				}else {
					InnerProvider.insert(uri, getContentValuesByEmoticonPackageBean(bean));
					FinLog.i("EmoticonPackageDAO", "insert..........");
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		} else {
			return RCSAppContext.getInstance().getAidlManager().insertEmoticonPackage(bean, uri);
		}
	}

	/** 更新商城表情包*/
	public static void updateItemShop(ContentResolver resolver, EmoticonPackageBean bean) {
		updateItem(resolver, bean, EmoticonPackageTable.CONTENT_URI_SHOP);
	}
	
	public static void updateItemMy(ContentResolver resolver, EmoticonPackageBean bean) {
		updateItem(resolver, bean, EmoticonPackageTable.CONTENT_URI_MY);
	}
	
	/** 更新表情包*/
	public static void updateItem(ContentResolver resolver, EmoticonPackageBean bean, Uri uri) {
		if (InnerProvider.local_query()) {
			// The bean's id is written back into the id column while it also selects the row, so
			// the key stays the same after the update.
			ContentValues cv = getContentValuesByEmoticonPackageBean(bean);
			final String selection = "id=?";
			final String[] selectionArgs = {
					String.valueOf(bean.getPackageId())
			};
			InnerProvider.update(uri, cv, selection, selectionArgs);
		} else {
			RCSAppContext.getInstance().getAidlManager().updateEmoticonPackage(bean, uri);
		}
	}
	
	
	/**
	 * 暂停所有正在下载中的表情
	 * 
	 * @param resolver
	 */
	public void settingPause(ContentResolver resolver){
		// Unlike the static methods, this is an instance method and goes to InnerProvider without
		// checking local_query.
		ContentValues values = new ContentValues();
		// Rows with status 2 or 3 are set to 3, so rows already at 3 are rewritten unchanged and
		// rows with any other status are left alone.
		values.put("status", 3);
		String selection = "status=? or status=?";
		String[] selectionArgs = new String[]{String.valueOf(2),  
				String.valueOf(3)};
		InnerProvider.update(EmoticonPackageTable.CONTENT_URI_MY, 
						values, 
						selection, 
						selectionArgs);
	}
	
	/**
	 * 统计安装表中状态不为0的表情包数量
	 * 
	 * @param resolver
	 * @return
	 */
	public int getDownloadEmoticonPackageTotal(ContentResolver resolver) {
		// Counts installed-table rows whose status is anything other than 0. Full rows are fetched
		// only so getCount can be taken, and the finally block closes the cursor.
		String selection = "status!=?";
		String[] selectionArgs = new String[]{String.valueOf(0)};
		Cursor cursor = null;
		try {
			cursor = InnerProvider.query(EmoticonPackageTable.CONTENT_URI_MY, 
					null, 
					selection, 
					selectionArgs, 
					null);
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 更新安装表中表情包的Tab图标路径
	 * @param resolver
	 * @param packageId
	 * @param iconPath
	 */
	public static void updateIconPath(ContentResolver resolver, long packageId, String iconPath) {
		// Loads the whole bean first because updateItem writes every column; changing only the
		// icon path and writing it back keeps the other fields as stored. A package with no
		// installed row is left unchanged.
		EmoticonPackageBean pkgBean = getEmoticonPackage(resolver, packageId, EmoticonPackageTable.CONTENT_URI_MY);
		if (pkgBean != null) {
			pkgBean.setPanelThumbPath(iconPath);
			updateItem(resolver, pkgBean, EmoticonPackageTable.CONTENT_URI_MY);
		}
	}
	
	/**
	 * 更新安装表中表情包的状态
	 * @param resolver
	 * @param packageId
	 * @param status
	 */
	public static void updateStatusMy(ContentResolver resolver, long packageId, int status) {
		// Uses the same read-then-write pattern as updateIconPath, changing only the status field.
		// When no installed row has this id, nothing is written.
		EmoticonPackageBean pkgBean = getEmoticonPackage(resolver, packageId, EmoticonPackageTable.CONTENT_URI_MY);
		if (pkgBean != null) {
			pkgBean.setCurrentStatus(status);
			updateItem(resolver, pkgBean, EmoticonPackageTable.CONTENT_URI_MY);
		}
	}
	
	/** 重置下载的状态 下载中 到 下载停止*/
	public static void initStatusMy(ContentResolver resolver) {
		if (InnerProvider.local_query()) {
			Trace.T();
			ContentValues cv = new ContentValues();
			// Only rows whose status is exactly 2 become 5; every other status is left as it is.
			cv.put("status", 5);
			final String selection = "status=?";
			final String[] selectionArgs = {
					String.valueOf(2)
			};
			InnerProvider.update(EmoticonPackageTable.CONTENT_URI_MY, cv, selection, selectionArgs);
		} else {
			RCSAppContext.getInstance().getAidlManager().initStatusMyEmotionPackageDAO();
		}
	}
	
	/**
	 * 获取最大的本地排序
	 * 
	 * @return
	 */
	public int getMaxLocalSequence(ContentResolver resolver) {
		// Stays -1 when the cursor is null or returns no row.
		int ret = -1;
		// The alias "ls" lets the aggregate result be read by name through getColumnIndex.
		final String column = "max(localSequence) as ls";
		final String[] columns = {
			column
		};
		Cursor cursor = null;
		try {
			cursor = InnerProvider.query(EmoticonPackageTable.CONTENT_URI_MY, 
					columns, 
					null, 
					null, 
					null);
			while (cursor != null && cursor.moveToNext()) {
				ret = cursor.getInt(cursor.getColumnIndex("ls"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
}
