/*
 * Keeps group membership as (group_id, user_id) rows in organize_mapping and runs a group search
 * joined against the contact tables. Most methods branch on InnerProvider.local_query(): locally
 * they use InnerProvider query, rawQuery, insert, bulkInsert or delete, and otherwise reads go to
 * the AIDL manager while writes only log through Trace.F. fastDelete and rawInsert skip that check
 * and pass a reusable SQL statement to InnerProvider.fastInsert, whose callback binds and executes
 * it once per user id. insert and insertBatchMessage call isExist before writing so that a pair is
 * not stored twice. searchOrganize loads the group behind each hit through
 * OrganizeDAO.getOrganize.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.OrganizeMappingTable;
import com.obvalin.teatalk.database.table.TagMappingTable;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteStatement;

public class OrganizeMappingDAO
{
	public static String SyncTag = "OrganizeMappingDAO";
	
    /**
     * Duplicate user ids are dropped with a linear contains check on each row, and the order in
     * which ids first appear is kept. Exceptions are printed and give back whatever was collected
     * so far.
     */
    public static List<Long> getOrganizeMemberUserId(ContentResolver resolver, long groupId)
    {
    	if(InnerProvider.local_query()){
    		List<Long> members = new ArrayList<Long>();
    		Cursor cursor = null;
    		try
    		{
    			cursor = InnerProvider.query(OrganizeMappingTable.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);
    			if (cursor != null)
    			{
    				while (cursor.moveToNext())
    				{
    					long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
    					if (!members.contains(userId))
    					{
    						members.add(userId);
    					}
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			if (cursor != null)
    			{
    				cursor.close();
    			}
    		}
    		
    		return members;
    	}else {
    		long[] ids = RCSAppContext.getInstance().getAidlManager().getOrganizeMemberUserIdOrganizeMappingDAO(groupId);
    		// A null or empty array from the AIDL manager becomes an empty list, so callers never
    		// receive null.
    		if(ids == null || ids.length == 0){
    			return new ArrayList<Long>();
    		}
    		List<Long> members = new ArrayList<Long>(ids.length);
    		for(int i = 0; i < ids.length; i ++){
    			members.add(ids[i]);
    		}
    		return members;
    	}
    	
    }
    
    public static List<Long> getAllUserId(ContentResolver resolver)
    {
    	if(InnerProvider.local_query()){
    		List<Long> members = new ArrayList<Long>();
    		
    		StringBuffer sb = new StringBuffer();
    		// DISTINCT makes each user appear once, even if the user belongs to several groups.
    		sb.append("SELECT DISTINCT ")
    				.append("user_id")
    				.append(" FROM ").append("organize_mapping");
    		Cursor cursor = null;
    		try
    		{
    			cursor = InnerProvider.rawQuery(OrganizeMappingTable.CONTENT_URI, sb.toString());
    			if (cursor != null)
    			{
    				while(cursor.moveToNext())
    				{
    					Long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
    					members.add(userId);
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			if (cursor != null)
    			{
    				cursor.close();
    			}
    		}
    		
    		return members;
    	}else {
    		long[] userIds = RCSAppContext.getInstance().getAidlManager().getAllUserIdOrganizeMappingDAO();
    		List<Long> members = new ArrayList<Long>(userIds.length);
    		for(int i = 0; i < userIds.length; i ++){
    			members.add(userIds[i]);
    		}
    		return members;
    	}
    }
    
    public static int getOrganizeMemberCount(ContentResolver resolver, long groupId)
    {
    	if(InnerProvider.local_query()){
    		int count = 0;
    		Cursor cursor = null;
    		try
    		{
    			cursor = InnerProvider.query(OrganizeMappingTable.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);
    			if (cursor != null)
    			{
    				// The member count is the number of mapping rows for the group. Any exception
    				// leaves it at 0.
    				count = cursor.getCount();
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			if (cursor != null)
    			{
    				cursor.close();
    			}
    		}
    		
    		return count;
    	}else {
    		return RCSAppContext.getInstance().getAidlManager().getOrganizeMemberCountOrganizeMappingDAO(groupId);
    	}
    }
    
    public static boolean isExist(ContentResolver resolver, long groupId, long memberId)
    {
    	if(InnerProvider.local_query()){
    		Cursor cursor = null;
    		try
    		{
    			cursor = InnerProvider.query(OrganizeMappingTable.CONTENT_URI, null, "group_id=? and user_id=?", new String[]{String.valueOf(groupId), String.valueOf(memberId)}, null);
    			if (cursor != null)
    			{
    				if (cursor.moveToNext())
    				{
    					// Returning from inside the try still runs the finally block, so the
    					// cursor is closed on this path too.
    					return true;
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			if (cursor != null)
    			{
    				cursor.close();
    			}
    		}
    		
    		return false;
    	}else {
    		// In non-local mode membership is always reported as false.
    		Trace.F("error");
    		return false;
    	}
    }
    
    /**
     * Deletes each listed member from one group with a single prepared statement. The group id is
     * a long and is joined into the SQL text, while each user id is bound on its own run. For
     * example, removed = [0, 7, 9] skips 0 and runs two deletes. An empty list returns before
     * anything is logged.
     */
    public static void fastDelete(ContentResolver resolver, final long groupId, final List<Long> removed){
    	if(removed.isEmpty()){
    		return;
    	}
    	Trace.T(removed);
    	InnerProvider.fastInsert(TagMappingTable.CONTENT_URI, "DELETE FROM organize_mapping WHERE group_id = "+groupId+" and user_id = ? ", new InnerProvider.IFastInsert() {
			
			@Override
			public void onBind(SQLiteStatement statement) {
				for (int i = 0; i < removed.size(); i++) {
					long longValue = removed.get(i);
					if(longValue == 0){
						continue;
					}
					statement.bindLong(1, longValue);
					statement.execute();
					statement.clearBindings();
				}
			}
		});
    }
    
   /**
    * Inserts one row per listed member through one reused statement, clearing bindings between
    * rows. Unlike insert, it does not filter out zero ids or pairs that already exist.
    */
   public static void rawInsert(final long groupId, final List<Long> members) {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append("organize_mapping")
				.append(" (").append("group_id")
				.append(", ").append("user_id")
				.append(") VALUES")
				.append(" (?, ?)");

		final String sql = sb.toString();
		InnerProvider.fastInsert(OrganizeMappingTable.CONTENT_URI, sql,
				new InnerProvider.IFastInsert() {
					@Override
					public void onBind(SQLiteStatement statement) {
						for (int i = 0; i < members.size(); i++) {
							statement.bindLong(1, groupId);
							statement.bindLong(2, members.get(i));
							statement.execute();
							statement.clearBindings();
						}
					}
				});
	}
   
    /**
     * Returns false, writing nothing, for a zero group or member id or for a pair already stored,
     * and true once the insert has been issued.
     */
    public static boolean insert(ContentResolver resolver, long groupId, long memberId)
    {
    	if(InnerProvider.local_query()){
    		if (groupId == 0 || memberId == 0 || isExist(resolver, groupId, memberId))
    		{
    			return false;
    		}
    		
    		ContentValues values = new ContentValues();
    		values.put("group_id", groupId);
    		values.put("user_id", memberId);
    		
    		InnerProvider.insert(OrganizeMappingTable.CONTENT_URI, values);
    		return true;
    	}else {
    		Trace.F("error");
    		return false;
    	}
    }
    
    /**
     * Removes the first entry equal to myUserId from the caller's own list, then bulk-inserts the
     * rest while skipping ids ≤ 0, pairs already stored and ids already queued. For example, group
     * 3, user 1 and list [1,5,5,0,8] with 8 already stored: the list becomes [5,5,0,8] and one row
     * (3,5) is inserted.
     */
    public static void insertBatchMessage(ContentResolver resolver, long groupId, long myUserId, List<Long> memberList){
    	if(InnerProvider.local_query()){
    		if(memberList.size() <= 0 || groupId <= 0){
    			return;
    		}
    		
    		for (int i = 0; i < memberList.size(); i++) {
    			if(memberList.get(i) == myUserId){
    				memberList.remove(i);
    				break;
    			}
    		}
    		
    		List<ContentValues> valueList = new ArrayList<ContentValues>();
    		Map<Long, ContentValues> cacheMap = new HashMap<Long, ContentValues>();
    		for (int i = 0; i < memberList.size(); i++) {
    			ContentValues value = null;
    			Long userId = memberList.get(i);
    			// isExist runs one query per member, and cacheMap catches repeats within this call
    			// that the database cannot yet see.
    			if(userId <= 0 || isExist(resolver, groupId, userId) || cacheMap.containsKey(userId)){
    				continue;
    			}
    			value = new ContentValues();
    			value.put("group_id", groupId);
    			value.put("user_id", userId);
    			
    			valueList.add(value);
    			cacheMap.put(userId, value);
    		}
    		
    		if(valueList.size() > 0){
    			ContentValues[] contents = new ContentValues[valueList.size()];
        		valueList.toArray(contents);
        		
        		InnerProvider.bulkInsert(OrganizeMappingTable.CONTENT_URI, contents);
    		}
    		
    	}else {
    		Trace.F("error");
    	}
    }
    
    /**
     * Deletes all member rows of the group.
     */
    public static void delete(ContentResolver resolver, long groupId)
    {
    	if(InnerProvider.local_query()){
    		String[] selectionArgs = new String[] { String.valueOf(groupId) };
    		
    		InnerProvider.delete(OrganizeMappingTable.CONTENT_URI, "group_id=?", selectionArgs);
    	}else {
    		Trace.F("error");
    	}
    }
    
    public static void delete(ContentResolver resolver, long groupId, long memberId)
    {
    	if(InnerProvider.local_query()){
    		String[] selectionArgs = new String[] { String.valueOf(groupId), String.valueOf(memberId) };
    		
    		InnerProvider.delete(OrganizeMappingTable.CONTENT_URI, "group_id=? and user_id=?", selectionArgs);
    	}else {
    		Trace.F("error");
    	}
    }
    
    /**
     * Finds groups whose name, or a member's remark name, phone book name, RCS name or mobile
     * number, contains the search text.
     */
    public static List<SearchResultInfo> searchOrganize(String searchContent){
    	if(InnerProvider.local_query()){
    		// SEARCHCONTENT 占位符会替换为 LIKE 匹配串
    		StringBuffer sb = new StringBuffer();
    		
    		// The inner query gives one row per group and member. content is the first field that
    		// matches, and type ranks that field from 0 (group name) to 4 (mobile number). The
    		// outer query groups these rows by groupId so that each group yields one row.
    		sb.append("SELECT * ,count(*) from (")
    				.append("SELECT DISTINCT Organize.group_id, Organize.group_name, organize_mapping.user_id, ")
    				
    				.append("(case ")
    				.append("when Organize.group_name LIKE SEARCHCONTENT THEN Organize.group_name ")
    				.append("when social_contact.user_remarkname LIKE SEARCHCONTENT THEN social_contact.user_remarkname ")
    				.append("when rcs_contact.phone_book_name LIKE SEARCHCONTENT THEN rcs_contact.phone_book_name ")
    				.append("when rcs_contact.rcs_name LIKE SEARCHCONTENT THEN rcs_contact.rcs_name ")
    				.append("when rcs_contact.mobile_num LIKE SEARCHCONTENT THEN rcs_contact.mobile_num end) AS content , ")
    				
    				.append("(case ")
    				.append("when Organize.group_name LIKE SEARCHCONTENT THEN 0 ")
    				.append("when social_contact.user_remarkname LIKE SEARCHCONTENT THEN 1 ")
    				.append("when rcs_contact.phone_book_name LIKE SEARCHCONTENT THEN 2 ")
    				.append("when rcs_contact.rcs_name LIKE SEARCHCONTENT THEN 3 ")
    				.append("when rcs_contact.mobile_num LIKE SEARCHCONTENT THEN 4 end) AS type ")
    				
    				.append(",Organize.group_id AS groupId ").append(",Organize.group_name AS groupName ")
    				.append(",organize_mapping.user_id AS userId")
    				
    				.append(" FROM Organize LEFT JOIN organize_mapping ON organize_mapping.group_id = Organize.group_id")
    				.append(" LEFT JOIN rcs_contact ON organize_mapping.user_id = rcs_contact.user_id")
    				.append(" LEFT JOIN social_contact ON social_contact.user_id = rcs_contact.user_id ")
    				.append("WHERE (Organize.group_name LIKE SEARCHCONTENT) ")
    				.append("or (organize_mapping.group_id = Organize.group_id AND organize_mapping.user_id = rcs_contact.user_id and social_contact.user_id = rcs_contact.user_id and social_contact.user_remarkname LIKE SEARCHCONTENT) ")
    				.append("or (organize_mapping.group_id = Organize.group_id AND organize_mapping.user_id = rcs_contact.user_id ")
    				.append("AND (rcs_contact.rcs_name LIKE SEARCHCONTENT ")
    				.append("OR rcs_contact.mobile_num LIKE SEARCHCONTENT ")
    				.append("OR rcs_contact.phone_book_name LIKE SEARCHCONTENT))")
    				.append("order by Organize.group_id, type DESC")
    				
    				.append(") group by groupId ")
    				.append("having content>=1 order by type");
    		
    		// Single quotes are doubled so the text stays inside the SQL string literal. For
    		// example, O'Neil becomes '%O''Neil%'. % and _ are not escaped, so they still act as
    		// LIKE wildcards, and a null search text becomes "null".
    		String escapedContent = String.valueOf(searchContent).replace("'", "''");
    		String sql = sb.toString().replace("SEARCHCONTENT", "'%"+escapedContent+"%'");
    		List<SearchResultInfo> searchedList = new ArrayList<SearchResultInfo>();
    		Cursor cursor = InnerProvider.rawQuery(OrganizeMappingTable.CONTENT_URI, sql);
    		if(cursor != null){
    			while(cursor.moveToNext()){
    				long groupId = cursor.getLong(cursor.getColumnIndex("groupId"));
    				String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
    				String content = cursor.getString(cursor.getColumnIndex("content"));
    				int matchType = cursor.getInt(cursor.getColumnIndex("type"));
    				long userId = cursor.getLong(cursor.getColumnIndex("userId"));
    				
    				// Type 0 means the group name itself matched, so no separate member text is
    				// kept.
    				if(matchType == 0){
    					content = "";
    				}
    				// Each hit runs a further query to load its full Organize. The null resolver
    				// is passed on as it is.
    				SearchResultInfo resultInfo = new SearchResultInfo(6, 2, content, OrganizeDAO.getOrganize(null, groupId), 0, -1, 0L, "-1");
    				searchedList.add(resultInfo);
    				
    				
    			}
    			cursor.close();
    		}
    		return searchedList;
    	}else {
    		// In non-local mode the whole search, escaping included, is done by the AIDL manager.
    		return RCSAppContext.getInstance().getAidlManager().searchOrganize(searchContent);
    	}
    }
    
}
