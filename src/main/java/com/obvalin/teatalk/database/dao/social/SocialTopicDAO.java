/*
 * Reads and writes social topic rows, each holding only a topic id and a version, through
 * InnerProvider against the social topic table. Most public methods first ask
 * InnerProvider.local_query(); when it is false they only trace an error and return a default,
 * except getTopics(resolver, topicId), which asks the AIDL manager instead. packageEntity and
 * createContentValues convert between the topic_id/topic_version columns and SocialTopic fields.
 * fastSync reconciles a local id range with a supplied candidate list: getRange reads the local
 * rows, and diffRange compares them both ways. It then deletes the stale and changed rows and
 * inserts the new and changed ones.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialTopicTable;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class SocialTopicDAO
{
    /** 日志Tag */
    public static String Tag = SocialTopicDAO.class.getSimpleName();

    /**
     * 获取指定对象
     * 
     * @param resolver
     * @param topicId
     * @return
     */
    public static SocialTopic getTopic(ContentResolver resolver, long topicId)
    {
        // When local_query() is false no query is made and the method returns null, the same
        // result as an unknown id.
        boolean canQuery = InnerProvider.local_query();
        SocialTopic topic = null;
        Cursor cursor = null;
        if (canQuery)
        {
            // The numeric id is concatenated into the selection, e.g. topicId 42 gives
            // "topic_id=42".
            String cap = "topic_id" + "=" + String.valueOf(topicId);

            try
            {
                cursor = InnerProvider.query(getTableUri(), null, cap, null, null);
                // Only the first matching row is converted; any further rows are ignored.
                if (cursor != null && cursor.moveToNext())
                {
                    topic = packageEntity(cursor);
                }
            }
            catch (Exception e)
            {
                // Query failures are swallowed, so a failed read also returns null.
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.F((topic == null) ? "null" : Long.toString(topic.topicId));
        }
        else
        {
            Trace.T("error");
        }
        return topic;
    }

    /**
     * Pages downward by id: returns up to 20 topics with ids below topicId, highest first, or the
     * top 20 positive ids when topicId is 0 or less.
     */
    public static List<SocialTopic> getTopics(ContentResolver resolver, long topicId)
    {
        List<SocialTopic> list = null;
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            list = new ArrayList<SocialTopic>();
            StringBuilder condition = new StringBuilder();
            if (topicId > 0)
            {
                condition.append("topic_id").append("<").append(topicId).append(" and ");
            }
            condition.append("topic_id").append(">").append(0);
            // ORDER BY and LIMIT are carried inside the selection after a closing parenthesis, so
            // the text only forms valid SQL where InnerProvider.query puts the selection inside
            // parentheses; topicId 100 yields "topic_id<100 and topic_id>0) order by topic_id desc
            // limit (20".
            condition.append(") order by ").append("topic_id").append(" desc");
            condition.append(" limit (").append(20);

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(), null, condition.toString(), null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        list.add(packageEntity(cursor));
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
            Trace.F(list.size());
        }
        else
        {
            // Without local access the whole list comes from the AIDL manager call, and it is
            // returned as is.
            list = RCSAppContext.getInstance().getAidlManager().getTopicsSocialTopicDAO(topicId);
        }
        return list;
    }

    /**
     * Builds an id-to-version map for ids in the inclusive range startId..endId; the map is empty,
     * never null, when nothing matches, local access is refused or the query fails.
     */
    public static HashMap<Long, Long> getTopics(ContentResolver resolver, long startId, long endId)
    {
        HashMap<Long, Long> map = null;
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            map = new HashMap<Long, Long>();
            StringBuilder condition = new StringBuilder();

            condition.append("topic_id").append(">=").append(startId).append(" and ");
            condition.append("topic_id").append("<=").append(endId);

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(), null, condition.toString(), null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        SocialTopic topic = packageEntity(cursor);
                        // If two rows share an id, the later row's version overwrites the earlier
                        // one.
                        map.put(topic.topicId, topic.version);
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
            Trace.F(map.size());
        }
        else
        {
            Trace.T("error");
            map = new HashMap<Long, Long>();
        }
        return map;
    }

    /**
     * 增加一条话题
     * 
     * @param resolver
     * @param topic
     */
    public static void insert(ContentResolver resolver, SocialTopic topic)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F(topic.topicId);
            // Only the id and version columns are written.
            InnerProvider.insert(getTableUri(), createContentValues(topic));
        }
        else
        {
            Trace.T("error");
        }

    }

    /**
     * 批量添加话题
     * 
     * @param resolver
     * @param topics
     */
    public static void insertBatchMessage(ContentResolver resolver, List<SocialTopic> topics)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F(topics.size());
            // An empty list makes no provider call; a null list throws at topics.size() above.
            if (topics.size() > 0)
            {
                ContentValues[] contentValues = new ContentValues[topics.size()];
                for (int i = 0; i < topics.size(); i++)
                {
                    contentValues[i] = createContentValues(topics.get(i));
                }
                InnerProvider.bulkInsert(getTableUri(), contentValues);
            }
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * 删除所有话题信息
     * 
     * @param resolver
     */
    public static void delete(ContentResolver resolver)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F("all");
            // A null where clause removes every row in the table.
            InnerProvider.delete(getTableUri(), null, null);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * 删除指定话题
     * 
     * @param resolver
     * @param topicId
     */
    public static void delete(ContentResolver resolver, long topicId)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F(topicId);
            String where = "topic_id" + "=" + String.valueOf(topicId);
            InnerProvider.delete(getTableUri(), where, null);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Sets a new version for one topic and returns the row count from InnerProvider.update, or 0
     * when local access is refused.
     */
    public static int update(ContentResolver resolver, long topicId, long topicVersion)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F(topicId + " " + topicVersion);
            String cap = "topic_id" + "=" + String.valueOf(topicId);
            ContentValues cv = new ContentValues();
            cv.put("topic_version", topicVersion);

            return InnerProvider.update(getTableUri(), cv, cap, null);
        }
        else
        {
            Trace.T("error");
        }
        return 0;
    }

    /**
     * 获取话题表关联Uri
     */
    private static Uri getTableUri()
    {
        return SocialTopicTable.CONTENT_URI;
    }

    /**
     * SocialTopic模型转ContentValues对象
     * 
     * @param topic
     * @return
     */
    private static ContentValues createContentValues(SocialTopic topic)
    {
        ContentValues cv = new ContentValues();

        cv.put("topic_id", topic.topicId);
        cv.put("topic_version", topic.version);

        return cv;
    }

    /**
     * 数据库表内容转SocialTopic模型
     * 
     * @param cursor
     * @return
     */
    private static SocialTopic packageEntity(Cursor cursor)
    {
        SocialTopic topic = new SocialTopic();

        topic.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        topic.version = cursor.getLong(cursor.getColumnIndex("topic_version"));

        return topic;
    }

    /**
     * 删除id大于topicId的话题；userId>0时只删除social_topic_info中属于该用户的话题
     * 
     * @param resolver
     * @param topicId
     * @param userId
     */
    public static void clearTop(ContentResolver resolver, long topicId, long userId)
    {
        boolean canQuery = InnerProvider.local_query();
        if (canQuery)
        {
            Trace.F(topicId + " " + userId);

            final String tableName = "social_topic";
            final String id = "topic_id";

            // Raw SQL names the social_topic table directly; topicId 50 and userId 7 give "DELETE
            // FROM social_topic WHERE topic_id>50 AND topic_id IN (SELECT topic_id FROM
            // social_topic_info WHERE user_id=7)".
            StringBuilder buffer = new StringBuilder("DELETE FROM ").append(tableName);
            buffer.append(" WHERE ").append(id).append(">").append(topicId);

            // With userId 0 or less every topic above topicId is deleted, whatever its owner.
            if (userId > 0)
            {
                buffer.append(" AND ").append(id).append(" IN");
                buffer.append(" (SELECT ").append(id).append(" FROM ").append("social_topic_info").append(" WHERE ");
                buffer.append("user_id").append("=").append(userId).append(")");
            }

            InnerProvider.execSQL(getTableUri(), buffer.toString());
        }
        else
        {
            Trace.T("error");
        }

    }

    // //////////////////////////////////////////////////////
    // 以下为快速同步接口
    // //////////////////////////////////////////////////////

    /** 取本端id >= selEndIndex 的话题；selStartIndex >= 0 时还要求 id < selStartIndex */
    public static ArrayList<SocialTopic> getRange(long selStartIndex, long selEndIndex)
    {
        // The lower bound is selEndIndex (inclusive) and the upper bound is selStartIndex
        // (exclusive), so getRange(100, 40) selects ids 40 to 99; a negative selStartIndex drops
        // the upper bound. Unlike the methods above, this one does not check local_query().
        StringBuilder selection = new StringBuilder("SELECT * FROM ");
        final String tb = "social_topic";
        final String id = "topic_id";

        selection.append(tb).append(" WHERE ").append(id).append(">=").append(selEndIndex);
        if (selStartIndex >= 0)
        {
            selection.append(" AND ").append(id).append("< ").append(selStartIndex); 
        }
        
        ArrayList<SocialTopic> arr = new ArrayList<SocialTopic>();
        Cursor cur = InnerProvider.rawQuery(getTableUri(), selection.toString());
        while (cur != null && cur.moveToNext())
        {
            arr.add(packageEntity(cur));
        }
        if (cur != null)
        {
            cur.close();
        }
        return arr;
    }

    /**
     * Returns the entries of range1 whose id is absent from range2. When ids match but versions
     * differ and updateList is non-null, the range1 entry is added to updateList. Each element is
     * compared against all of range2, so the cost is size1 times size2.
     */
    public static ArrayList<SocialTopic> diffRange(ArrayList<SocialTopic> range1,
            ArrayList<SocialTopic> range2, ArrayList<SocialTopic> updateList)
    {
        ArrayList<SocialTopic> leakList = new ArrayList<SocialTopic>();
        int size1 = range1.size();
        int size2 = range2.size();
        int j = 0;
        for (int i = 0; i < size1; i++)
        {
            SocialTopic ti = range1.get(i);
            for (j = 0; j < size2; j++)
            {
                SocialTopic tj = range2.get(j);
                if (tj.topicId == ti.topicId)
                {
                    if (updateList != null && tj.version != ti.version)
                    {
                        updateList.add(ti);
                    }
                    break;
                }
            }
            // j equals size2 only when the inner loop finished without a break, i.e. no id
            // matched; with an empty range2 every range1 entry lands in leakList.
            if (j == size2)
            {
                leakList.add(ti);
            }
        }
        return leakList;
    }

    /** for debug */
    static String getDump(ArrayList<SocialTopic> arr)
    {
        // Ids are joined with a trailing separator, e.g. ids 3 and 2 give "3, 2, ".
        StringBuffer buffer = new StringBuffer();
        int size = arr.size();
        SocialTopic t = null;
        for (int i = 0; i < size; i++)
        {
            t = arr.get(i);
            buffer.append(t.topicId).append(", ");
        }
        return buffer.toString();
    }

    private static void fastDelete(final ArrayList<SocialTopic> toDelete)
    {
        // An empty list returns before the provider is called, so no statement is prepared.
        if (toDelete.isEmpty())
        {
            return;
        }
        final StringBuffer buffer = new StringBuffer("DELETE FROM ");
        buffer.append("social_topic");
        buffer.append(" WHERE ").append("topic_id").append("=?");

        // The DELETE is run through fastInsert's statement callback; one prepared statement is
        // reused, executed once per entity, with bindings cleared before the next id is bound.
        InnerProvider.fastInsert(getTableUri(), buffer.toString(),
                new InnerProvider.IFastInsert()
                {
                    @Override
                    public void onBind(SQLiteStatement statement)
                    {
                        int size = toDelete.size();
                        SocialTopic entity = null;
                        for (int i = 0; i < size; i++)
                        {
                            entity = toDelete.get(i);

                            statement.bindLong(1, entity.topicId);

                            statement.execute();
                            statement.clearBindings();
                        }
                    }
                });
    }

    private static void fastInsert(final ArrayList<SocialTopic> toInsert)
    {
        if (toInsert.isEmpty())
        {
            return;
        }
        // Builds "INSERT INTO social_topic (topic_id,topic_version) VALUES (?, ?)", bound and
        // executed once per entity, the same way as fastDelete.
        final StringBuffer buffer = new StringBuffer("INSERT INTO ");
        buffer.append("social_topic").append(" (");
        buffer.append("topic_id").append(",");
        buffer.append("topic_version").append(") VALUES (?, ?)");

        InnerProvider.fastInsert(getTableUri(), buffer.toString(),
                new InnerProvider.IFastInsert()
                {
                    @Override
                    public void onBind(SQLiteStatement statement)
                    {
                        int size = toInsert.size();
                        SocialTopic entity = null;
                        for (int i = 0; i < size; i++)
                        {
                            entity = toInsert.get(i);

                            statement.bindLong(1, entity.topicId);
                            statement.bindLong(2, entity.version);

                            statement.execute();
                            statement.clearBindings();
                        }
                    }
                });
    }

    /**
     * 话题的快速同步
     * 
     * @param rightID 与本在本端id进行区间对比的起点(右值)
     * @param leftID 与本在本端id进行区间对比的终点(左值)
     * @param candidate
     * @return
     */
    public static ArrayList<SocialTopic> fastSync(long rightID, long leftID, ArrayList<SocialTopic> candidate)
    {
        Trace.T(rightID + "->" + leftID + ":" + getDump(candidate));
        
        // rightID becomes the exclusive upper bound and leftID the inclusive lower bound, so local
        // ids leftID to rightID-1 are compared.
        ArrayList<SocialTopic> has = getRange(rightID, leftID);
        // Local rows missing from candidate are deleted.
        ArrayList<SocialTopic> toDelete = diffRange(has, candidate, null);
        // has和version不匹配，需要更新
        ArrayList<SocialTopic> versionDiff = new ArrayList<SocialTopic>();
        // Candidates missing locally will be inserted. versionDiff receives the candidate entries,
        // carrying the new version, whose id exists locally with a different version.
        ArrayList<SocialTopic> toInsert = diffRange(candidate, has, versionDiff);

        Trace.T("toDelete: " + getDump(toDelete));
        Trace.T("toInsert: " + getDump(toInsert));
        Trace.T("versionDiff: " + getDump(versionDiff));

        // The returned list holds only the local entries removed because the candidate lacked
        // them; it is copied before versionDiff is appended to toDelete.
        ArrayList<SocialTopic> videoServer = new ArrayList<SocialTopic>();
        videoServer.addAll(toDelete);

        // Version changes are handled as a delete followed by an insert, and the delete must run
        // first or the fresh rows would be removed. For example, local 10v1, 9v1, 8v1 with
        // candidate 10v2, 8v1, 7v1 deletes 9 and 10, inserts 7 and 10v2, and returns [9].
        toDelete.addAll(versionDiff);
        fastDelete(toDelete);
        
        toInsert.addAll(versionDiff);
        fastInsert(toInsert);

        return videoServer;
    }
}
