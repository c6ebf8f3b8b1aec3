/*
 * Queries, inserts, updates and deletes call-log rows through the ContentResolver of the Context
 * given at construction, always against CallLogTable.CONTENT_URI. Several selections carry their
 * own ordering and limit by closing a parenthesis early and opening another. This relies on the
 * provider wrapping the selection in one pair of parentheses, so the strings balance only after
 * wrapping. For that reason, none of these queries passes a sortOrder argument. Delete and update
 * methods bind every value as a ? argument rather than joining it into the SQL.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvalin.teatalk.database.table.CallLogTable;
import com.obvalin.teatalk.model.calllog.CallLogBean;

/**
 * 调用通话记录数据库的类
 */
public class CallLogDao {
    
    private static final String TAG = "CallLogDao";

    /**
     * A ContentResolver is fetched from this context on each call rather than kept.
     */
    private Context mContext;

    public CallLogDao(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取通话记录（最近200条）
     */
    public Cursor queryCallLog() {
        // After wrapping, the clause reads "(date != 0) order by date DESC limit (200)", which
        // gives the newest 200 rows with a non-zero date.
        String selection = "date != 0) order by date DESC limit (200";
        return mContext.getContentResolver().query(
                CallLogTable.CONTENT_URI, null, selection, null, null);
    }

    /**
     * 根据id查询记录
     */

    public Cursor queryCallLogById(long id) {

        String selection = "_id=?";
        String[] selectionArgs = new String[] { String.valueOf(id) };

        return mContext.getContentResolver().query(CallLogTable.CONTENT_URI, null, selection, selectionArgs, null);
    }


    /**
     * An empty or null limit gives a plain user_id filter with one argument. Otherwise the limit
     * is bound as the second ? inside the limit parentheses. For example, limit "20" gives args
     * {userId, "20"} and the newest 20 rows first.
     */
    public Cursor queryCallLogByUserId(long userId,String limit) {
        String selection = null;
        if(TextUtils.isEmpty(limit)) {
        	selection = "user_id=?";
        } else {
        	selection = "user_id=?" + ") order by date DESC limit (?";
        }
                
        // This repeats the isEmpty test above, so the number of arguments always matches the
        // number of ? marks in the chosen selection.
        String[] selectionArgs = TextUtils.isEmpty(limit)
                ? new String[] { String.valueOf(userId) }
                : new String[] { String.valueOf(userId), limit };

        return mContext.getContentResolver().query(CallLogTable.CONTENT_URI, null, selection, selectionArgs, null);
    }
    
    /**
     * Same as the long version, but the id string is bound as given, without conversion.
     */
    public Cursor queryCallLogByUserId(String userId, String limit) {
    	String selection = null;
    	if(TextUtils.isEmpty(limit)){
    	    selection = "user_id=?" ;
    	}else{
    	    selection = "user_id=?" + ") order by date DESC limit (?";
    	}
    	
    	String[] selectionArgs = TextUtils.isEmpty(limit)
    	        ? new String[] { userId }
    	        : new String[] { userId, limit };
    	
    	return mContext.getContentResolver().query(CallLogTable.CONTENT_URI, null, selection, selectionArgs, null);
    }

    /**
     * Same pattern as queryCallLogByUserId, filtering on the number column.
     */
    public Cursor queryCallLogByPhoneNumber(String phoneNumber, String limit) {
        String selection = null;
        if(TextUtils.isEmpty(limit)) {
        	selection = "number=?" ;
        } else {
        	selection = "number=?" + ") order by date DESC limit (?";
        }
        
        String[] selectionArgs = TextUtils.isEmpty(limit)
                ? new String[] { phoneNumber }
                : new String[] { phoneNumber, limit };

        return mContext.getContentResolver().query(CallLogTable.CONTENT_URI, null, selection, selectionArgs, null);
    }
    
    /**
     * 根据通话类型筛选出对应的通话记录
     * @param type1
     * @param type2
     * @return
     */
    public Cursor queryCallLogByType(int type1, int type2) {
        // Either of the two types matches, newest first, capped at 200 rows. After wrapping, the
        // clause reads "(type=? OR type=?) order by date DESC limit (200)".
        String selection = "type=? OR type=?) order by date DESC limit (200";
        String[] selectionArgs = new String[] { String.valueOf(type1), String.valueOf(type2) };

        return mContext.getContentResolver().query(CallLogTable.CONTENT_URI, null, selection,
                selectionArgs, null);
    }

    /**
     * 查询未读未接电话的数量
     */
    public int queryUnReadMissedCalls() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(CallLogTable.CONTENT_URI,
                new String[] { "_id" },
                "(type=? OR type=? ) AND is_read=?",
                new String[] { String.valueOf(13),
                        String.valueOf(23),
                        "0" }, null);

        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    /**
     * 查询最近一条未读未接电话记录
     */
    public Cursor queryUnReadLastMissedCalls() {

        // The same filter as queryUnReadMissedCalls. After wrapping, the clause becomes "((type=?
        // OR type=? ) AND is_read=? ) order by date DESC limit (1)", so at most the newest row
        // comes back.
        String selection = "(type=? OR type=? ) AND is_read=? ) order by date DESC limit (1";

        return mContext.getContentResolver().query(CallLogTable.CONTENT_URI,
                new String[]{"_id", "name", "base_call_type"},
                selection,
                new String[]{String.valueOf(13), String.valueOf(23), "0"},
                null);
    }
    
    /**
     * 插入通话记录到通话记录表
     * 
     * @param bean
     */
    public void insertCallLog(CallLogBean bean) {
        // Each bean field goes to the column of the same name; the URI returned by insert is not
        // used.
        ContentValues values = new ContentValues();
        values.put("base_call_type", bean.base_call_type);
        values.put("number", bean.number);
        values.put("duration", bean.duration);
        values.put("date", bean.date);
        values.put("type", bean.type);
        values.put("countryiso", bean.countryiso);
        values.put("geocoded_location", bean.geocoded_location);
        values.put("name", bean.name);
        values.put("numbertype", bean.numbertype);
        values.put("numberlabel", bean.numberlabel);
        values.put("lookup_uri", bean.lookup_uri);
        values.put("matched_number", bean.matched_number);
        values.put("normalized_number", bean.normalized_number);
        values.put("photo_id", bean.photo_id);
        values.put("formatted_number", bean.formatted_number);
        values.put("is_read", bean.is_read);
        values.put("user_id", bean.user_id);

        mContext.getContentResolver().insert(CallLogTable.CONTENT_URI, values);

    }

    /**
     * 根据id删除对应记录
     */
    public int deleteCallLogById(long id) {

        String where = "_id=?";
        String[] selectionArgs = new String[] { String.valueOf(id) };
        int colum = 0; 
        
        // The result is the number of rows deleted, so 0 means no row had that id.
        colum = mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, selectionArgs);

        return colum;
    }
    
    /**
     * Splits the comma-separated ids, trims each, and binds one ? per id. For example, "3, 7,9"
     * gives "_id IN (?,?,?)" with args {"3","7","9"}. An empty builder still yields one empty
     * argument and "_id IN (?)".
     */
    public void deleteCallLogByIds(StringBuilder ids){
    	String[] idArgs = ids.toString().split(",");
    	StringBuilder placeholders = new StringBuilder();
    	for (int i = 0; i < idArgs.length; i++) {
    	    idArgs[i] = idArgs[i].trim();
    	    if (i > 0) {
    	        placeholders.append(",");
    	    }
    	    placeholders.append("?");
    	}
    	String where = "_id IN (" + placeholders + ")";
        mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, idArgs);
    }

    /**
     * 根据userId删除对应记录
     */
    public void deleteCallLogByUserId(long userId) {

        String where = "user_id=?";
        String[] selectionArgs = new String[] { String.valueOf(userId) };

        mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, selectionArgs);
    }
    
    /**
     * The branch is chosen by which value is non-empty. With both set, rows matching either value
     * are deleted, and the args list userId first to match the placeholder order. With neither
     * set, nothing is deleted.
     */
    public void deleteCallLogByNumberOrUserId(String number, String userId) {
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(userId)) {
            String where = "user_id=?" + " OR "
                    + "number=?";
            String[] selectionArgs = new String[] { userId, number };
            mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, selectionArgs);
        } else if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(userId)) {
            String where = "number=?";
            String[] selectionArgs = new String[] { number };
            mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, selectionArgs);
        } else if (TextUtils.isEmpty(number) && !TextUtils.isEmpty(userId)) {
            String where = "user_id=?";
            String[] selectionArgs = new String[] { userId };
            mContext.getContentResolver().delete(CallLogTable.CONTENT_URI, where, selectionArgs);
        }
    }

    /**
     * 根据id更新对应记录
     */
    public int updateCallLogById(ContentValues values, long id) {

        String where = "_id=?";
        String [] selectionArgs = new String[] { String.valueOf(id) };

        // Returns the number of rows updated; 0 means no row had that id.
        return mContext.getContentResolver().update(CallLogTable.CONTENT_URI, values, where, selectionArgs);
    }
    
    /**
     * 根据条件更新通话记录表
     * 
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     */
    public int updateCallLog(ContentValues values, String selection, String[] selectionArgs){
    	// Any exception from the provider is printed and turned into a return of 0, the same value
    	// as an update that matched no rows.
    	try {
			return mContext.getContentResolver().update(CallLogTable.CONTENT_URI, values, selection, selectionArgs);					
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }

}
