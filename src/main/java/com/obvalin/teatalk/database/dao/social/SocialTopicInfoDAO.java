/*
 * Static data access for the social topic table behind SocialTopicInfoTable.CONTENT_URI, with
 * every read and write going through InnerProvider. Nearly every method first checks
 * InnerProvider.local_query(). When it is true, the method runs its query, update or delete
 * directly. When it is false, most methods only log, while a few forward to the AIDL manager from
 * RCSAppContext. Rows become SocialTopicInfo objects through packageEntity, and objects become
 * ContentValues through packageContentValues. getDraftTopics(long) returns raw ContentValues,
 * which unpackageContentValues turns back into topics. The topic_stats column holds the values 1,
 * 2 and 3 that the update methods write and the list, draft and failed queries filter on.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialTopicInfoTable;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfoFactory;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * All members are static and hold no state, so each call checks InnerProvider.local_query() again
 * and takes whichever branch it returns at that moment.
 */
public class SocialTopicInfoDAO
{

    /**
     * Passes userId 0, so the overload below adds no user_id condition and the page covers every
     * user.
     */
    public static List<SocialTopicInfo> getTopics(ContentResolver resolver, long version, boolean parseBlob)
    {
        return getTopics(resolver, version, 0, parseBlob);
    }

    /**
     * Returns at most 20 topics with status 2, newest topic_id first, strictly below version when
     * version is positive. Outside local query mode the inner query returns an empty list.
     */
    public static List<SocialTopicInfo> getTopics(ContentResolver resolver, long version, long userId,
            boolean parseBlob)
    {
        // Values are written straight into the SQL and no selection args are used, so the private
        // getTopics receives null args and a null sort order. For example, version 500 and userId
        // 7 give "topic_stats=2 and topic_id<500 and user_id=7) order by topic_id desc limit (20".
        // A version of 0 drops the topic_id bound and returns the newest page.
        StringBuilder sb = new StringBuilder();
        sb.append("topic_stats").append("=")
                .append(2);
        if (version > 0)
            sb.append(" and ").append("topic_id").append("<").append(version);
        if (userId > 0)
            sb.append(" and ").append("user_id").append("=").append(userId);
        // the selection is wrapped in parentheses by the provider, so order and limit are appended here
        sb.append(") order by ").append("topic_id").append(" desc");
        // The parenthesis after limit is left open on purpose; the closing parenthesis the
        // provider adds around the selection closes it, giving "limit (20)".
        sb.append(" limit (").append(20);
        List<SocialTopicInfo> topics = getTopics(resolver, sb.toString(), null, null, parseBlob);
        Trace.T(sb.toString() + " --> " + topics.size());

        return topics;
    }

    /**
     * Matches rows by topic_msg_id. topic_id, topic_time (taken from the test argument) and
     * topic_version are written only when topicId is positive, so a call with topicId 0 changes
     * the status alone. Outside local mode nothing is written.
     */
    public static void updateStatus(ContentResolver resolver, String messageId, int status,
                                    long topicId, long test, long topicVersion)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topicId + " " + status + " " + topicVersion);
            ContentValues values = new ContentValues();
            values.put("topic_stats", status);
            if(topicId > 0)
            {
                values.put("topic_id", topicId);
                values.put("topic_time", test);
                values.put("topic_version", topicVersion);
            }
            InnerProvider.update(getTableUri(), values, "topic_msg_id" + "=?",
                    new String[]
                    { messageId });
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Writes only topic_version, and it does so on every row sharing this topic_id. The status and
     * other columns stay as they were.
     */
    public static void updateStatus(ContentResolver resolver, long topicId, long topicVersion)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topicId + " " + topicVersion);
            ContentValues values = new ContentValues();
            values.put("topic_version", topicVersion);
            InnerProvider.update(getTableUri(), values, "topic_id" + "=?",
                new String[]
                { String.valueOf(topicId) });
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * 发送失败动态
     */
    public static void updateStatusForSendFailed(ContentResolver resolver, String messageId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(messageId);
            ContentValues values = new ContentValues();
            // Restamping the time matters because getDraftTopics keeps only rows with topic_time
            // at or after its cutoff and sorts by this column, so a newly failed topic sorts
            // first.
            values.put("topic_time", System.currentTimeMillis());
            // Status 3 is the value that getFailedTopics, clearFailedTopics and
            // getFailedTopicCount select.
            values.put("topic_stats",
                       3);
            InnerProvider.update(getTableUri(), values, "topic_msg_id" + "=?",
                                 new String[] { messageId });
        }
        else
        {
            Trace.T("error");
        }
    }
    
    /**
     * 恢复发送失败动态(尝试重发)
     */
    public static void updateStatusForSendRetry(ContentResolver resolver, String messageId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(messageId);
            ContentValues values = new ContentValues();
            // Only the status changes and topic_time is kept. A row at status 1 drops out of the
            // failed queries but still matches getDraftTopics, which excludes only status 2.
            values.put("topic_stats",
                       1);
            InnerProvider.update(getTableUri(), values, "topic_msg_id" + "=?",
                                 new String[] { messageId });
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Removes every row carrying this topic_id. Outside local mode nothing is deleted, unlike the
     * message-id overload below.
     */
    public static void delete(ContentResolver resolver, long topicId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topicId);
            InnerProvider.delete(getTableUri(), "topic_id" + "=?",
                    new String[]
                    { String.valueOf(topicId) });
        }
        else
        {
            Trace.T("error");
        }
    }

    public static void delete(ContentResolver resolver, String messageId)
    {
        if (InnerProvider.local_query()) {
            Trace.F(messageId);
            InnerProvider.delete(getTableUri(), "topic_msg_id" +
                                 "=?", new String[] { messageId });
        }
        else
        {
            // Outside local mode the delete is forwarded through the AIDL manager rather than
            // dropped.
            RCSAppContext.getInstance().getAidlManager().deleteSTIDAO(messageId);
        }
    }

    /**
     * 获取单条动态
     */
    public static SocialTopicInfo get(ContentResolver resolver, String messageId,
            boolean parseBlob)
    {
        SocialTopicInfo topicInfo = null;
        // When several rows share the message id, only the first one the cursor returns is used.
        // The result is null if no row matches, if the cursor is null, or if the process is not in
        // local mode.
        if (InnerProvider.local_query()) {
            Cursor cursor = InnerProvider.query(getTableUri(), null, "topic_msg_id"
                                                + "=?", new String[] { messageId }, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    topicInfo = packageEntity(cursor, parseBlob);
                }
                cursor.close();
            }
            Trace.F(topicInfo == null ? "null" : Long.toString(topicInfo.topicId));
        }
        else {
            Trace.T("error");
        }
        return topicInfo;
    }
    
    

    public static List<SocialTopicInfo> getDraftTopics(ContentResolver resolver,
    		boolean parseBlob,long timeRange)
    {
        if (InnerProvider.local_query())
        {
            List<SocialTopicInfo> topics = new ArrayList<SocialTopicInfo>();
            // Keeps every row whose status is not 2 and whose topic_time is at or after timeRange,
            // which covers both status 1 and status 3 rows, newest first.
            String selection = "topic_stats" + "<>? AND " + "topic_time"
					+ ">=?";
			String orderBy = "topic_time" + " DESC";
            Cursor cursor = InnerProvider.query(getTableUri(), null, selection, new String[]
					{ String.valueOf(2), Long.toString(timeRange) }, orderBy);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                    topics.add(packageEntity(cursor, parseBlob));
                cursor.close();
            }
            Trace.F(topics.size());

            return topics;
        }
        else
        {
            // The remote rows arrive as ContentValues and are converted by unpackageContentValues.
            // That method always decodes the blob, so parseBlob has no effect on this branch.
            List<ContentValues> list = RCSAppContext.getInstance().getAidlManager().getDraftTopicsSocialTopicInfoDAO(timeRange);
            List<SocialTopicInfo> topics = new ArrayList<SocialTopicInfo>();
            for (ContentValues cv:list) {
                topics.add(unpackageContentValues(cv));
            }
            return topics;
        }

    }
    
    /**
     * Runs the same selection and order as the overload above but copies each row column by column
     * into ContentValues. These are the keys that unpackageContentValues reads back.
     */
    public static List<ContentValues> getDraftTopics(long timeRange)
    {
        if (InnerProvider.local_query())
        {
            List<ContentValues> topics = new ArrayList<ContentValues>();
            String selection = "topic_stats" + "<>? AND " + "topic_time"
                    + ">=?";
            String orderBy = "topic_time" + " DESC";
            Cursor cursor = InnerProvider.query(getTableUri(), null, selection, new String[]
                    { String.valueOf(2), Long.toString(timeRange) }, orderBy);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                    topics.add(packageContentValues(cursor));
                cursor.close();
            }
            Trace.F(topics.size());

            return topics;
        }
        else
        {
            Trace.T("error");
            // Outside local mode it returns an empty list, not null.
            return new ArrayList<ContentValues>();
        }
    }

    public static List<SocialTopicInfo> getFailedTopics(ContentResolver resolver,
                                                        boolean parseBlob)
    {
        if (InnerProvider.local_query())
        {
            List<SocialTopicInfo> topics = new ArrayList<SocialTopicInfo>();
            // No sort order is given, so the provider's default decides the order of failed rows.
            String selection = "topic_stats" + "=?";
            
            Cursor cursor = InnerProvider.query(getTableUri(), null, selection, new String[]
                    { String.valueOf(3) }, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                    topics.add(packageEntity(cursor, parseBlob));
                cursor.close();
            }
            Trace.F(topics.size());
            
            return topics;
        }
        else
        {
            Trace.T("error");
            // Unlike the list queries, this returns null outside local mode, so callers must check
            // for null.
            return null;
        }
        
    }
    
    public static void clearFailedTopics(ContentResolver resolver)
    {
        if (InnerProvider.local_query())
        {
            Trace.F();
            // Deletes all status 3 rows in one statement, whatever their user or time.
            InnerProvider.delete(getTableUri(), "topic_stats" + "=?", new String[]
                    { String.valueOf(3) });
        }
        else
        {
            Trace.T("error");
        }
    }
    
    public static int getFailedTopicCount(ContentResolver resolver)
    {
        int count = 0;
        if (InnerProvider.local_query())
        {
            Cursor cursor = null;
            try
            {
                // The count(*) projection yields a single row whose first column is the count.
                cursor = InnerProvider.query(getTableUri(), new String[] {"count(*)"}, "topic_stats" + "=?", new String[]
                        { String.valueOf(3) }, null);
                if (cursor != null &&cursor.moveToNext())
                {
                    count = cursor.getInt(0);
                    
                }
            }
            catch (Exception e)
            {
                // Any query failure is printed and the count stays 0. The finally block still
                // closes the cursor.
                e.printStackTrace();
            }
            finally
            {
                
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.F(count);
                        
        }
        else
        {
            // A result of 0 is also returned outside local mode, so zero does not mean the table
            // was actually checked.
            Trace.T("error");
        }
        
        return count;
        
    }
    
    public static SocialTopicInfo getSocialTopicInfo(ContentResolver resolver, long topicId, boolean parseBlob)
    {
        SocialTopicInfo socialTopicInfo = null;
        if (InnerProvider.local_query())
        {
            // Looks up by topic_id and takes the first matching row, with no status filter. The
            // log records id and version, or an empty string when nothing is found.
            Cursor cursor = InnerProvider.query(getTableUri(), null, "topic_id"
                                                + "=?", new String[] { String.valueOf(topicId) }, null);
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    socialTopicInfo = packageEntity(cursor, parseBlob);
                }
                cursor.close();
            }
            Trace.F(socialTopicInfo == null ? "" : Long.toString(socialTopicInfo.topicId) + ":"
                    + socialTopicInfo.version);
        }
        else
        {
            Trace.T("error");
        }
        return socialTopicInfo;
    }

    
    public static HashMap<Long, SocialTopicInfo> getUserHash(ContentResolver resolver, long userId, long topicMinId,long topicMaxId,
            boolean parseBlob)
    {
        if (InnerProvider.local_query())
        {
            HashMap<Long, SocialTopicInfo> hashMap = new HashMap<Long, SocialTopicInfo>();
            // Both bounds are inclusive and written as literals. For example, min 10, max 20 and
            // user 7 give "topic_id>=10 and topic_id<=20 and user_id=7". Any status is included.
            Cursor cursor = InnerProvider.query(getTableUri(), null,
					"topic_id" + ">=" + topicMinId + " and "
							+ "topic_id" + "<=" + topicMaxId + " and "
							+ "user_id" + "=" + userId, null, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    SocialTopicInfo socialTopicInfo = packageEntity(cursor,parseBlob);
                    // The map is keyed by topicId, so if two rows share an id the later row from
                    // the cursor replaces the earlier one.
                    hashMap.put(socialTopicInfo.topicId, socialTopicInfo);
                }
                cursor.close();
            }
            Trace.F(hashMap.size());
            return hashMap;
        }
        else
        {
            Trace.T("error");
        }
        // Reached only outside local mode; the local branch has already returned its map.
        return null;
        
    }


    public static void insert(ContentResolver resolver, SocialTopicInfo topic)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topic.topicId);
            ContentValues values = packageContentValues(topic);
            InnerProvider.insert(getTableUri(), values);
        }
        else
        {
            // Outside local mode the full row, blob included, is serialised to ContentValues and
            // sent through the AIDL manager.
            RCSAppContext.getInstance().getAidlManager().insertSTIDAO(packageContentValues(topic));
        }
    }

    /**
     * Stores only id, version, status 2 and user id, with no message id, content or blob. That is
     * why the log says "no detail". Later reads of such a row get null strings and a null blob.
     */
    public static void insert(ContentResolver resolver, SocialTopic topic, long userId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topic.topicId + " no detail");
            ContentValues values = createContentValues(topic, userId);
            InnerProvider.insert(getTableUri(), values);
        }
        else
        {
            Trace.T("error");
        }
    }
    
    /**
     * Inserts the given values unchanged; the caller must supply valid column names.
     */
    public static void insert(ContentResolver resolver, ContentValues values)
    {
        if (InnerProvider.local_query())
        {
            Trace.F("values");
            InnerProvider.insert(getTableUri(), values);
        }
        else
        {
            Trace.T("error");
        }
    }
    

    /**
     * Writes only the four identity and status columns; the other columns keep whatever defaults
     * the table defines.
     */
    public static void insert(ContentResolver resolver, long topicId, long version, int topicStatus,
            long userId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topicId);
            ContentValues values = new ContentValues();
            values.put("topic_id", topicId);
            values.put("topic_version", version);
            values.put("topic_stats", topicStatus);
            values.put("user_id", userId);
            InnerProvider.insert(getTableUri(), values);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Sets status 2, the status the topic list reads, on every row with this topic_id.
     */
    public static void updateTypeInList(ContentResolver resolver, long topicId)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topicId);
            ContentValues values = new ContentValues();
            values.put("topic_stats", 2);
            InnerProvider.update(getTableUri(), values, "topic_id" + "=?",
                    new String[]
                    { String.valueOf(topicId) });
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Acts as an upsert keyed on topic_id, overwriting every column that packageContentValues
     * fills.
     */
    public static void insertOrUpdateContent(ContentResolver resolver, SocialTopicInfo topic)
    {
        if (InnerProvider.local_query())
        {
            Trace.F(topic.topicId);
            ContentValues values = packageContentValues(topic);

            // update returns the number of rows changed, not a row id. For example, if topic 42
            // has no row the count is 0, so the topic is inserted instead.
            int rowId = InnerProvider.update(getTableUri(), values, "topic_id"
                    + "=?", new String[]
            { String.valueOf(topic.topicId) });
            // The nested insert checks local mode again. Since this branch already runs in local
            // mode, it takes the direct insert path.
            if (rowId <= 0)
                SocialTopicInfoDAO.insert(resolver, topic);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Shared reader for the paged query. The ContentResolver is accepted but the query goes to
     * InnerProvider, and outside local mode the result is an empty list rather than null.
     */
    private static List<SocialTopicInfo> getTopics(ContentResolver resolver, String selection,
            String[] selectionArgs, String sortOrder, boolean parseBlob)
    {
        if (InnerProvider.local_query())
        {
            List<SocialTopicInfo> topics = new ArrayList<SocialTopicInfo>();
            Cursor cursor = InnerProvider.query(getTableUri(), null, selection, selectionArgs,
                    sortOrder);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                    topics.add(packageEntity(cursor, parseBlob));
                cursor.close();
            }
            Trace.F(topics.size());
            return topics;
        }
        else
        {
            Trace.T("error");
            return new ArrayList<SocialTopicInfo>();
        }

    }

    /**
     * Reads columns by name, so the cursor must carry every column; callers pass a null projection
     * for that reason. It writes into topic.location directly, so it relies on the factory to
     * supply a location object.
     */
    private static SocialTopicInfo packageEntity(Cursor cursor, boolean parseBlob)
    {
        SocialTopicInfo topic = SocialTopicInfoFactory.createTopic();

        topic.messageId = cursor.getString(cursor
                .getColumnIndex("topic_msg_id"));

        topic.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));

        topic.userId = cursor.getLong(cursor.getColumnIndex("user_id"));

        topic.dateTime = cursor.getLong(cursor.getColumnIndex("topic_time"));

        topic.version = cursor.getLong(cursor.getColumnIndex("topic_version"));

        topic.status = cursor.getInt(cursor.getColumnIndex("topic_stats"));

        topic.content = cursor.getString(cursor.getColumnIndex("topic_content"));
        topic.location.address = cursor.getString(cursor
                .getColumnIndex("topic_location"));
        topic.location.latitude=cursor.getDouble(cursor.getColumnIndex("topic_latitude"));
        topic.location.longitude=cursor.getDouble(cursor.getColumnIndex("topic_longitude"));

        byte[] blob = cursor.getBlob(cursor.getColumnIndex("topic_blob"));
        // With parseBlob true the blob is decoded into the topic's fields now. Otherwise the raw
        // bytes are kept in mBlob, so list queries can skip the decoding cost.
        if (parseBlob)
        {
            topic.parseBlob(blob);
        }
        else
        {
            topic.mBlob = blob;
        }
        return topic;
    }

    private static ContentValues packageContentValues(SocialTopicInfo topic)
    {
        ContentValues values = new ContentValues();
        values.put("topic_id", topic.topicId);
        values.put("topic_time",topic.dateTime);
        values.put("topic_msg_id", topic.messageId);
        // The blob comes from topic.toBlob(), so fields held only in the blob are stored through
        // this serialised form.
        values.put("topic_blob", topic.toBlob());
        values.put("topic_content", topic.content);
        values.put("topic_stats", topic.status);
        values.put("user_id", topic.userId);
        values.put("topic_version", topic.version);
        // When location is null the three location columns are left out. An update through
        // insertOrUpdateContent then leaves the stored location untouched instead of clearing it.
        if (topic.location != null)
        {
            values.put("topic_location", topic.location.address);
            values.put("topic_latitude", topic.location.latitude);
            values.put("topic_longitude", topic.location.longitude);
        }
        return values;
    }

    private static ContentValues createContentValues(SocialTopic topic, long userId)
    {
        ContentValues values = new ContentValues();
        values.put("topic_id", topic.topicId);
        values.put("topic_version", topic.version);
        // The status is always set to 2, so rows inserted from a SocialTopic show up in the
        // status-2 list queries right away.
        values.put("topic_stats", 2);
        values.put("user_id", userId);
        return values;
    }
    
    
    /**
     * Copies all eleven columns, blob included, so the ContentValues hold the whole row. It is
     * used only by getDraftTopics(long).
     */
    private static ContentValues packageContentValues( Cursor cursor)
    {
        ContentValues values=new ContentValues();
        
        values.put("topic_msg_id",  cursor.getString(cursor
                 .getColumnIndex("topic_msg_id")));
        values.put("topic_id",  cursor.getLong(cursor.getColumnIndex("topic_id")));
        values.put("user_id",  cursor.getLong(cursor.getColumnIndex("user_id")));
        values.put("topic_time",  cursor.getLong(cursor.getColumnIndex("topic_time")));
        values.put("topic_version",  cursor.getLong(cursor.getColumnIndex("topic_version")));
        values.put("topic_stats",  cursor.getInt(cursor.getColumnIndex("topic_stats")));
        values.put("topic_content",  cursor.getString(cursor.getColumnIndex("topic_content")));
        values.put("topic_location",  cursor.getString(cursor
                .getColumnIndex("topic_location")));
        values.put("topic_latitude",  cursor.getDouble(cursor
                .getColumnIndex("topic_latitude")));
        values.put("topic_longitude",  cursor.getDouble(cursor
                .getColumnIndex("topic_longitude")));
        values.put("topic_blob", cursor
                .getBlob(cursor.getColumnIndex("topic_blob")));     

        return values;
    }
    
    
    /**
     * getAsLong, getAsInteger and getAsDouble return boxed values that are unboxed into primitive
     * fields, so each numeric key must be present or the assignment throws.
     */
    private static SocialTopicInfo unpackageContentValues(ContentValues cv) {
        SocialTopicInfo topic = SocialTopicInfoFactory.createTopic();

        topic.messageId = cv.getAsString("topic_msg_id");

        topic.topicId = cv.getAsLong("topic_id");

        topic.userId = cv.getAsLong("user_id");

        topic.dateTime = cv.getAsLong("topic_time");

        topic.version = cv.getAsLong("topic_version");

        topic.status = cv.getAsInteger("topic_stats");

        topic.content = cv.getAsString("topic_content");
        topic.location.address = cv.getAsString("topic_location");
        topic.location.latitude = cv.getAsDouble("topic_latitude");
        topic.location.longitude = cv.getAsDouble("topic_longitude");

        byte[] blob = cv.getAsByteArray("topic_blob");
       
        // The blob is always decoded here, and mBlob is not filled.
        topic.parseBlob(blob);
       
        return topic;
    }

    public static void clearTop(ContentResolver resolver, long topicId, long userId)
    {
        if (InnerProvider.local_query())
        {
            // Deletes rows whose topic_id is strictly above topicId. For example, topicId 100 and
            // userId 7 give "topic_id>100 AND user_id=7". With userId 0 it deletes matching rows
            // for every user.
            String selection = "topic_id" + ">" + topicId;
            if (userId > 0)
                selection += " AND " + "user_id" + "=" + userId;
            InnerProvider.delete(getTableUri(), selection, null);
            Trace.F(topicId + " " + userId);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Maps topic_id to topic_version for status 2 rows in the inclusive id range, optionally
     * limited to one user. Outside local mode it returns null.
     */
    public static HashMap<Long, Long> getTopics(ContentResolver resolver, long topicBegin,long topicEnd, long userId)
    {
        if (InnerProvider.local_query())
        {
            HashMap<Long, Long> topics = new HashMap<Long, Long>();
            StringBuilder builder = new StringBuilder();
            builder.append("topic_id").append(">=").append(topicBegin);
            builder.append(" AND ").append("topic_id").append("<=").append(topicEnd);
            builder.append(" AND ").append("topic_stats").append("=")
                    .append(2);
            if (userId > 0)
                builder.append(" AND ").append("user_id").append("=")
                        .append(userId);
            try
            {
                Cursor cursor = InnerProvider.query(getTableUri(), new String[]
                        { "topic_id", "topic_version" },
                        builder.toString(), null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // The projection fixes the column order, so index 0 is topic_id and index
                        // 1 is topic_version.
                        topics.put(cursor.getLong(0), cursor.getLong(1));
                    }
                }
                cursor.close();
            }
            catch (Exception e)
            {
            }

            // Exceptions inside the try are swallowed, so the map returned may be empty or
            // partial.
            return topics;
        }
        else
        {
            Trace.F("error");
            return null;
        }
    }

    /**
     * Every provider call in this class targets this single URI.
     */
    private static Uri getTableUri()
    {
        return SocialTopicInfoTable.CONTENT_URI;
    }

	/**
	 * Does not check local_query and goes straight to InnerProvider.fastInsert with raw SQL. The
	 * literal table name must therefore match the table behind the content URI. An empty list
	 * executes nothing.
	 */
	public static void fastDelete(final ArrayList<SocialTopic> toDelete)
	{
		Trace.T(toDelete.size());
		StringBuffer sb = new StringBuffer("DELETE FROM ").append("social_topic_info").append(" WHERE ")
				.append("topic_id").append("=?");
		InnerProvider.fastInsert(getTableUri(), sb.toString(), new InnerProvider.IFastInsert()
		{
			@Override
			public void onBind(SQLiteStatement stmt)
			{
				for (int i = 0, size = toDelete.size(); i < size; i++)
				{
					SocialTopic item = toDelete.get(i);

					// The single prepared DELETE is reused: bind the id, execute, then clear the
					// bindings so that the next topic starts from a clean statement.
					stmt.bindLong(1, item.topicId);
					stmt.execute();
					stmt.clearBindings();
				}
			}
		});
	}
}
