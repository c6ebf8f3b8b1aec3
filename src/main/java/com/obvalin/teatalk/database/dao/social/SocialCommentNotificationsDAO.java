/*
 * Reads and writes the local social notification table, whose rows are at-mentions, comments
 * (comment_type 2) and praises (comment_type 3), keyed by topic_id and comment_id. Most public
 * methods branch on InnerProvider.local_query(). When it is true they work on the table through
 * InnerProvider. Otherwise they forward to the AIDL manager from RCSAppContext, or trace an error
 * and return an empty or default result. Rows become model objects through the package and
 * unpackage helpers, and the packed queries produce ContentValues lists that the remote branches
 * turn back into objects. The sync methods compare the ids stored for one topic with a fresh list,
 * delete the rows no longer present and bulk-insert the new ones, without checking local_query.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.cinclient.brokers.social.SocialPraiseEntity;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialCommentNotificationsTable;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialAt;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * (社区客户端)@我看更多, 我看回复 本地表的DAO类
 *
 */
public class SocialCommentNotificationsDAO {
    
    public static String TAG = SocialCommentNotificationsDAO.class.getSimpleName();

    /**
     * Turns one row into the subclass named by comment_type: 1 gives SocialAt, 2 gives
     * SocialComment and 3 gives SocialPraise. Any other value is read as SocialAt, matching how
     * packageBaseCommentValues writes it.
     */
    private static BaseComment packageBaseComment(Cursor cursor) {
        BaseComment info = null;
        int ctype = cursor.getInt(cursor.getColumnIndex("comment_type"));
        if (ctype == 2) {
            info = new SocialComment();
        } else if (ctype == 3) {
            info = new SocialPraise();
        } else {
            info = new SocialAt();
        }
        // Columns shared by all three subclasses are read first. from_id then lands in
        // SocialComment.from for comments, but in userId for praises and mentions.
        info.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        info.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
        info.dateTime = cursor.getLong(cursor.getColumnIndex("comment_time"));
        info.isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) != 0;
        info.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) != 0;
        info.type = ctype ;
        if (info.type == 2) {
            SocialComment comment = (SocialComment) info;
            comment.from = cursor.getLong(cursor.getColumnIndex("from_id"));
            comment.to = cursor.getLong(cursor.getColumnIndex("to_id"));
            comment.content = cursor.getString(cursor.getColumnIndex("comment_content"));
        } else if (ctype == 3) {
            SocialPraise pr = (SocialPraise) info;
            pr.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        } else {
            SocialAt sa = (SocialAt) info;
            sa.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        }
        return info;
    }
    
    /**
     * Copies one row into ContentValues under the same keys that unpackageBaseComment reads, so
     * the remote branch of getUnreadComments can rebuild objects from the list. is_from_server is
     * not copied, so rebuilt objects keep whatever isFromServer a new instance starts with.
     */
    private static ContentValues packageBaseCommentCV(Cursor cursor) {
        ContentValues icv = new ContentValues();
        int ctype = cursor.getInt(cursor.getColumnIndex("comment_type"));

        icv.put("topic_id", 
                cursor.getLong(cursor.getColumnIndex("topic_id")));
        icv.put("comment_id", 
                cursor.getLong(cursor.getColumnIndex("comment_id")));
        icv.put("comment_time", 
                cursor.getLong(cursor.getColumnIndex("comment_time")));
        icv.put("is_delete", 
                cursor.getInt(cursor.getColumnIndex("is_delete")));
        icv.put("is_read", 
                cursor.getInt(cursor.getColumnIndex("is_read")));
        icv.put("comment_type", ctype);
        
        // All three branches copy from_id; only type 2 also carries to_id and comment_content. A
        // mention row and a praise row therefore produce identical key sets and differ only in
        // comment_type.
        if (ctype == 2) {
            icv.put("from_id", 
                    cursor.getLong(cursor.getColumnIndex("from_id")));
            icv.put("to_id", 
                    cursor.getLong(cursor.getColumnIndex("to_id")));
            icv.put("comment_content", 
                    cursor.getString(cursor.getColumnIndex("comment_content")));
        } else if (ctype == 3) {
            icv.put("from_id", 
                    cursor.getLong(cursor.getColumnIndex("from_id")));
        } else {
            icv.put("from_id", 
                    cursor.getLong(cursor.getColumnIndex("from_id")));
        }
        return icv;
    }
    
    /**
     * Picks the subclass from comment_type the same way packageBaseComment does. comment_type,
     * is_delete and is_read must be present: getAsInteger returns null for a missing key, and each
     * of these values is unboxed into an int or compared with 0.
     */
    private static BaseComment unpackageBaseComment(ContentValues icv) {
        BaseComment info = null;
        int ctype = icv.getAsInteger("comment_type");
        if (ctype == 2) {
            info = new SocialComment();
        } else if (ctype == 3) {
            info = new SocialPraise();
        } else {
            info = new SocialAt();
        }
        info.topicId = icv.getAsLong("topic_id");
        info.commentId = icv.getAsLong("comment_id");
        info.dateTime = icv.getAsLong("comment_time");
        info.isDelete = icv.getAsInteger("is_delete") != 0;
        info.isRead = icv.getAsInteger("is_read") != 0;
        info.type = ctype;
        if (info.type == 2) {
            SocialComment comment = (SocialComment) info;
            comment.from = icv.getAsLong("from_id");
            comment.to = icv.getAsLong("to_id");
            comment.content = icv.getAsString("comment_content");
        } else if (ctype == 3) {
            SocialPraise pr = (SocialPraise) info;
            pr.userId = icv.getAsLong("from_id");
        } else {
            SocialAt sa = (SocialAt) info;
            sa.userId = icv.getAsLong("from_id");
        }
        return info;
    }
    
    /**
     * Always writes comment_type 2, whatever info.type holds. It is one of the two packers that
     * set is_from_server; packageBaseCommentValues is the other. It is used by insert,
     * insertOrUpdateComment and the comment sync.
     */
    private static ContentValues packageCommentValues(SocialComment info) {
        final ContentValues values = new ContentValues();
        values.put("topic_id", info.topicId);
        values.put("comment_id", info.commentId);
        values.put("from_id", info.from);
        values.put("to_id", info.to);
        values.put("comment_content", info.content);
        values.put("comment_time", info.dateTime);
        values.put("comment_type", 2);
        values.put("is_read", info.isRead ? 1 : 0);
        values.put("is_delete", info.isDelete ? 1 : 0);
        values.put("is_from_server", info.isFromServer ? 1 : 0);
        return values;
    }
    
    /**
     * The first argument is stored as comment_id and the third as from_id. Every caller passes a
     * praise id first, so praise rows hold the praise id in comment_id. is_read starts at 0 and
     * is_from_server is not written at all.
     */
    private static ContentValues packagePraiseValues(long commentId, long topicId, long praiseeId, long praiseTime) {
        final ContentValues values = new ContentValues();
        values.put("topic_id", topicId);
        values.put("comment_id", commentId);
        values.put("from_id", praiseeId);
        values.put("comment_time", praiseTime);
        values.put("comment_type", 3);
        values.put("is_read", 0);
        values.put("is_delete", 0);
        return values;
    }
    
    /**
     * Writes the shared columns, then casts by info.type: 2 must be a SocialComment, 3 a
     * SocialPraise, and any other type is cast to SocialAt. An object whose type field disagrees
     * with its class throws ClassCastException here.
     */
    private static ContentValues packageBaseCommentValues(BaseComment info) {
        ContentValues cv = new ContentValues();
        cv.put("topic_id", info.topicId);
        cv.put("comment_id", info.commentId);
        cv.put("comment_time", info.dateTime);
        cv.put("comment_type", info.type);
        cv.put("is_read", info.isRead ? 1 : 0);
        cv.put("is_delete", info.isDelete ? 1 : 0);
        cv.put("is_from_server", info.isFromServer ? 1 : 0);
        if (info.type == 2) {
            final SocialComment comment = (SocialComment)info;
            cv.put("from_id", comment.from);
            cv.put("to_id", comment.to);
            cv.put("comment_content", comment.content);
        } else if (info.type == 3) {
            final SocialPraise praise = (SocialPraise)info;
            cv.put("from_id", praise.userId);
        } else {
            final SocialAt sa = (SocialAt)info;
            cv.put("from_id", sa.userId);
        }
        return cv;
    }
    
    /**
     * Reads a row as a comment and forces type 2 without looking at comment_type. Only a selection
     * that limits comment_type keeps other rows out; getSocialComments adds comment_type=2 to its
     * selection.
     */
    private static SocialComment packageEntity(Cursor cursor) {
        SocialComment entity = new SocialComment();
        entity.topicId = cursor.getLong(cursor
                .getColumnIndex("topic_id"));
        entity.commentId = cursor.getLong(cursor
                .getColumnIndex("comment_id"));
        entity.from = cursor.getLong(cursor
                .getColumnIndex("from_id"));
        entity.to = cursor.getLong(cursor
                .getColumnIndex("to_id"));
        entity.dateTime = cursor.getLong(cursor
                .getColumnIndex("comment_time"));
        entity.content = cursor.getString(cursor
                .getColumnIndex("comment_content"));
        entity.isDelete = 0 != cursor.getInt(cursor
                .getColumnIndex("is_delete"));
        entity.isRead = 0 != cursor.getInt(cursor
                .getColumnIndex("is_read"));
        entity.type = 2;
        return entity;
    }
    
    /**
     * Forces type 3 without reading comment_type; getSocialPraiseMap limits its query to
     * comment_type=3 before calling this.
     */
    private static SocialPraise packagePraise(Cursor cursor) {
        SocialPraise entity = new SocialPraise();
        entity.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        entity.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
        entity.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        entity.dateTime = cursor.getLong(cursor.getColumnIndex("comment_time"));
        entity.isDelete = 0 != cursor.getInt(cursor.getColumnIndex("is_delete"));
        entity.isRead = 0 != cursor.getInt(cursor.getColumnIndex("is_read"));
        entity.type = 3;
        return entity;
    }
    
    /**
     * In local mode every matching row goes through packageEntity, and an empty list, not null,
     * comes back when the cursor is null. In remote mode the same selection, arguments and order
     * are forwarded unchanged to the AIDL manager.
     */
    public static List<SocialComment> getComments(ContentResolver cr, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        if (InnerProvider.local_query()) {
            List<SocialComment> comments = new ArrayList<SocialComment>();
            final Cursor cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, null, selection,
                    selectionArgs, sortOrder);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    comments.add(packageEntity(cursor));
                }
                cursor.close();
            }
            return comments;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getComments(selection, selectionArgs, sortOrder);
        }
    }
    
    
    private static List<SocialPraise> getPraises(ContentResolver cr, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        if (InnerProvider.local_query()) {
            List<SocialPraise> praises = new ArrayList<SocialPraise>();
            final Cursor cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, null,
                                                    selection, selectionArgs, sortOrder);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    praises.add(packagePraise(cursor));
                }
                cursor.close();
            }
            return praises;
        } else {
            // The remote side has no praise query here, so callers get an empty list rather than
            // null.
            Trace.T("error");
            return new ArrayList<SocialPraise>();
        }
    }
    
    
    /**
     * Rows with a comment_type other than 1, 2 or 3 reach packageBaseComment, which reads them
     * as SocialAt.
     */
    private static List<BaseComment> getBaseComments(ContentResolver cr, final String selection, 
            final String[] selectionArgs, final String sortOrder) {
        if (InnerProvider.local_query()) {
            List<BaseComment> comments = new ArrayList<BaseComment>();
            final Cursor cursor = InnerProvider.query(
                    SocialCommentNotificationsTable.CONTENT_URI, null,
                    selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    comments.add(packageBaseComment(cursor));
                }
                cursor.close();
            }
            return comments;
        } else {
            // Outside local mode this yields an empty list, so getComments(cr, id, limit) returns
            // nothing remotely.
            Trace.T("error");
            return new ArrayList<BaseComment>();
        }
    }
    
    /**
     * 根据专题Id和评论Id查询通知
     * 
     * @param cr
     * @param topicId
     * @param id
     * @return
     */
    public static BaseComment findBaseComment(ContentResolver cr, final long topicId, final long id) {
        BaseComment info = null;
        if (InnerProvider.local_query()) {
            // The ids are concatenated into the selection, so no selection arguments are passed.
            final Cursor cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, null,
                                                    "topic_id=" + topicId + " and " 
                                                    + "comment_id=" + id, null, null);
            if (cursor != null) {
                // The break keeps only the first matching row. info stays null when nothing
                // matches, and also in remote mode.
                while (cursor.moveToNext()) {
                    info = packageBaseComment(cursor);
                    break;
                }
                cursor.close();
            }
            return info;
        } else {
            Trace.T("error");
            return info;
        }
    }
    
    /**
     * 获得多条评论
     * @param id 只取专题Id小于该值的评论, 不大于0时不限制
     * @param limit 最多返回的数量
     * @return
     */
    public static List<BaseComment> getComments(ContentResolver cr, long id, int limit) {
        // Example with id=50 and limit=20: the text becomes "topic_id<50 and is_delete=0) order by
        // comment_time desc limit (20". This forms valid SQL only when the selection is placed
        // inside a pair of parentheses: the ')' closes the opening one and the trailing '(' is
        // closed by the other. sortOrder is passed as null because the ordering already sits
        // inside the selection.
        final StringBuilder selection = new StringBuilder();
        // An id of 0 or less leaves out the topic filter, so only is_delete=0 and the limit apply.
        if (id > 0) {
            selection.append("topic_id");
            selection.append("<");
            selection.append(id);
            selection.append(" and ");
        }
        selection.append("is_delete");
        selection.append("=");
        selection.append(0);
        selection.append(") order by ");
        selection.append("comment_time");
        selection.append(" desc");
        selection.append(" limit (");
        selection.append(limit);
        return getBaseComments(cr, selection.toString(), null, null);
    }
    
    /**
     * 获取未读评论
     * @param cr
     * @return
     */
    public static List<BaseComment> getUnreadComments(ContentResolver cr, boolean unread) {
        // With unread false, every non-deleted row comes back; with unread true, is_read=0 is also
        // required. The newest rows come first in both cases.
        if (InnerProvider.local_query()) {
            final StringBuilder selection = new StringBuilder();
            selection.append("is_delete");
            selection.append("=");
            selection.append(0);
            if (unread) {
                selection.append(" AND ");
                selection.append("is_read");
                selection.append("=");
                selection.append(0);
            }
            return getBaseComments(cr, selection.toString(), null, "comment_time" + " desc");
        } else {
            // The remote side returns ContentValues shaped like those from
            // getUnreadCommentsPacked. Each one is rebuilt into its subclass by
            // unpackageBaseComment.
            final List<ContentValues> datas = RCSAppContext.getInstance().getAidlManager()
                    .getUnreadCommentsPacked(unread);
            final List<BaseComment> comments = new ArrayList<BaseComment>();
            for (ContentValues cv: datas) {
                comments.add(unpackageBaseComment(cv));
            }
            return comments;
        }
    }
    
    /**
     * Applies the same filter and order as getUnreadComments, but returns raw ContentValues built
     * by packageBaseCommentCV. Outside local mode it returns null, not an empty list.
     */
    public static List<ContentValues> getUnreadCommentsPacked(ContentResolver cr, boolean unread) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return null;
        }
        
        final StringBuilder selection = new StringBuilder();
        selection.append("is_delete");
        selection.append("=");
        selection.append(0);
        if (unread) {
            selection.append(" AND ");
            selection.append("is_read");
            selection.append("=");
            selection.append(0);
        }
        final List<ContentValues> pacs = new ArrayList<ContentValues>();
        final Cursor cursor = InnerProvider.query(
                SocialCommentNotificationsTable.CONTENT_URI, null,
                selection.toString(), null, "comment_time" + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pacs.add(packageBaseCommentCV(cursor));
            }
            cursor.close();
        }
        Trace.F(pacs.size());
        return pacs;
    }
    
    /**
     *  获得未读评论数量
     * @param cr
     * @return
     */
    public static int getUnreadCommentCount(ContentResolver cr) {
        if (InnerProvider.local_query()) {
            Cursor cursor = null;
            int count = 0;
            try {
                // count(*) is taken over every row with is_read=0, whether deleted or not. Any
                // exception is printed and 0 is returned, and the finally block closes the cursor
                // either way.
                String[] projection = new String[] { "count(*)" };
                cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, 
                        projection, "is_read" + "=0", null, null);
                if (null != cursor && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return count;
        } else {
            // The remote path returns whatever count the AIDL manager reports.
            return RCSAppContext.getInstance().getAidlManager().getUnreadCommentCount();
        }
    }
    
    /**
     * 当未读评论不为零时使用
     * 获得最近的未读评论的userId
     */
    public static long getLastUnreadCommentUserId(ContentResolver cr) {
        if (InnerProvider.local_query()) {
            Cursor cursor = null;
            long userId = 0;
            try {
                // Uses the same bracket pairing as getComments(cr, id, limit): "is_read=0 ) order
                // by comment_time DESC limit (1" selects the single newest unread row.
                String selection = "is_read" + "=0" + " ) order by " +
                                    "comment_time" + " DESC" +
                                    " limit (" + String.valueOf(1);
                final String[] projection = new String[] { "from_id" };
                cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, projection,
                                            selection, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    // Returns that row's from_id. The result is 0 when no unread row exists, when
                    // the query throws, or in remote mode.
                    userId = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return userId;
        } else {
            Trace.T("error");
            return 0;
        }
        
    }
    
    /**
     * 获得某一专题的评论
     * @param cr
     * @param topicId
     * @return
     */
    public static List<SocialComment> getSocialComments(ContentResolver cr, long topicId) {
        // Results are ordered by comment_id ascending rather than by time. This works in both
        // modes, because getComments forwards to the AIDL manager when not local.
        return getComments(cr, "topic_id" + "=" + topicId + " and " 
                        + "comment_type" + "=" + 2,
                        null, "comment_id" + " asc");
    }
    
    public static HashMap<Long, SocialPraise> getSocialPraiseMap(ContentResolver cr, long topicId) {
        if (InnerProvider.local_query()) {
            HashMap<Long, SocialPraise> map = new HashMap<Long, SocialPraise>();
            final Cursor cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, null,
                                                        "topic_id" + "=" + topicId + " and " 
                                                        + "comment_type" + "=" 
                                                        + 3,
                                                        null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    SocialPraise entity = packagePraise(cursor);
                    // The map is keyed by the praiser's user id. If one user has several praise
                    // rows in the topic, the row the cursor returns last replaces the earlier
                    // ones.
                    map.put(entity.userId, entity);
                }
                cursor.close();
            }
            return map;
        } else {
            final List<SocialPraise> praises = RCSAppContext.getInstance().getAidlManager()
                    .getSocialPraiseMap(topicId);
            final HashMap<Long, SocialPraise> map = new HashMap<Long, SocialPraise>();
            for (SocialPraise praise: praises) {
                // The remote list is keyed the same way, so duplicates per user collapse
                // identically.
                map.put(praise.userId, praise);
            }
            return map;
        }
        
    }
    
    /**
     * Inserts without first looking for a row with the same topic_id and comment_id;
     * insertOrUpdateComment does that lookup.
     */
    public static void insert(ContentResolver cr, SocialComment comment) {
        if (InnerProvider.local_query()) {
            final ContentValues values = packageCommentValues(comment);
            InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }
    
    public static void insert(ContentResolver cr, BaseComment comment) {
        if (InnerProvider.local_query()) {
            Trace.T(comment.topicId + " " + comment.commentId);
            // The type-dispatching packer is used, so comment.type must match the object's class,
            // and is_from_server is taken from the object.
            final ContentValues cv = packageBaseCommentValues(comment);
            InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, cv);
        } else {
            Trace.T("error");
        }
    }
    
    public static void insertPraise(ContentResolver cr, long praiseId, long topicId, long userId, long time) {
        if (InnerProvider.local_query()) {
            final ContentValues values = packagePraiseValues(praiseId, topicId, userId, time);
            // This overrides the is_read=0 set by packagePraiseValues, so praises inserted here
            // are stored as already read.
            values.put("is_read", 1);
            InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }
    
    public static void insertPraise(ContentResolver cr, long topicId, SocialPraiseEntity praise) {
        if (InnerProvider.local_query()) {
            final ContentValues values = packagePraiseValues(
                    praise.praiseId, topicId, praise.userId, praise.dateTime);
            // Like the overload above, the praise is stored as read; praise.praiseId fills
            // comment_id.
            values.put("is_read", 1);
            InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }
    
    /**
     * 删除某一专题的全部通知
     * @param cr
     * @param topicId
     */
    public static void deleteTopic(ContentResolver cr, long topicId) {
        if (InnerProvider.local_query()) {
            // The topic id is bound as an argument, and rows of every comment_type in that topic
            // are removed.
            InnerProvider.delete(SocialCommentNotificationsTable.CONTENT_URI, 
                    "topic_id" +"=?",
                    new String[] { String.valueOf(topicId) });
        } else {
            Trace.T("error");
        }
    }
    
    /**
     * 删除对应的评论
     * @param cr
     * @param topicId
     * @param commentId
     */
    public static void delete(ContentResolver cr, long topicId, long commentId) {
        if (InnerProvider.local_query()) {
            // Both ids must match, so the same comment_id under another topic is left alone.
            InnerProvider.delete(SocialCommentNotificationsTable.CONTENT_URI, 
                    "topic_id" +"=? AND " + "comment_id" + "=?",
                    new String[] { String.valueOf(topicId), String.valueOf(commentId) });
        } else {
            Trace.T("error");
        }
    }
    
    /**
     * 删除对应的通知
     * @param cr
     * @param commentId
     */
    public static void deleteNotify(ContentResolver cr, long commentId) {
        if (InnerProvider.local_query()) {
            Trace.T(commentId);
            final StringBuffer sb = new StringBuffer();
            sb.append("DELETE FROM ");
            sb.append("social_comment_notify");
            // A commentId of 0 or less drops the WHERE clause and empties the whole
            // social_comment_notify table. A positive id removes that id in every topic.
            if (commentId > 0) {
                sb.append(" WHERE ");
                sb.append("comment_id");
                sb.append("=");
                sb.append(commentId);
            }
            InnerProvider.execSQL(SocialCommentNotificationsTable.CONTENT_URI, sb.toString());
        } else {
            Trace.T(commentId);
            // The remote branch passes the same id to the AIDL manager.
            RCSAppContext.getInstance().getAidlManager().deleteNotify(commentId);
        }
        
    }
    
    /**
     * 插入或者更新评论
     * @param cr
     * @param entity
     */
    public static void insertOrUpdateComment(ContentResolver cr, SocialComment entity) {
        if (InnerProvider.local_query()) {
            final ContentValues dbValues = packageCommentValues(entity);
            // The update runs first and rewrites every packed column, is_read included, with the
            // entity's values. Example: if topic 7 already holds comment 9, ret is 1 and nothing
            // is inserted.
            final int ret = InnerProvider.update(SocialCommentNotificationsTable.CONTENT_URI, dbValues,
                    "topic_id" + "=? AND " 
                    + "comment_id" + "=?",
                    new String[] { String.valueOf(entity.topicId), String.valueOf(entity.commentId) });
            // A result of 0 means no row had this topic_id and comment_id, so the same values are
            // inserted as a new row.
            if (ret <= 0) { /* 未更新任何数据 */
                InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, dbValues);
            }
        } else {
            Trace.T("error");
        }
    }
    
    public static void insertOrUpdatePraise(ContentResolver cr, long topicId, SocialPraiseEntity praise) {
        if (InnerProvider.local_query()) {
            final ContentValues dbValues = packagePraiseValues(
                    praise.praiseId, topicId, praise.userId, praise.dateTime);
            // packagePraiseValues sets is_read=0, so an existing praise row updated here becomes
            // unread again. insertPraise, by contrast, stores praises as read.
            final int ret = InnerProvider.update(SocialCommentNotificationsTable.CONTENT_URI, dbValues, 
                    "topic_id" + "=? AND " + "comment_id" + "=?", 
                    new String[] {String.valueOf(topicId), String.valueOf(praise.praiseId) });
            if (ret <= 0) { /* 未更新任何数据 */
                InnerProvider.insert(SocialCommentNotificationsTable.CONTENT_URI, dbValues);
            }
        } else {
            Trace.T("error");
        }
    }
    
    

    public static void readAll(ContentResolver cr) {
        if (InnerProvider.local_query()) {
            Trace.F();
            final ContentValues values = new ContentValues();
            values.put("is_read", 1);
            // Marks every row with is_read=0 as read, deleted rows included; in remote mode the
            // AIDL manager does the equivalent.
            final String selection = "is_read" + "=?";
            final String[] selectionArgs = { String.valueOf(0) };
            InnerProvider.update(SocialCommentNotificationsTable.CONTENT_URI, values, selection, selectionArgs);
        } else {
            RCSAppContext.getInstance().getAidlManager().readAllSCDAO();
        }
    }
    
    /**
     * 根据专题Id和评论Id获取通知
     * @param topicId
     * @param commentId
     * @return
     */
    public static BaseComment getCommentByTopicIdAndCommentId(ContentResolver cr, long topicId, long commentId) {
        BaseComment info = null;
        if (InnerProvider.local_query()) {
            // The query matches findBaseComment's, but remote mode returns null here without
            // tracing.
            final Cursor cursor = InnerProvider.query(SocialCommentNotificationsTable.CONTENT_URI, null,
                                                    "topic_id" + "=" + topicId + " AND "
                                                    + "comment_id" + "=" + commentId,
                                                    null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    info = packageBaseComment(cursor);
                }
                cursor.close();
            }
        }
        return info;
    }
    
    public static List<BaseComment> getUnreadCommentsNotify(ContentResolver cr, boolean unread) {
        if (InnerProvider.local_query()) {
            final StringBuilder selection = new StringBuilder();
            selection.append("is_delete");
            selection.append("=");
            selection.append(0);
            selection.append(" AND ");
            // The is_from_server=1 condition keeps only rows packed with isFromServer true. Praise
            // rows written through packagePraiseValues set no is_from_server value, so whether
            // they appear depends on the column's default.
            selection.append("is_from_server");
            selection.append("=");
            selection.append(1);
            if (unread) {
                selection.append(" AND ");
                selection.append("is_read");
                selection.append("=");
                selection.append(0);
            }
            return getBaseComments(cr, selection.toString(), null, "comment_time" + " desc");
        } else {
            final List<ContentValues> datas = RCSAppContext.getInstance().getAidlManager()
                    .getUnreadCommentsPackedNotify(unread);
            final List<BaseComment> comments = new ArrayList<BaseComment>();
            // Unlike getUnreadComments, this branch tolerates a null list from the remote side and
            // returns an empty list.
            if (datas != null) {
                for (ContentValues cv: datas) {
                    comments.add(unpackageBaseComment(cv));
                }
            }
            return comments;
        }
    }
    
    /**
     * Local-only source of the ContentValues used by getUnreadCommentsNotify; outside local mode
     * it returns null.
     */
    public static List<ContentValues> getUnreadCommentsPackedNotify(ContentResolver cr, boolean unread) {
        if (!InnerProvider.local_query()) {
            Trace.F("error");
            return null;
        }
        
        final StringBuilder selection = new StringBuilder();
        selection.append("is_delete");
        selection.append("=");
        selection.append(0);
        selection.append(" AND ");
        selection.append("is_from_server");
        selection.append("=");
        selection.append(1);
        if (unread) {
            selection.append(" AND ");
            selection.append("is_read");
            selection.append("=");
            selection.append(0);
        }
        final List<ContentValues> pacs = new ArrayList<ContentValues>();
        final Cursor cursor = InnerProvider.query(
                SocialCommentNotificationsTable.CONTENT_URI, null,
                selection.toString(), null, "comment_time" + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pacs.add(packageBaseCommentCV(cursor));
            }
            cursor.close();
        }
        Trace.F(pacs.size());
        return pacs;
    }
    
    
    
    ///////////////////同步
    private static ArrayList<SocialComment> getTopicComments(long topicId, int type) {
        // Selects only comment_id and is_read for one topic and type, with both values
        // concatenated into raw SQL.
        final StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("comment_id" + ",");
        sb.append("is_read");
        sb.append(" FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=");
        sb.append(topicId);
        sb.append(" AND ");
        sb.append("comment_type");
        sb.append("=");
        sb.append(type);
        final ArrayList<SocialComment> comments = new ArrayList<SocialComment>();
        final Cursor cursor = InnerProvider.rawQuery(SocialCommentNotificationsTable.CONTENT_URI, sb.toString());
        while (cursor != null && cursor.moveToNext()) {
            SocialComment comment = new SocialComment();
            // Only commentId and isRead are filled; content, sender, receiver and time stay unset.
            // That is enough for diffRange, which compares commentId alone.
            comment.commentId = cursor.getLong(0);
            // isRead is true only for a stored 1; any other value reads as unread.
            comment.isRead = cursor.getInt(1) == 1;
            comments.add(comment);
        }
        if (cursor != null) {
            cursor.close();
        }
        return comments;
    }
    
    /**
     * Returns the entries of old whose commentId appears nowhere in news, by a nested linear scan
     * costing old.size() times news.size() comparisons. Example: old {1,2,3} and news {2,4} give
     * {1,3}; swapping the arguments gives {4}.
     */
    private static ArrayList<SocialComment> diffRange(ArrayList<SocialComment> old, ArrayList<SocialComment> news) {
        final ArrayList<SocialComment> diff = new ArrayList<SocialComment>();
        final int oldSize = old.size();
        final int newsSize = news.size();
        for (int i = 0; i< oldSize; i++) {
            final SocialComment comment = old.get(i);
            int j;
            for (j = 0; j < newsSize; j++) {
                if (news.get(j).commentId == comment.commentId){
                    break;
                }
            }
            // j reaches newsSize only when the inner loop finished without a match.
            if (j == newsSize) {
                diff.add(comment);
            }
        }
        return diff;
    }
    
    /**
     * An empty list returns before any SQL is built. topicId is inlined into the statement, while
     * comment_id is the single bound parameter.
     */
    private static void fastDelete(final ArrayList<SocialComment> deleteComments, long topicId) {
        if (deleteComments.isEmpty()) {
            return;
        }
        final StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=");
        sb.append(topicId);
        sb.append(" AND ");
        sb.append("comment_id");
        sb.append("=?");
        InnerProvider.fastInsert(SocialCommentNotificationsTable.CONTENT_URI,
                sb.toString(), new InnerProvider.IFastInsert() {
                    @Override
                    public void onBind(SQLiteStatement statement) {
                        final int size = deleteComments.size();
                        for (int i = 0; i < size; i++) {
                            final long commentId = deleteComments.get(i).commentId;
                            // One prepared statement is reused: each id is bound, executed, then
                            // cleared before the next id is bound.
                            statement.bindLong(1, commentId);
                            statement.execute();
                            statement.clearBindings();
                        }
                    }
        });
    }
    
    /**
     * Each row is packed with packageCommentValues, so comment_type is 2 and topic_id comes from
     * each comment's own topicId field. is_read and is_from_server are taken from the incoming
     * objects.
     */
    private static void fastInsert(ArrayList<SocialComment> diffComments, long topicId) {
        if (diffComments.isEmpty()) {
            return;
        }
        final ArrayList<ContentValues> insertDatas = new ArrayList<ContentValues>();
        final int diffSize = diffComments.size();
        for (int i = 0; i < diffSize; i++) {
            final ContentValues values = packageCommentValues(diffComments.get(i));
            insertDatas.add(values);
        }
        InnerProvider.bulkInsert(SocialCommentNotificationsTable.CONTENT_URI, insertDatas);
    }
    
    /**
     * Builds trace text of the form "id:content   : " for each comment. Example: comments 5 "hi"
     * and 6 "ok" give "5:hi   : 6:ok   : ".
     */
    private static String dumpComments(ArrayList<SocialComment> diffComments) {
        final StringBuffer sb = new StringBuffer();
        final int oldsize = diffComments.size();
        for (int i = 0; i < oldsize; i++) {
            final SocialComment comment = diffComments.get(i);
            sb.append(comment.commentId);
            sb.append(":");
            sb.append(comment.content);
            sb.append("   : ");
        }
        return sb.toString();
    }
    
    /**
     * 快速同步
     * @param topicId
     * @param newComments
     */
    public static void fastSyncComments(final long topicId, final ArrayList<SocialComment> newComments) {
        Trace.T(newComments.size());
        // Stored comment ids are read before either diff is computed, so both diffs see the table
        // as it was before this sync.
        final ArrayList<SocialComment> oldComments = getTopicComments(topicId, 2);
        // Rows stored but missing from the new list are deleted. Rows present on both sides are
        // left untouched, so changed content or read state in newComments is not written.
        final ArrayList<SocialComment> deleteComments = diffRange(oldComments, newComments);
        final ArrayList<SocialComment> insertComments = diffRange(newComments, oldComments);
        Trace.T("delete " + topicId + " " + dumpComments(deleteComments));
        Trace.T("insert " + topicId + " " + dumpComments(insertComments));
        // Deletion runs before insertion. Example: stored {1,2,3} and new {2,4} delete 1 and 3,
        // insert 4, and keep 2 as it is.
        fastDelete(deleteComments, topicId);
        fastInsert(insertComments, topicId);
    }
    
    private static ArrayList<SocialPraiseEntity> getTopicPraises(long topicId, int type) {
        final StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("comment_id");
        sb.append(" FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=");
        sb.append(topicId);
        sb.append(" AND ");
        sb.append("comment_type");
        sb.append("=");
        sb.append(type);
        final ArrayList<SocialPraiseEntity> praises = new ArrayList<SocialPraiseEntity>();
        final Cursor cursor = InnerProvider.rawQuery(SocialCommentNotificationsTable.CONTENT_URI, sb.toString());
        // Only praiseId is filled, from comment_id; userId and dateTime stay unset because
        // diffPraise compares praiseId alone.
        while (cursor != null && cursor.moveToNext()) {
            SocialPraiseEntity entity = new SocialPraiseEntity();
            entity.praiseId = cursor.getLong(0);
            praises.add(entity);
        }
        if (cursor != null) {
            cursor.close();
        }
        return praises;
    }
    
    /**
     * Same scan as diffRange, but keyed on praiseId: it returns the entries of old whose praiseId
     * is absent from news.
     */
    private static ArrayList<SocialPraiseEntity> diffPraise(ArrayList<SocialPraiseEntity> old, ArrayList<SocialPraiseEntity> news) {
        final ArrayList<SocialPraiseEntity> diff = new ArrayList<SocialPraiseEntity>();
        final int oldSize = old.size();
        final int newsSize = news.size();
        for (int i = 0; i< oldSize; i++) {
            final SocialPraiseEntity comment = old.get(i);
            int j;
            for (j = 0; j < newsSize; j++) {
                if (news.get(j).praiseId == comment.praiseId){
                    break;
                }
            }
            if (j == newsSize) {
                diff.add(comment);
            }
        }
        return diff;
    }
    
    /**
     * Trace text lists ids as "id:" each, for example "12:13:" for praises 12 and 13.
     */
    private static String dumpPraises(ArrayList<SocialPraiseEntity> diffComments) {
        final StringBuffer sb = new StringBuffer();
        final int oldsize = diffComments.size();
        for (int i = 0; i < oldsize; i++) {
            final SocialPraiseEntity comment = diffComments.get(i);
            sb.append(comment.praiseId);
            sb.append(":");
        }
        return sb.toString();
    }
    
    /**
     * The praise id is bound against comment_id, because praise rows store the praise id in that
     * column.
     */
    private static void fastDeletePraise(final ArrayList<SocialPraiseEntity> diffPraises, long topicId) {
        if (diffPraises.isEmpty()) {
            return;
        }
        final StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=");
        sb.append(topicId);
        sb.append(" AND ");
        sb.append("comment_id");
        sb.append("=?");
        InnerProvider.fastInsert(SocialCommentNotificationsTable.CONTENT_URI,
                sb.toString(), new InnerProvider.IFastInsert() {
            @Override
            public void onBind(SQLiteStatement statement) {
                final int diffSize = diffPraises.size();
                for (int i = 0; i < diffSize; i++) {
                    final long commentId = diffPraises.get(i).praiseId;
                    statement.bindLong(1, commentId);
                    statement.execute();
                    statement.clearBindings();
                }
            }
        });
    }
    
    private static void fastInsertPraise(ArrayList<SocialPraiseEntity> diffPraises, long topicId) {
        if (diffPraises.isEmpty()) {
            return;
        }
        final ArrayList<ContentValues> insertDatas = new ArrayList<ContentValues>();
        final int diffSize = diffPraises.size();
        for (int i = 0; i < diffSize; i++) {
            final SocialPraiseEntity entity = diffPraises.get(i);
            // packagePraiseValues sets is_read=0, so praises added by a sync arrive unread, unlike
            // those added through insertPraise.
            final ContentValues values = packagePraiseValues(
                    entity.praiseId, topicId, entity.userId, entity.dateTime);
            insertDatas.add(values);
        }
        InnerProvider.bulkInsert(SocialCommentNotificationsTable.CONTENT_URI, insertDatas);
    }
    
    /**
     * 快速同步
     * @param topicId
     * @param newPraises
     */
    public static void fastSyncPraises(long topicId, ArrayList<SocialPraiseEntity> newPraises) {
        Trace.T(newPraises.size());
        // Follows the same flow as fastSyncComments over comment_type 3: read the stored ids, diff
        // both ways, delete what is gone, then insert what is new.
        final ArrayList<SocialPraiseEntity> oldPraises = getTopicPraises(topicId, 3);
        final ArrayList<SocialPraiseEntity> deletePraises = diffPraise(oldPraises, newPraises);
        final ArrayList<SocialPraiseEntity> insertPraises = diffPraise(newPraises, oldPraises);
        Trace.T("delete " + topicId + " " + dumpPraises(deletePraises));
        Trace.T("insert " + topicId + " " + dumpPraises(insertPraises));
        fastDeletePraise(deletePraises, topicId);
        fastInsertPraise(insertPraises, topicId);
    }
    
    public static boolean fastDeleteTopics(final ArrayList<SocialTopic> deleteTopics) {
        // An empty list returns false without touching the table.
        if (deleteTopics.isEmpty()) {
            return false;
        }
        final StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=?");
        // A one-element array lets the anonymous onBind record the outcome, because a captured
        // local must be final and cannot be reassigned.
        final boolean[] delete = { false };
        InnerProvider.fastInsert(SocialCommentNotificationsTable.CONTENT_URI,
                sb.toString(), new InnerProvider.IFastInsert() {
            @Override
            public void onBind(SQLiteStatement statement) {
                final int diffSize = deleteTopics.size();
                for (int i = 0; i < diffSize; i++) {
                    final long topicId = deleteTopics.get(i).topicId;
                    Trace.T(topicId);
                    statement.bindLong(1, topicId);
                    // executeUpdateDelete returns the number of rows removed, so the flag turns
                    // true as soon as any topic had at least one row.
                    final int rc = statement.executeUpdateDelete();
                    if (rc > 0) {
                        delete[0] = true;
                    }
                    statement.clearBindings();
                }
            }
        });
        return delete[0];
    }
    
    /**
     * Unlike the list overload, this one reports nothing and runs execute() per id. An empty array
     * binds and executes nothing.
     */
    public static void fastDeleteTopics(final long[] deleteTopics) {
        final StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append("social_comment_notify");
        sb.append(" WHERE ");
        sb.append("topic_id");
        sb.append("=?");
        InnerProvider.fastInsert(SocialCommentNotificationsTable.CONTENT_URI,
                sb.toString(), new InnerProvider.IFastInsert() {
            @Override
            public void onBind(SQLiteStatement statement) {
                final int diffSize = deleteTopics.length;
                for (int i = 0; i < diffSize; i++) {
                    final long topicId = deleteTopics[i];
                    Trace.T(topicId);
                    statement.bindLong(1, topicId);
                    statement.execute();
                    statement.clearBindings();
                }
            }
        });
    }
}
