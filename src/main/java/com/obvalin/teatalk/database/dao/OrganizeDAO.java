/*
 * Reads and writes group rows in the Organize content table, with two private helpers at the
 * bottom converting between Organize objects and ContentValues or Cursor rows. Every public method
 * except getVersion first asks InnerProvider.local_query() whether the local store can be used.
 * When it can, the method queries, inserts, updates or deletes through InnerProvider, usually
 * matching on group_id=?. When it cannot, most writers only log through Trace.F, while the
 * single-group and list lookups forward the same selection to the AIDL manager from RCSAppContext.
 * Every cursor opened here is closed before the method returns.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.OrganizeTable;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganizeDAO
{
    /**
     * Writes every column built by createContentValues, group_id included, but matches the row by
     * the object's own groupId, so that key is rewritten with its existing value.
     */
    public static void update(ContentResolver resolver, Organize organize)
    {
        if (InnerProvider.local_query())
        {
            String[] selectionArgs = new String[] { String.valueOf(organize.groupId) };

            InnerProvider.update(OrganizeTable.CONTENT_URI, createContentValues(organize), "group_id=?", selectionArgs);
        }
        else
        {
            Trace.F("error");
        }
    }

    /**
     * Changes only name, version, portrait id, proclamation and introduction. Max count, admin,
     * creator, message type and the top flag keep their stored values, unlike the Organize
     * overload further down.
     */
    public static void updateInfo(ContentResolver resolver, long groupId, String groupName, String groupPortraitid, String proclamation, String introduction, long version)
    {
    	String[] selectionArgs = new String[] { String.valueOf(groupId) };
    	
    	ContentValues values = new ContentValues();
		values.put("group_name", groupName);
		values.put("group_version", version);
		values.put("group_portraitid", groupPortraitid);
		values.put("group_proclamation", proclamation);
		values.put("group_introduction", introduction);
		if(InnerProvider.local_query()){
			
			InnerProvider.update(OrganizeTable.CONTENT_URI, values, "group_id=?", selectionArgs);
		}else {
			Trace.F("error");
			RCSAppContext.getInstance().getAidlManager().getOrganizeOrganizeDAO("group_id=?", selectionArgs);
		}
    }

    /**
     * Touches only group_name and group_version, so a rename also records the version that came
     * with it.
     */
    public static void updateName(ContentResolver resolver, long groupId, String groupName, long version)
    {
        String[] selectionArgs = new String[] { String.valueOf(groupId) };

        ContentValues values = new ContentValues();
        values.put("group_name", groupName);
        values.put("group_version", version);
    	if(InnerProvider.local_query()){
    		InnerProvider.update(OrganizeTable.CONTENT_URI, values, "group_id=?", selectionArgs);
    	}else {
    		Trace.F("error");
    		RCSAppContext.getInstance().getAidlManager().getOrganizeOrganizeDAO("group_id=?", selectionArgs);
    	}
    }

    /**
     * Touches only group_proclamation and group_version, matched by group id.
     */
    public static void updateProclamation(ContentResolver resolver, long groupId, String groupProclamation, long version)
    {
        String[] selectionArgs = new String[] { String.valueOf(groupId) };

        ContentValues values = new ContentValues();
        values.put("group_proclamation", groupProclamation);
        values.put("group_version", version);
    	if(InnerProvider.local_query()){
    		InnerProvider.update(OrganizeTable.CONTENT_URI, values, "group_id=?", selectionArgs);
    	}else {
    		Trace.F("error");
    		RCSAppContext.getInstance().getAidlManager().getOrganizeOrganizeDAO("group_id=?", selectionArgs);
    	}
    }

    /**
     * Any exception thrown by the insert is printed and swallowed, so the caller gets no sign that
     * the row was not stored.
     */
    public static void insert(ContentResolver resolver, Organize organize)
    {
        if (InnerProvider.local_query())
        {
            try
            {
            	InnerProvider.insert(OrganizeTable.CONTENT_URI, createContentValues(organize));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Trace.F("error");
        }
    }

    /**
     * Removes only the group row. Its member rows in organize_mapping are deleted separately
     * through OrganizeMappingDAO.delete.
     */
    public static void delete(ContentResolver resolver, long groupId)
    {
        if (InnerProvider.local_query())
        {
            String[] selectionArgs = new String[] { String.valueOf(groupId) };
            InnerProvider.delete(OrganizeTable.CONTENT_URI, "group_id=?", selectionArgs);
        }
        else
        {
            Trace.F("error");
        }
    }

    /**
     * Null selection and arguments make getOrganizes return every stored group.
     */
    public static List<Organize> getOrganizeList(ContentResolver resolver)
    {
        return getOrganizes(resolver, null, null);
    }

    /**
     * The map is keyed by groupId, so if two rows share an id, the row read later from the cursor
     * replaces the earlier one.
     */
    public static HashMap<Long, Organize> getGroupsHash(ContentResolver resolver)
    {
        if (InnerProvider.local_query())
        {
            HashMap<Long, Organize> groups = new HashMap<Long, Organize>();

            Cursor cursor = InnerProvider.query(OrganizeTable.CONTENT_URI, null, null, null, null);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    Organize group = createOrganize(cursor);
                    groups.put(group.groupId, group);
                }
                cursor.close();
            }

            return groups;
        }
        else
        {
            Trace.F("error");
            // This returns null instead of an empty map, unlike the list lookups, so callers must
            // check for null in this mode.
            return null;
        }
    }

    /**
     * Copies seven descriptive fields from the object. groupId serves only to pick the row, and
     * creator id, message type and the top flag are left as stored.
     */
    public static void updateInfo(ContentResolver resolver, Organize organize)
    {
        if (InnerProvider.local_query())
        {
            String[] selectionArgs = new String[]{String.valueOf(organize.groupId)};

            ContentValues values = new ContentValues();
            values.put("group_name", organize.groupName);
            values.put("group_max_count", organize.groupMaxCount);
            values.put("group_version", organize.version);
            values.put("group_admin", organize.admin);
            values.put("group_introduction", organize.groupIntroduction);
            values.put("group_portraitid", organize.groupPortraitid);
            values.put("group_proclamation", organize.groupProclamation);

            InnerProvider.update(OrganizeTable.CONTENT_URI, values, "group_id=?", selectionArgs);
        }
        else
        {
            Trace.F("error");
        }
    }

    /**
     * Only group_message_type changes; getOrganizeState later reads this same column back.
     */
    public static void updateMessageType(ContentResolver resolver, long groupId, int msgType)
    {
        if (InnerProvider.local_query())
        {
            String[] selectionArgs = new String[]{String.valueOf(groupId)};

            ContentValues values = new ContentValues();
            values.put("group_message_type", msgType);
            
            InnerProvider.update(OrganizeTable.CONTENT_URI, values, "group_id=?", selectionArgs);
        }
        else
        {
            Trace.F("error");
        }
    }

    /**
     * Reads only the first matching row, so a selection that matches several groups yields
     * whichever the provider returns first. The result is null if nothing matches or the cursor is
     * null.
     */
    public static Organize getOrganize(ContentResolver resolver, String selection, String[] selectionArgs)
    {
        if (InnerProvider.local_query())
        {
        	Organize organize = null;
        	// The projection is null so that every column createOrganize looks up by name is
        	// present in the cursor.
        	Cursor cursor = InnerProvider.query(OrganizeTable.CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    organize = createOrganize(cursor);
                }
                cursor.close();
            }

            return organize;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getOrganizeOrganizeDAO(selection, selectionArgs);
        }
    }

    public static Organize getOrganize(ContentResolver resolver, long groupId)
    {
        return getOrganize(resolver, "group_id=?", new String[]{String.valueOf(groupId)});
    }

    /**
     * Returns an empty list, never null, when the local query finds no rows or returns no cursor.
     */
    public static List<Organize> getOrganizes(ContentResolver resolver, String selection, String[] selectionArgs)
    {
        if (InnerProvider.local_query())
        {
            List<Organize> groups = new ArrayList<Organize>();

            Cursor cursor = InnerProvider.query(OrganizeTable.CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    Organize group = createOrganize(cursor);
                    groups.add(group);
                }
                cursor.close();
            }

            return groups;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getOrganizesOrganizeDAO(selection, selectionArgs);
        }
    }
    
    /**
     * Returns 0 for a missing row, a null cursor or the non-local mode, so a stored version of 0
     * looks the same as no group at all.
     */
    public static long getVersion(long groupId) {
		if(InnerProvider.local_query()){
			Cursor cursor = InnerProvider.query(OrganizeTable.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);
			long groupVersion = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					groupVersion = cursor.getLong(cursor.getColumnIndex("group_version"));
				}
				cursor.close();
			}
			return groupVersion;
		}
		return 0;
    }

    /**
     * Gives the stored message type, or -1 when the group has no creator. For example, a row with
     * message type 2 and creator 5 gives 2, and the same row with creator 0 gives -1. A missing
     * row also gives -1, and the non-local path gives 0.
     */
    public static int getOrganizeState(ContentResolver resolver, long groupId)
    {
        if (InnerProvider.local_query())
        {
            Cursor cursor = InnerProvider.query(OrganizeTable.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);

            // -1 remains the answer when the cursor is null or empty.
            int groupState = -1;
            if (cursor != null)
            {
                try
                {
                    if (cursor.moveToNext())
                    {
                        int messageType = cursor.getInt(cursor.getColumnIndex("group_message_type"));
                        groupState = messageType;
                        long creatorId = cursor.getLong(cursor.getColumnIndex("group_creator_id"));
                        // without a creator the group has no valid state
                        if (creatorId == 0)
                        {
                            groupState = -1;
                        }
                    }
                    cursor.close();
                }
                catch (Exception e)
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }

            return groupState;
        }
        else
        {
            Trace.F("error");
        }

        return 0;
    }

    /**
     * Builds a full row for insert and update. The boolean isTop is stored as the integer 1 or 0
     * because the column holds a number.
     */
    private static ContentValues createContentValues(Organize organize)
    {
        ContentValues values = new ContentValues();
        values.put("group_id", organize.groupId);
        values.put("group_name", organize.groupName);
        values.put("group_max_count", organize.groupMaxCount);
        values.put("group_version", organize.version);
        values.put("group_creator_id", organize.creatorId);
        values.put("group_message_type", organize.msgType);
        values.put("group_is_top", organize.isTop ? 1 : 0);
        values.put("group_admin", organize.admin);
        values.put("group_introduction", organize.groupIntroduction);
        values.put("group_portraitid", organize.groupPortraitid);
        values.put("group_proclamation", organize.groupProclamation);

        return values;
    }

    /**
     * Looks up each column by name, so it needs a cursor queried with every column. The queries in
     * this class guarantee that by passing a null projection.
     */
    private static Organize createOrganize(Cursor cursor)
    {
        Organize groups = new Organize();
        groups.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        groups.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        groups.groupMaxCount = cursor.getInt(cursor.getColumnIndex("group_max_count"));
        groups.version = cursor.getLong(cursor.getColumnIndex("group_version"));
        groups.creatorId = cursor.getLong(cursor.getColumnIndex("group_creator_id"));
        groups.msgType = cursor.getInt(cursor.getColumnIndex("group_message_type"));
        // Any nonzero stored value reads as true, so the 1 written by createContentValues comes
        // back as true.
        groups.isTop = cursor.getInt(cursor.getColumnIndex("group_is_top")) == 0 ? false : true;
        groups.admin = cursor.getLong(cursor.getColumnIndex("group_admin"));
        groups.groupIntroduction = cursor.getString(cursor.getColumnIndex("group_introduction"));
        groups.groupPortraitid = cursor.getString(cursor.getColumnIndex("group_portraitid"));
        groups.groupProclamation = cursor.getString(cursor.getColumnIndex("group_proclamation"));

        return groups;
    }
    
}
