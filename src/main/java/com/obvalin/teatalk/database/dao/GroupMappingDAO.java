/*
 * Maintains the group_mapping table, where each row links a group_id to a member user_id, through
 * InnerProvider. Read methods check InnerProvider.local_query(); when it is false, they fetch the
 * answer from the AIDL manager and convert long arrays into lists. The write methods that check it
 * only call Trace.F in that mode, while rawInsert and fastRemove run without the check. Single
 * rows are added after an isExist check, batches go through bulkInsert or a reused prepared
 * statement, and deletes work by group or by group and user. searchGroup joins RCSGroup,
 * group_mapping and two contact tables to find groups by group name or by a member's remark, phone
 * book name, rcs name or mobile number.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.GroupMappingTable;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class GroupMappingDAO {

    public static String SyncTag = "GroupMappingDAO";

    /**
     * groupId is appended to the SQL text as a long, so only digits and a minus sign enter the
     * statement. DISTINCT collapses repeated mappings of the same user, so each member appears
     * once. A query error is printed, and the ids collected so far are returned.
     */
    public static List<Long> getGroupMemberUserId(ContentResolver resolver, long groupId) {
        if (InnerProvider.local_query()) {
            List<Long> result = new ArrayList<Long>();
            Cursor cr = null;

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT DISTINCT ")
                    .append("user_id")
                    .append(" FROM ")
                    .append("group_mapping")
                    .append(" WHERE ")
                    .append("group_id")
                    .append("=")
                    .append(groupId);
            try {
                cr = InnerProvider
                        .rawQuery(GroupMappingTable.CONTENT_URI, sql.toString());

                if (cr != null) {
                    while (cr.moveToNext()) {
                        result.add(cr.getLong(cr
                                .getColumnIndex("user_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }

            return result;
        } else {
        	// A null or empty array from the AIDL manager becomes an empty list, so remote callers
        	// get a list rather than null here.
        	long[] ids = RCSAppContext.getInstance().getAidlManager().getGroupMemberUserIdGroupMappingDAO(groupId);
        	if(ids == null || ids.length == 0)
        		return new ArrayList<Long>();
            
            List<Long> list = new ArrayList<Long>(ids.length);
            for(int i = 0; i< ids.length; i++)
            	list.add(ids[i]);
            
            return list;
        }
    }

    /**
     * Returns each user id that belongs to at least one group, once, in cursor order; a query
     * error yields the ids read so far.
     */
    public static List<Long> getAllUserId(ContentResolver resolver) {
        if (InnerProvider.local_query()) {
            List<Long> result = new ArrayList<Long>();
            Cursor cr = null;
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT DISTINCT ")
               .append("user_id")
               .append(" FROM ")
               .append("group_mapping");
            try {
                cr = InnerProvider.rawQuery(GroupMappingTable.CONTENT_URI, sql.toString());
                if (cr != null) {
                    while (cr.moveToNext()) {
                        result.add(cr.getLong(cr.getColumnIndex("user_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }

            return result;
        } else {
        	long[] ids = RCSAppContext.getInstance().getAidlManager().getAllUserIdGroupMappingDAO();
            List<Long> list = new ArrayList<Long>(ids.length);
            for(int i = 0; i< ids.length; i++)
            	list.add(ids[i]);
            
            return list;
        }
    }

    /**
     * Counts mapping rows rather than distinct users, so a user mapped twice to the same group
     * counts twice, while getGroupMemberUserId lists that user once. The result is 0 on a null
     * cursor or a query error.
     */
    public static int getGroupMemberCount(ContentResolver resolver, long groupId) {
        if (InnerProvider.local_query()) {
            int result = 0;
            Cursor cr = null;
            try {
                cr = InnerProvider.query(GroupMappingTable.CONTENT_URI,
                                                                 null,
                                                                 "group_id" + "=?",
                                                                 new String[] {String.valueOf(groupId)},
                                                                 null);
                if (cr != null) {
                    result = cr.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }

            return result;
        } else {
        	return RCSAppContext.getInstance().getAidlManager().getGroupMemberCountGroupMappingDAO(groupId);
        }
    }

    /**
     * Returns true as soon as one row matches both ids. It returns false on a null cursor, a query
     * error, or when local_query() is false.
     */
    public static boolean isExist(ContentResolver resolver, long groupId, long userId) {
        if (InnerProvider.local_query()) {
            boolean result = false;
            Cursor cr = null;
            try {
                cr = InnerProvider.query(GroupMappingTable.CONTENT_URI,
                                                                 null,
                                                                 "group_id" + "=? and " + "user_id" + "=?",
                                                                 new String[] {String.valueOf(groupId), String.valueOf(userId)},
                                                                 null);
                if (cr != null) {
                    if (cr.moveToNext()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }

            return result;
        } else {
            Trace.F("error");
        }
        return false;
    }

    /**
     * Writes one (groupId, user) row per entry with a reused statement, clearing the bindings
     * after each execute. Unlike insert and insertBatchMessage, it does not consult isExist and
     * does not skip 0 ids.
     */
    public static void rawInsert(final long groupId, final List<Long> users) {

        StringBuilder sql = new StringBuilder()
            .append("INSERT INTO ")
            .append("group_mapping")
            .append(" (")
            .append("group_id").append(", ")
            .append("user_id")
            .append(") VALUES (?, ?)");
        
        InnerProvider.fastInsert(GroupMappingTable.CONTENT_URI, sql.toString(), new InnerProvider.IFastInsert() {

            @Override
            public void onBind(SQLiteStatement statement) {

                for (int i = 0; i < users.size(); i++) {
                    
                    statement.bindLong(1, groupId);
                    
                    statement.bindLong(2, users.get(i));
                    
                    statement.execute();

                    statement.clearBindings();
                }
            }

        });

    }

    /**
     * Returns true only when both ids are nonzero and the pair was not already stored. A 0 id, an
     * existing pair or remote mode returns false without writing.
     */
    public static boolean insert(ContentResolver resolver, long groupId, long userId) {
        if (InnerProvider.local_query()) {
            if (groupId != 0 && userId != 0) {
                if(!isExist(resolver, groupId, userId)){
                    ContentValues cv = new ContentValues();
                    cv.put("group_id", groupId);
                    cv.put("user_id", userId);
                    InnerProvider.insert(GroupMappingTable.CONTENT_URI, cv);
                    return true;
                }
            }
        } else {
            Trace.F("error");
        }
        return false;
    }

    /**
     * fromId becomes the group_id of every new row. userList is changed in place: the first entry
     * equal to selfId is removed before any rows are built. Ids that are not positive or already
     * mapped are skipped, and nothing is written when no row remains. Example: fromId 7, selfId 3
     * and list [3,4,0,5], with 5 already in group 7, inserts only (7,4).
     */
    public static void insertBatchMessage(ContentResolver resolver,
                                          long fromId,
                                          long selfId,
                                          List<Long> userList) {
        if (InnerProvider.local_query()) {
            if (userList.size() > 0 &&
                    fromId > 0) {
                // 过滤邀请列表中自己
                int removeIndex = -1;
                for (int i = 0; i < userList.size(); i++) {
                    // userList.get(i) is a Long and selfId is a long, so == unboxes and compares
                    // the values.
                    if (userList.get(i) == selfId) {
                        removeIndex = i;
                        break;
                    }
                }
                // removeIndex is an int, so this calls List.remove by index rather than by value.
                // Only the first occurrence found by the loop is removed.
                if (removeIndex != -1) {
                    userList.remove(removeIndex);
                }

                List<ContentValues> cvList = new ArrayList<ContentValues>();
                for (int i = 0; i < userList.size(); i++) {
                    long userId = userList.get(i);
                    if (userId > 0 &&
                            !isExist(resolver, fromId, userId)) {
                        ContentValues cv = new ContentValues();
                        cv.put("group_id", fromId);
                        cv.put("user_id", userId);
                        cvList.add(cv);
                    }
                }

                if (cvList.size() > 0) {
                    ContentValues[] cvs = new ContentValues[cvList.size()];
                    cvList.toArray(cvs);
                    InnerProvider.bulkInsert(GroupMappingTable.CONTENT_URI, cvs);
                }
            }
        } else {
            Trace.F("error");
        }
    }

    /**
     * Removes every member row of the group; GroupDAO.delete removes the RCSGroup row itself.
     */
    public static void delete(ContentResolver resolver, long groupId) {
        if (InnerProvider.local_query()) {
            InnerProvider.delete(GroupMappingTable.CONTENT_URI,
                    "group_id" + "=?",
                    new String[] {String.valueOf(groupId)});
        } else {
            Trace.F("error");
        }
    }
    
    /**
     * Each value in users is bound to group_id, so every mapping row of each listed group is
     * deleted. Values of 0 are skipped, and an empty list returns before fastInsert is called.
     */
    public static void fastRemove(final List<Long> users) {

        if (users.isEmpty()) return;
        
        Trace.T(users);
        
        StringBuilder sql = new StringBuilder()
            .append("DELETE FROM ")
            .append("group_mapping")
            .append(" WHERE ")
            .append("group_id").append(" = ? ");
        
        InnerProvider.fastInsert(GroupMappingTable.CONTENT_URI, sql.toString(), 
            new InnerProvider.IFastInsert() {

            @Override
            public void onBind(SQLiteStatement statement) {

                for (int i = 0; i < users.size(); i++) {

                    long item = users.get(i);

                    if (item != 0) {

                        statement.bindLong(1, item);

                        statement.execute();

                        statement.clearBindings();
                    }
                }
            }

        });
    }

    /**
     * Removes one membership, the row that matches both the group and the user.
     */
    public static void delete(ContentResolver resolver, long groupId, long userId) {
        if (InnerProvider.local_query()) {
            InnerProvider.delete(GroupMappingTable.CONTENT_URI,
                    "group_id"
                            + "=? and "
                            + "user_id"
                            + "=?",
                  new String[] {String.valueOf(groupId), String.valueOf(userId)});
        } else {
            Trace.F("error");
        }
    }
    
	/**
	 * The inner query yields one row per group and member, together with a match type from 0 to 4.
	 * The outer query groups by groupId so that each group gives one result, and it orders by type
	 * ascending, which puts group-name matches (type 0) first.
	 */
	public static List<SearchResultInfo> searchGroup(String query) {
		if (InnerProvider.local_query()) {

			// Both CASE expressions test the same conditions in the same order, so content and
			// type describe the same match. A group-name hit wins over a remark, and a remark wins
			// over phone book name, rcs name and mobile number, in that order.
			String sql = "SELECT * ,count(*) from (SELECT DISTINCT "
					+ "RCSGroup.group_id, RCSGroup.group_name, group_mapping.user_id, "
					+ "(case when RCSGroup.group_name LIKE SEARCHCONTENT THEN RCSGroup.group_name"
					+ " when social_contact.user_remarkname LIKE SEARCHCONTENT THEN social_contact.user_remarkname"
					+ " when rcs_contact.phone_book_name LIKE SEARCHCONTENT THEN rcs_contact.phone_book_name"
					+ " when rcs_contact.rcs_name LIKE SEARCHCONTENT THEN rcs_contact.rcs_name"
					+ " when rcs_contact.mobile_num LIKE SEARCHCONTENT THEN rcs_contact.mobile_num"
					+ " end) AS content , "
					+ "(case when RCSGroup.group_name LIKE SEARCHCONTENT THEN 0"
					+ " when social_contact.user_remarkname LIKE SEARCHCONTENT THEN 1"
					+ " when rcs_contact.phone_book_name LIKE SEARCHCONTENT THEN 2"
					+ " when rcs_contact.rcs_name LIKE SEARCHCONTENT THEN 3"
					+ " when rcs_contact.mobile_num LIKE SEARCHCONTENT THEN 4 end) AS type "
					+ ",RCSGroup.group_id AS groupId "
					+ ",RCSGroup.group_name AS groupName "
					+ ",group_mapping.user_id AS userId "
					+ "FROM RCSGroup LEFT JOIN group_mapping ON group_mapping.group_id = RCSGroup.group_id"
					+ " LEFT JOIN rcs_contact ON group_mapping.user_id = rcs_contact.user_id"
					+ " LEFT JOIN social_contact ON social_contact.user_id = rcs_contact.user_id "
					+ "WHERE (RCSGroup.group_name LIKE SEARCHCONTENT) "
					+ "or (group_mapping.group_id = RCSGroup.group_id"
					+ " AND group_mapping.user_id = rcs_contact.user_id"
					+ " and social_contact.user_id = rcs_contact.user_id"
					+ " and social_contact.user_remarkname LIKE SEARCHCONTENT) "
					+ "or (group_mapping.group_id = RCSGroup.group_id"
					+ " AND group_mapping.user_id = rcs_contact.user_id"
					+ " AND (rcs_contact.rcs_name LIKE SEARCHCONTENT"
					+ " OR rcs_contact.mobile_num LIKE SEARCHCONTENT"
					+ " OR rcs_contact.phone_book_name LIKE SEARCHCONTENT))"
					+ "order by RCSGroup.group_id, type DESC) "
					+ "group by groupId having content>="
					+ 1
					+ " order by type";
			// quotes are doubled so the keyword stays inside the SQL string literal
			String keyword = String.valueOf(query).replace("'", "''");
			// String.replace substitutes every occurrence, so each LIKE marker becomes the same
			// quoted pattern '%keyword%'.
			sql = sql.replace("SEARCHCONTENT",
					"'%" + keyword + "%'");

			List<SearchResultInfo> result = new ArrayList<SearchResultInfo>();
			SearchResultInfo info = null;
			Cursor cr = InnerProvider.rawQuery(GroupMappingTable.CONTENT_URI, sql);
			if (cr != null) {
				while (cr.moveToNext()) {
					long groupId = cr.getLong(cr
							.getColumnIndex("groupId"));
					String groupName = cr.getString(cr
							.getColumnIndex("groupName"));
					String content = cr.getString(cr.getColumnIndex("content"));
					int type = cr.getInt(cr.getColumnIndex("type")); // 搜索类型：0群、1备注、2手机本地、3RCS名称、4手机号
					long userId = cr.getLong(cr
							.getColumnIndex("userId"));
					// A group-name match (type 0) carries empty content; member matches keep the
					// matched name or number.
					if (type == 0){
					    content="";
					}
					    // Each result row makes a separate GroupDAO.getGroup query to load the
					    // full group, which is null if that group row no longer exists.
					    info = new SearchResultInfo(1, 2, content,
					            GroupDAO.getGroup(null, groupId), 0, -1, 0L, "-1");
					result.add(info);
				}
				cr.close();
				cr = null;
			}
			return result;

		} else {
			// In remote mode the raw query text goes to the AIDL manager as is; the quote doubling
			// above applies only to the local branch.
			return RCSAppContext.getInstance().getAidlManager().searchGroup(query);
		}

	}

}
