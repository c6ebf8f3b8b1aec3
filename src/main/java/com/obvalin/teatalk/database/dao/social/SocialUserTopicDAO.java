/*
 * Keeps the local social_user_topic table (one row per user and topic id, with a version) in step
 * with topic lists from the server, and reads it back a page at a time. fastSync reads the stored
 * rows in an id range with getRange and compares them with the server list both ways through
 * diffRange. It then removes rows with deleteRange before adding rows with insertRange. getTopics
 * reads at most 20 rows, highest id first. Both readers turn cursor rows into SocialTopic objects
 * through packageEntity and close the cursor themselves.
 */
package com.obvalin.teatalk.database.dao.social;

import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.table.social.SocialUserTopicTable;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class SocialUserTopicDAO {

    public static String Tag = "SocialTopicDAO";

    private static Uri getTableUri() {
        return SocialUserTopicTable.CONTENT_URI;
    }

    /**
     * Reads only topic_id and topic_version from the cursor's current row, so the caller must
     * already have moved the cursor onto a row; every other SocialTopic field keeps its default.
     */
    private static SocialTopic packageEntity(Cursor cursor) {
        SocialTopic topic = new SocialTopic();
        topic.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        topic.version = cursor.getLong(cursor.getColumnIndex("topic_version"));
        return topic;
    }

    // sync begin
    /**
     * 查询该用户topic_id属于[l, r)的topic，r小于0时不限上界
     */
    public static ArrayList<SocialTopic> getRange(long user, long r, long l) {

        // The numbers go straight into the SQL text, and since all three are longs they add only
        // digits and a sign. SQLite treats == as =. Example: user 7, l 50, r 100 gives WHERE
        // user_id==7 AND topic_id>=50 AND topic_id< 100.
        StringBuilder builder = new StringBuilder();

        builder.append("SELECT * FROM ");
        builder.append("social_user_topic");

        builder.append(" WHERE ");
        builder.append("user_id");
        builder.append("==");
        builder.append(user);

        builder.append(" AND ");
        builder.append("topic_id");
        builder.append(">=");
        builder.append(l);

        // A negative r leaves the range open above, so getRange(u, -1, 0) returns every topic of
        // user u with id 0 or more. An r of 0 is still a bound and matches nothing once l is 0 or
        // more.
        if (r >= 0) {
            builder.append(" AND ");
            builder.append("topic_id");
            builder.append("< ");
            builder.append(r);
        }

        ArrayList<SocialTopic> topics = new ArrayList<SocialTopic>();

        // A null cursor counts as an empty result, so the method returns an empty list and never
        // null.
        Cursor cursor = InnerProvider.rawQuery(getTableUri(), builder.toString());
        while (cursor != null && cursor.moveToNext()) {
            topics.add(packageEntity(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }

        return topics;
    }

    /**
     * @param diff: 所有ID相同version不同的topic，都是a中的数据。特别注意：本函数不负责a中与b重复id的元素
     * @return  a中有而b中没有的所有topic
     */
    public static ArrayList<SocialTopic> diffRange(ArrayList<SocialTopic> a, ArrayList<SocialTopic> b, ArrayList<SocialTopic> diff) {
        // The nested scan costs a.size() times b.size() comparisons, and only topicId decides a
        // match. Example: a = {1 v1, 2 v1, 3 v2} and b = {2 v1, 3 v5} return {1} and add 3 v2, the
        // element from a, to diff.
        ArrayList<SocialTopic> ret = new ArrayList<SocialTopic>();

        final int la = a.size();
        final int lb = b.size();

        for (int i = 0; i < la; i++) {
            SocialTopic item = a.get(i);

            int j = 0;
            for (; j < lb; j++) {
                if (b.get(j).topicId == item.topicId) {
                    // diff may be null when the caller needs only the missing ids. Items that
                    // match on both id and version are added nowhere.
                    if (diff != null && b.get(j).version != item.version) {
                        diff.add(item);
                    }
                    break;
                }
            }

            // j reaches lb only when the inner loop ran to its end without a break, that is, when
            // no id in b matched.
            if (j == lb) {
                ret.add(item);
            }
        }

        return ret;
    }

    /**
     * Builds the id list for the trace lines, with each id followed by ", ". An empty list gives
     * an empty string.
     */
    static String getDump(ArrayList<SocialTopic> topics) {
        StringBuffer sb = new StringBuffer();
        final int len = topics.size();
        for (int i = 0; i < len; i++) {
            sb.append(topics.get(i).topicId).append(", ");
        }

        return sb.toString();
    }

    private static void deleteRange(ArrayList<SocialTopic> t, final long user) {

        // With nothing to delete, the method returns before InnerProvider.fastInsert is ever
        // called.
        if (t.isEmpty()) {
            return;
        }
        // A final alias, so that the anonymous callback below can capture the list.
        final ArrayList<SocialTopic> toDelete = t;

        StringBuffer sb = new StringBuffer();
        // Rows are matched by topic_id and user_id only, not by version, so every stored row of
        // that topic for this user goes.
        sb.append("DELETE FROM ").append("social_user_topic")
                .append(" WHERE ").append("topic_id").append("=?")
                .append(" AND ").append("user_id").append("=?");

        // InnerProvider.fastInsert hands one statement for this SQL to onBind. onBind binds it,
        // runs it and clears its bindings once per topic.
        InnerProvider.fastInsert(getTableUri(), sb.toString(), new InnerProvider.IFastInsert() {

            @Override
            public void onBind(SQLiteStatement stmt) {
                final int len = toDelete.size();
                for (int i = 0; i < len; i++) {
                    SocialTopic item = toDelete.get(i);
                    stmt.bindLong(1, item.topicId);
                    stmt.bindLong(2, user);
                    stmt.execute();
                    stmt.clearBindings();
                }
            }

        });
    }

    private static void insertRange(ArrayList<SocialTopic> t, final long user) {

        final ArrayList<SocialTopic> toInsert = t;

        StringBuffer sb = new StringBuffer();
        // Each row gets the given user plus the topic's own id and version, bound in that order to
        // the three placeholders.
        sb.append("INSERT INTO ").append("social_user_topic").append(" (")
                .append("user_id").append(",")
                .append("topic_id").append(",")
                .append("topic_version")
                .append(") VALUES (?, ?, ?)");

        InnerProvider.fastInsert(getTableUri(), sb.toString(), new InnerProvider.IFastInsert() {

            @Override
            public void onBind(SQLiteStatement stmt) {
                final int len = toInsert.size();
                for (int i = 0; i < len; i++) {
                    SocialTopic item = toInsert.get(i);
                    // user_id, topic_id, topic_version
                    stmt.bindLong(1, user);
                    stmt.bindLong(2, item.topicId);
                    stmt.bindLong(3, item.version);
                    stmt.execute();
                    stmt.clearBindings();
                }
            }

        });
    }

    /**
     * 用服务器返回的topic覆盖数据库中该用户id属于[e, s)的记录，version不同的记录删除后重新插入
     * @return 数据库中有而服务器没有的topic
     */
    public static ArrayList<SocialTopic> fastSync(long s, long e, long user, ArrayList<SocialTopic> topic) {

        final long start = s;
        final long end = e;
        Trace.T(start + "->" + end + ":" + getDump(topic));

        ArrayList<SocialTopic> topI = topic;

        ArrayList<SocialTopic> versionDiff = new ArrayList<SocialTopic>();

        // getRange takes the upper bound before the lower one, so passing (start, end) reads
        // stored ids in [end, start). A negative start leaves the range open above.
        ArrayList<SocialTopic> topDB = getRange(user, start, end);
        // These are stored topics whose id the server list lacks. diff is null here because their
        // versions do not matter.
        final ArrayList<SocialTopic> toDelete = diffRange(topDB, topI, null);

        // These are server topics whose ids are not stored yet. versionDiff collects server topics
        // whose id is stored with another version, and they carry the server's version.
        final ArrayList<SocialTopic> toInsert = diffRange(topI, topDB, versionDiff);

        Trace.T("toDelete: " + getDump(toDelete));
        Trace.T("toInsert: " + getDump(toInsert));
        Trace.T("versionDiff: " + getDump(versionDiff));

        ArrayList<SocialTopic> toSync = new ArrayList<SocialTopic>();

        // toSync is copied before versionDiff is appended, so the returned list holds only the ids
        // that vanished from the server, not the re-versioned ones.
        toSync.addAll(toDelete);
        toDelete.addAll(versionDiff);

        // Deletes must run before inserts: deleteRange matches on topic_id and user_id alone, so
        // running it later would also remove the newly inserted versions. Example: stored {10 v1,
        // 11 v1} and server {11 v2, 12 v1} give toDelete {10, 11}, toInsert {12, 11 v2}, and a
        // return of {10}.
        deleteRange(toDelete, user);
        toInsert.addAll(versionDiff);
        insertRange(toInsert, user);

        return toSync;
    }

    public static List<SocialTopic> getTopics(long beforeID, long uid) {
        // Returns null, not an empty list, when InnerProvider.local_query() is false, so callers
        // must tell that case apart from having no rows.
        if (!InnerProvider.local_query()) {
            return null;
        }
        List<SocialTopic> topics = new ArrayList<SocialTopic>();
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();

        // A beforeID of 0 or less means the first page. Otherwise only ids below beforeID are
        // read, so passing the smallest id of the previous page fetches the next one.
        if (beforeID > 0) {
            where.append("topic_id").append("<").append(beforeID).append(" and ");
        }
        where.append("topic_id").append(">")
            .append(0).append(" AND ")
            .append("user_id").append("=").append(uid).append(")")
            .append(" order by ").append("topic_id").append(" desc")
            .append(" limit (").append(20);

        try {
            // Besides the filter, the selection text carries a descending sort on topic_id and a
            // limit of 20.
            cursor = InnerProvider.query(SocialUserTopicTable.CONTENT_URI, null, where.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    topics.add(packageEntity(cursor));
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, and the topics read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Trace.F(topics.size());
        return topics;
    }
}
