/*
 * Reads and writes rows of the RCSGroup table through InnerProvider, and converts between RCSGroup
 * objects and ContentValues or cursor rows with two private helpers. Most public methods first
 * check InnerProvider.local_query(). When it is true, the work runs against the local provider.
 * When it is false, getGroup and getGroups forward the query to the AIDL manager, getGroupState
 * returns 0, getKeyList and getGroupsHash return null, and the write methods only make a Trace
 * call. fastSync reconciles the stored group ids with a caller-supplied list: it deletes ids that
 * are missing from that list, then inserts new id/name rows through reused prepared statements.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.GroupTable;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class GroupDAO {

    /**
     * A null selection and null arguments select every row; in remote mode the AIDL manager
     * supplies the list instead.
     */
    public static List<RCSGroup> getGroupList(ContentResolver resolver) {
        return getGroups(resolver, null, null);
    }

    /**
     * Matches on group_id, with the id bound as a string argument, and returns the first matching
     * row or null.
     */
    public static RCSGroup getGroup(ContentResolver resolver, long groupId) {
        return getGroup(resolver, "group_id" + "=?", new String[] {
            String.valueOf(groupId)
        });
    }

    /**
     * Rewrites all eight columns from createContentValues, group_id included, on the row whose
     * group_id equals group.groupId.
     */
    public static void update(ContentResolver resolver, RCSGroup group) {
        if (InnerProvider.local_query()) {
            InnerProvider.update(GroupTable.CONTENT_URI,
                    createContentValues(group),
                    "group_id" + "=?",
                    new String[]{String.valueOf(group.groupId)});
        } else {
            Trace.F("error");
        }
    }

    /**
     * Changes only name, intro and version, and leaves creator, message type, top flag and max
     * count as stored.
     */
    public static void updateName(ContentResolver resolver,long id,String name,long version,String intro){
        if (InnerProvider.local_query()) {
            ContentValues cv = new ContentValues();
            cv.put("group_name", name);
            cv.put("group_intro", intro);
            cv.put("group_version",version);

            InnerProvider.update(GroupTable.CONTENT_URI,cv,"group_id"+"=?",new String[]{String.valueOf(id)});
        } else {
            Trace.F("error");
        }
    }

    /**
     * Sets only group_creator_id. getGroupState treats a stored creator of 0 as a group with no
     * valid state, so this value decides whether that method returns -1.
     */
    public static void updateCreater(ContentResolver resolver,long id,long createrId){
        if (InnerProvider.local_query()) {
            ContentValues cv = new ContentValues();
            cv.put("group_creator_id", createrId);
            InnerProvider.update(GroupTable.CONTENT_URI,cv,"group_id"+"=?",new String[]{String.valueOf(id)});
        } else {
            Trace.F("error");
        }

    }

    
    /**
     * Inserts a full row built from group. Any exception thrown by the insert is caught and
     * printed, so the caller gets no signal that the row was not written.
     */
    public static void insert(ContentResolver resolver, RCSGroup group) {
        if (InnerProvider.local_query()) {
            try {
                InnerProvider.insert(GroupTable.CONTENT_URI,
                        createContentValues(group));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Trace.F("error");
        }
    }

    /**
     * Returns every stored group_id in cursor order. The list is empty when the table is empty or
     * the cursor is null, and the method returns null when local_query() is false; fastSync treats
     * that null as nothing to sync.
     */
    public static List<Long> getKeyList(){
        if(InnerProvider.local_query()){
            
            List<Long> ids = new ArrayList<Long>();
            Cursor cr = InnerProvider.query(GroupTable.CONTENT_URI, new String[] {
                "group_id"
            }, null, null, null);
            
            if (cr != null) {
                
                while (cr.moveToNext()) {
                    ids.add(cr.getLong(0));
                }
                
                cr.close();
            }
            
            Trace.T(ids);
            
            return ids;
        } else {
            Trace.T("error");
        }
        
        return null;
    }
    
    /**
     * Keeps each element of compared that is not found in diff, preserving order and duplicates.
     * contains is a linear scan, so the cost is size(compared) times size(diff). Example: compared
     * [1,2,3] and diff [2] give [1,3].
     */
    private static List<Long> diffArray (List<Long> compared, List<Long> diff) {
        
        List<Long> result = new ArrayList<Long>();
        
        for (Long value : compared) {
            if (!diff.contains(value)) result.add(value);
        }
        return result;
    }
    
    /**
     * Computes the same difference as the two-argument form, and for each kept id also appends the
     * string at the same index in strcompared to result. strcompared must therefore be at least as
     * long as compared. Example: compared [5,6], diff [6] and strcompared ["a","b"] return [5] and
     * append "a" to result.
     */
    private static List<Long> diffArray (List<Long> compared, List<Long> diff, List<String> strcompared, List<String> result) {
        
        List<Long> longResult = new ArrayList<Long>();
        
        for (int i = 0, size = compared.size(); i < size; i++) {
            Long value = compared.get(i);
            if (!diff.contains(value)) 
            {
                longResult.add(value);
                result.add(strcompared.get(i));
            }
        }
        return longResult;
    }
    
    /**
     * groups and types are parallel lists, and types[i] is written as the group_name of groups[i]
     * on insert. Deletes run before inserts, and the returned list holds the removed ids. Example:
     * stored [1,2], groups [2,3] and types ["x","y"] delete 1, insert (3,"y") and return [1].
     */
    public static List<Long> fastSync(List<Long> groups, List<String> types) {
        
        List<Long> oldGroups = getKeyList();
        // A null key list means local_query() was false; returning an empty list here skips both
        // the delete pass and the insert pass.
        if (oldGroups == null) return new ArrayList<Long>();
        List<Long> deletes = diffArray(oldGroups, groups); // 本地有，返回中没有
        
        fastRemove(deletes);
        
        List<String> usersTypes = new ArrayList<String>();
        // diffArray fills usersTypes in step with inserts, so index i of both lists refers to the
        // same group.
        List<Long> inserts = diffArray(groups, oldGroups, types, usersTypes);
        
        fastInsert(inserts, usersTypes);
        
        return deletes;
    }
    
    /**
     * Reuses one parameterized DELETE for every id: bind, execute, then clear the bindings so the
     * next id starts from a clean statement. Ids equal to 0 are skipped.
     */
    private static void fastRemove(final List<Long> users) {

        // An empty list returns before fastInsert is called at all.
        if (users.isEmpty()) return;
        
        Trace.T(users);
        
        StringBuilder sql = new StringBuilder()
            .append("DELETE FROM ")
            .append("RCSGroup")
            .append(" WHERE ")
            .append("group_id").append(" = ? ");
        
        InnerProvider.fastInsert(GroupTable.CONTENT_URI, sql.toString(), 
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
     * Writes only group_id and group_name; this method sets no other column. usersType.get(i)
     * shares its index with users, so a 0 id also skips its name.
     */
    private static void fastInsert(final List<Long> users, final List<String> usersType) {

        if (users.isEmpty()) return;
        
        Trace.T(users);
        
        StringBuilder sql = new StringBuilder()
            .append("INSERT INTO ")
            .append("RCSGroup")
            .append(" (")
            .append("group_id").append(", ")
            .append("group_name")
            .append(") VALUES (?, ?)");
        
        InnerProvider.fastInsert(GroupTable.CONTENT_URI, sql.toString(), 
            new InnerProvider.IFastInsert() {

            @Override
            public void onBind(SQLiteStatement statement) {

                for (int i = 0; i < users.size(); i++) {
                    
                    long item = users.get(i);

                    if (item != 0) {

                        statement.bindLong(1, item);
                        
                        statement.bindString(2, usersType.get(i));
                        
                        statement.execute();

                        statement.clearBindings();
                    }
                }
            }
        });
    }
    
    /**
     * Removes only the RCSGroup row. GroupMappingDAO.delete removes the member rows for a group
     * from group_mapping.
     */
    public static void delete(ContentResolver resolver, long groupId) {
        if (InnerProvider.local_query()) {
            InnerProvider.delete(GroupTable.CONTENT_URI,
                    "group_id" + "=?",
                    new String[]{String.valueOf(groupId)});
        } else {
            Trace.F("error");
        }
    }
    
    // 获取群列表HashMap
    public static HashMap<Long, RCSGroup> getGroupsHash(ContentResolver resolver) {
        // The map is keyed by groupId, so if two rows shared an id, the later cursor row would
        // replace the earlier one. The result is an empty map when the cursor is null and null
        // when local_query() is false.
        if (InnerProvider.local_query()) {
            HashMap<Long, RCSGroup> groupList = new HashMap<Long, RCSGroup>();
            Cursor cursor = InnerProvider.query(GroupTable.CONTENT_URI, null,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RCSGroup group = createRCSGroup(cursor);
                    groupList.put(group.groupId, group);
                }
                cursor.close();
            }
            return groupList;
        } else {
            Trace.F("error");
        }
        return null;
    }

    /**
     * Unlike update, this leaves group_id, creator, message type and top flag unchanged.
     */
    public static void updateInfo(ContentResolver resolver, RCSGroup group) {
        if (InnerProvider.local_query()) {
            ContentValues cv = new ContentValues();
            cv.put("group_name", group.groupName);
            cv.put("group_max_count", group.groupMaxCount);
            cv.put("group_version", group.version);
            cv.put("group_intro", group.intro);
            InnerProvider.update(GroupTable.CONTENT_URI,
                    cv,
                    "group_id" + "=?",
                    new String[]{String.valueOf(group.groupId)});
        } else {
            Trace.F("error");
        }
    }

    /**
     * Writes only group_message_type, which getGroupState reads back.
     */
    public static void updateMessageType(ContentResolver resolver,
            long groupId,
            int type) {
        if (InnerProvider.local_query()) {
            ContentValues cv = new ContentValues();
            cv.put("group_message_type", type);
            InnerProvider.update(GroupTable.CONTENT_URI, cv,
                    "group_id" + "=?",
                    new String[]{String.valueOf(groupId)});
        } else {
            Trace.F("error");
        }
    }

    /**
     * where and selectArgs go unchanged to the provider or, in remote mode, to the AIDL manager.
     * Only the first cursor row is converted and later matches are ignored. The result is null
     * when no row matches or the cursor is null.
     */
    public static RCSGroup getGroup(ContentResolver resolver,
                                    String where,
                                    String[] selectArgs) {
        if (InnerProvider.local_query()) {
            RCSGroup group = null;
            Cursor cursor = InnerProvider.query(GroupTable.CONTENT_URI,
                                                                  null,
                                                                  where,
                                                                  selectArgs, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    group = createRCSGroup(cursor);
                }
                cursor.close();
            }
            return group;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getGroupGroupDAO(where, selectArgs);
        }
    }

    /**
     * Returns an empty list, not null, when the local cursor is null.
     */
    public static List<RCSGroup> getGroups(ContentResolver resolver, String where,
            String[] selectArgs) {
        if (InnerProvider.local_query()) {
        List<RCSGroup> groupList = new ArrayList<RCSGroup>();
            Cursor cursor = InnerProvider.query(GroupTable.CONTENT_URI,
                    null,
                    where,
                    selectArgs,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RCSGroup group = createRCSGroup(cursor);
                    groupList.add(group);
                }
                cursor.close();
        }
        return groupList;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getGroupsGroupDAO(where, selectArgs);
        }
    }

    /**
     * Returns group_message_type for the group. The result is -1 when the group is missing, its
     * creator id is 0, or reading the cursor throws; in remote mode it is 0 and no query is made.
     * Example: a row with message type 2 and creator 0 yields -1.
     */
    public static int getGroupState(ContentResolver resolver, long groupId) {
        if (InnerProvider.local_query()) {
            int state = -1;
            Cursor cursor = InnerProvider.query(GroupTable.CONTENT_URI, null,
                    "group_id" +"=?",
                    new String[] {String.valueOf(groupId)},
                    null);
            
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        
                        state = cursor.getInt(cursor
                            .getColumnIndex("group_message_type"));
                        
                        long creator = cursor.getLong(cursor
                                .getColumnIndex("group_creator_id"));
                        
                        // a group without a creator has no valid state
                        if (creator == 0) {
                            state = -1;
                        }
                        
                    }
                    cursor.close();
                } catch (Exception e) {
                    // Closing here as well as after the read keeps the cursor from staying open
                    // when getColumnIndex or a getter throws.
                    cursor.close();
                }
            }
            return state;
        } else {
            Trace.F("error");
            return 0;
        }
    }

    // --------------------------- Private Methods -----------------------

    private static ContentValues createContentValues(RCSGroup group) {
        // Includes group_id, so update also writes the key column. isTop is stored as 1 or 0, and
        // createRCSGroup reads any nonzero value back as true.
        ContentValues cv = new ContentValues();
        cv.put("group_id", group.groupId);
        cv.put("group_name", group.groupName);
        cv.put("group_max_count", group.groupMaxCount);
        cv.put("group_version", group.version);
        cv.put("group_creator_id", group.creatorId);
        cv.put("group_message_type", group.msgType);
        cv.put("group_is_top", (group.isTop) ? 1 : 0);
        cv.put("group_intro", group.intro);
        return cv;
    }

    /**
     * Looks up each column by name, so the cursor must come from a query whose projection is null
     * or contains all eight columns; getColumnIndex returns -1 for a column that is absent.
     */
    private static RCSGroup createRCSGroup(Cursor cursor) {
        RCSGroup group = new RCSGroup();
        group.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        group.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        group.groupMaxCount = cursor.getInt(cursor.getColumnIndex("group_max_count"));
        group.version = cursor.getLong(cursor.getColumnIndex("group_version"));
        group.creatorId = cursor.getLong(cursor.getColumnIndex("group_creator_id"));
        group.msgType = cursor.getInt(cursor.getColumnIndex("group_message_type"));
        group.isTop = (cursor.getInt(cursor.getColumnIndex("group_is_top")) != 0);
        group.intro = cursor.getString(cursor.getColumnIndex("group_intro"));
        return group;
    }


}
