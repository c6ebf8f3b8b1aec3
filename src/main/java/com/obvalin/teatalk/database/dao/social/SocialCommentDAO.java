/*
 * Reads and writes rows of the social comment table at SocialCommentTable.CONTENT_URI. Each row is
 * keyed by topic_id and comment_id, and comment_type 2, 3 and 1 stand for a SocialComment, a
 * SocialPraise and a SocialAt. Most public methods first check InnerProvider.local_query(). When
 * it is true they work through InnerProvider; when it is false some hand the call to the AIDL
 * manager from RCSAppContext, and others log and return null, 0 or an empty list. Private package*
 * helpers convert between cursor rows, ContentValues and model objects. fastSyncComments and
 * fastSyncPraises bring a topic's stored rows in line with a supplied list by computing set
 * differences on ids, then deleting and bulk inserting.
 */
package com.obvalin.teatalk.database.dao.social;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.cinclient.brokers.social.SocialPraiseEntity;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.table.social.SocialCommentTable;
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
 * Every member is static, so an instance carries no state and the public constructor has nothing
 * to set up.
 */
public class SocialCommentDAO {
    public static String TAG = "SocialCommentDAO";

    public SocialCommentDAO() {

    }

    /**
     * 返回指定id的BaseComment
     */
    public static BaseComment findBaseComment(ContentResolver resolver, long topicId,
            long commentId) {
        // The two ids are concatenated into the selection text rather than bound as arguments.
        // Only the first matching row is packed. The result is null when no row matches, when the
        // cursor is null, or when local_query() is false.
        if (InnerProvider.local_query()) {
            Cursor cursor = InnerProvider.query(SocialCommentTable.CONTENT_URI, null,
                    "topic_id=" + topicId + " and "
                            + "comment_id=" + commentId, null, null);
            BaseComment comment = null;
            if (cursor != null) {
                // moveToNext on a fresh cursor moves to its first row; a second row with the same
                // ids would be ignored.
                if (cursor.moveToNext()) {
                    comment = packageBaseComment(cursor);
                }
                cursor.close();
            }
            return comment;
        } else {
            Trace.T("error");
            return null;
        }
    }

    /**
     * The selection closes the provider's WHERE parenthesis itself so that
     * ordering and a limit can be appended.
     */
    public static List<BaseComment> getComments(ContentResolver resolver, long topicId,
            int limitSize) {
        // Example: topicId 50 and limitSize 20 build "topic_id<50 and is_delete=0) order by
        // comment_time desc limit (20". The ")" ends the provider's WHERE group, and the open
        // "limit (" depends on the provider's own closing parenthesis to become "limit (20)".
        StringBuilder selection = new StringBuilder();
        String sort = "comment_time";
        // A topicId of 0 or below drops the upper bound, so the newest non-deleted rows of all
        // topics are returned, up to limitSize.
        if (topicId > 0) {
            selection.append("topic_id").append("<").append(topicId)
                    .append(" and ");
        }
        selection.append("is_delete").append("=").append("0").append(")");

        // Ordering and limit are part of the selection itself, which is why getBaseComments
        // receives a null orderby here.
        selection.append(" order by " + sort + " desc limit (" + limitSize);

        return SocialCommentDAO.getBaseComments(resolver, selection.toString(), null, null);

    }

    /**
     * With unreadOnly false the filter is just is_delete=0, so read and unread rows both come
     * back, newest first. On the remote path the AIDL manager returns ContentValues, and
     * unpackageBaseComment rebuilds the right subclass from the comment_type in each entry.
     */
    public static List<BaseComment> getUnreadComments(ContentResolver resolver, boolean unreadOnly) {
        if (InnerProvider.local_query()) {
            StringBuilder sb = new StringBuilder();
            sb.append("is_delete").append("=").append(0);
            if (unreadOnly) {
                sb.append(" AND ").append("is_read").append("=").append(0);
            }
            return getBaseComments(resolver, sb.toString(), null, "comment_time desc");
        } else {
            List<ContentValues> packedList =
                    RCSAppContext.getInstance().getAidlManager().getUnreadCommentsPacked(unreadOnly);
            List<BaseComment> list = new ArrayList<>();
            for (ContentValues cv : packedList) {
                list.add(unpackageBaseComment(cv));
            }
            return list;
        }
    }

    /**
     * Uses the same filter and ordering as getUnreadComments, but each row is flattened with
     * packageBaseCommentCV into the key set that unpackageBaseComment reads back. Trace logs the
     * row count. When local_query() is false it returns null, not an empty list, so callers must
     * check.
     */
    public static List<ContentValues> getUnreadCommentsPacked(ContentResolver resolver, boolean unreadOnly) {
        if (InnerProvider.local_query()) {
            StringBuilder sb = new StringBuilder();
            sb.append("is_delete").append("=").append(0);
            if (unreadOnly) {
                sb.append(" AND ").append("is_read").append("=").append(0);
            }
            List<ContentValues> list = new ArrayList<>();
            Cursor cursor =
                    InnerProvider.query(SocialCommentTable.CONTENT_URI, null, sb.toString(), null, "comment_time"
                            + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(packageBaseCommentCV(cursor));
                }
                cursor.close();
            }
            Trace.F(list.size());
            return list;
        } else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * A count(*) projection returns one row with one column, read at index 0. The filter does not
     * test is_delete, but deleteNotify sets is_read to 1 whenever it sets is_delete, so rows it
     * hides drop out of this count as well. Any exception is printed and the count stays 0.
     */
    public static int getUnreadCommentCount(ContentResolver resolver) {
        if (InnerProvider.local_query()) {
            int count = 0;
            Cursor cursor = null;
            try {
                String[] columns = new String[]{"count(*)"};
                cursor =
                        InnerProvider.query(SocialCommentTable.CONTENT_URI, columns, "is_read=0", null, null);
                if (cursor != null && cursor.moveToNext()) {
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
            return RCSAppContext.getInstance().getAidlManager().getUnreadCommentCount();
        }
    }

    /**
     * Returns the from_id of the newest unread row, or 0 when there is none, when the query
     * throws, or when local_query() is false.
     */
    public static long getLastUnreadCommentUserId(ContentResolver resolver) {
        if (InnerProvider.local_query()) {
            Cursor cursor = null;
            long id = 0;
            try {
                StringBuilder selectionb = new StringBuilder();
                selectionb.append("is_read").append("=").append(0);
                String orderBy = "comment_time";
                // This yields "is_read=0 ) order by comment_time DESC limit (1". As in
                // getComments, the ")" closes the provider's WHERE group and the provider's
                // closing parenthesis ends "limit (1".
                orderBy = orderBy + " DESC limit (" + String.valueOf(1);
                String selection = selectionb.toString() + " ) order by " + orderBy;
                String[] columns = new String[]{"from_id"};
                cursor =
                        InnerProvider.query(SocialCommentTable.CONTENT_URI, columns, selection, null, null);
                if ((cursor != null) && cursor.moveToNext()) {
                    id = cursor.getLong(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
            return id;
        } else {
            Trace.T("error");
            return 0;
        }
    }

    /**
     * Only type 2 rows of the topic are selected, sorted by comment_id ascending, because the
     * typed getComments packs every row as a SocialComment.
     */
    public static List<SocialComment> getSocialComments(ContentResolver resolver, long topicId) {
        StringBuilder builder = new StringBuilder();
        builder.append("topic_id").append("=").append(topicId).append(" and ")
                .append("comment_type").append("=").append(2);

        return SocialCommentDAO.getComments(resolver, builder.toString(), null, "comment_id" + " asc");
    }

    /**
     * The map is keyed by the praising user's id, which is read from from_id. If two praise rows
     * share a user, the row read later replaces the earlier one. No sort order is passed, so which
     * row that is depends on the provider. The remote path fills the map with the same key from
     * the list the AIDL manager returns.
     */
    public static HashMap<Long, SocialPraise> getSocialPraiseMap(ContentResolver resolver, long topicId) {
        if (InnerProvider.local_query()) {
            HashMap<Long, SocialPraise> map = new HashMap<Long, SocialPraise>();
            StringBuilder builder = new StringBuilder();
            builder.append("topic_id").append("=").append(topicId).append(" and ")
                    .append("comment_type").append("=").append(3);

            Cursor cursor = InnerProvider.query(SocialCommentTable.CONTENT_URI, null,
                    builder.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SocialPraise praise = packagePraise(cursor);
                    map.put(praise.userId, praise);
                }
                cursor.close();
            }
            return map;

        } else {
            List<SocialPraise> socialPraiseMap =
                    RCSAppContext.getInstance().getAidlManager().getSocialPraiseMap(topicId);

            HashMap<Long, SocialPraise> map = new HashMap<Long, SocialPraise>();

            for (SocialPraise socialPraise : socialPraiseMap) {
                map.put(socialPraise.userId, socialPraise);
            }
            return map;
        }

    }

    /**
     * 插入评论
     */
    public static void insert(ContentResolver resolver, SocialComment comment) {
        if (InnerProvider.local_query()) {
            ContentValues values = packageCommentValues(comment);
            InnerProvider.insert(SocialCommentTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }

    /**
     * 插入 At 或者 Praise
     */
    public static void insert(ContentResolver resolver, BaseComment comment) {
        if (InnerProvider.local_query()) {
            ContentValues values = packageBaseCommentValues(comment);
            InnerProvider.insert(SocialCommentTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }

    /**
     * 插入点赞
     */
    public static void insertPraise(ContentResolver resolver, long praiseId, long topicId, long userId, long dateTime) {
        if (InnerProvider.local_query()) {
            ContentValues values = packagePraiseValues(praiseId, topicId, userId, dateTime);
            values.put("is_read", 1);
            InnerProvider.insert(SocialCommentTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }
    }

    /**
     * Does the same as the id-based insertPraise, but takes praiseId, userId and dateTime from the
     * entity, and also stores the row as read.
     */
    public static void insertPraise(ContentResolver resolver, long topicId, SocialPraiseEntity info) {
        if (InnerProvider.local_query()) {
            ContentValues values =
                    packagePraiseValues(info.praiseId, topicId, info.userId, info.dateTime);
            values.put("is_read", 1);
            InnerProvider.insert(SocialCommentTable.CONTENT_URI, values);
        } else {
            Trace.T("error");
        }

    }

    /**
     * Removes every row of the topic whatever its comment_type. The topic id is passed as a bound
     * argument.
     */
    public static void deleteTopic(ContentResolver resolver, long topicId) {
        if (InnerProvider.local_query()) {
            String where = "topic_id" + "=?";
            String[] selectionArgs = new String[]{String.valueOf(topicId)};
            InnerProvider.delete(SocialCommentTable.CONTENT_URI, where, selectionArgs);
        } else {
            Trace.T("error");
        }
    }

    /**
     * The where clause binds only the comment id, so any row with that comment_id is removed
     * whichever topic it belongs to.
     */
    public static void delete(ContentResolver resolver, long topicId, long commentId) {
        if (InnerProvider.local_query()) {
            String where = "comment_id" + "=?";
            String[] selectionArgs = new String[]{String.valueOf(commentId)};
            InnerProvider.delete(SocialCommentTable.CONTENT_URI, where, selectionArgs);
        } else {
            Trace.T("error");
        }
    }

    /**
     * This is a soft delete: rows stay in the table with is_delete and is_read both set to 1. The
     * is_delete=0 filter avoids rewriting rows that are already hidden.
     */
    public static void deleteNotify(ContentResolver resolver, long id) {
        if (InnerProvider.local_query()) {
            ContentValues cv = new ContentValues();
            cv.put("is_delete", 1);
            cv.put("is_read", 1);
            // Example: an id of 120 hides every still-visible row whose comment_id is 120 or lower
            // and leaves 121 and above alone. An id of 0 or below hides all visible rows.
            if (id > 0) {
                InnerProvider.update(SocialCommentTable.CONTENT_URI, cv, "comment_id" + "<=? and " + "is_delete" + "=0",
                        new String[]{String.valueOf(id)});
            } else {
                InnerProvider.update(SocialCommentTable.CONTENT_URI, cv, "is_delete" + "=0", null);
            }
        } else {
            RCSAppContext.getInstance().getAidlManager().deleteNotify(id);
        }
    }

    /**
     * Tries an update keyed by topic and comment id first, and inserts only when no row changed.
     * The update writes every column from the entity, including is_read and is_delete, so the
     * entity's flags replace the stored ones.
     */
    public static void insertOrUpdateComment(ContentResolver resolver, SocialComment entity) {
        if (InnerProvider.local_query()) {
            ContentValues cv = packageCommentValues(entity);

            int i =
                    InnerProvider.update(SocialCommentTable.CONTENT_URI, cv, "topic_id" + "=?"
                            + " AND " + "comment_id" + "=?",
                            new String[]{String.valueOf(entity.topicId), String.valueOf(entity.commentId)});
            // The provider reports how many rows the update changed. A result of 0 means there is
            // no such row yet, so the same values are inserted as a new row.
            if (i <= 0) {
                InnerProvider.insert(SocialCommentTable.CONTENT_URI, cv);
            }
        } else {
            Trace.T("error");
        }
    }

    /**
     * packagePraiseValues always sets is_read and is_delete to 0. Updating an existing praise row
     * through this method therefore makes it unread and visible again.
     */
    public static void insertOrUpdatePraise(ContentResolver resolver, long topicId, SocialPraiseEntity entity) {
        if (InnerProvider.local_query()) {
            ContentValues cv = packagePraiseValues(entity.praiseId, topicId, entity.userId, entity.dateTime);

            int i =
                    InnerProvider.update(SocialCommentTable.CONTENT_URI, cv, "topic_id" + "=?"
                            + " AND " + "comment_id" + "=?",
                            new String[]{String.valueOf(topicId), String.valueOf(entity.praiseId)});
            if (i <= 0) {
                InnerProvider.insert(SocialCommentTable.CONTENT_URI, cv);
            }
        } else {
            Trace.T("error");
        }
    }

    /**
     * Marks every unread row as read, deleted rows included. When local_query() is false the work
     * is handed to the AIDL manager.
     */
    public static void readAll(ContentResolver resolver) {
        if (InnerProvider.local_query()) {
            Trace.F();
            ContentValues cv = new ContentValues();
            cv.put("is_read", 1);
            String notRead = "is_read" + "=?";
            String[] selectionArgs = new String[]{String.valueOf(0)};
            InnerProvider.update(SocialCommentTable.CONTENT_URI, cv, notRead, selectionArgs);
        } else {
            RCSAppContext.getInstance().getAidlManager().readAllSCDAO();
        }
    }

    /**
     * Shared reader for the BaseComment queries. Each row goes through packageBaseComment, which
     * picks the subclass from comment_type. When local_query() is false it logs and returns an
     * empty list rather than null.
     */
    private static List<BaseComment> getBaseComments(ContentResolver resolver,
            String where, String[] selectionArgs, String orderby) {
        if (InnerProvider.local_query()) {
            List<BaseComment> list = new ArrayList<BaseComment>();

            Cursor cursor = InnerProvider.query(SocialCommentTable.CONTENT_URI, null, where, selectionArgs, orderby);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(packageBaseComment(cursor));
                }
                cursor.close();
            }
            return list;
        } else {
            Trace.T("error");
            return new ArrayList<BaseComment>();
        }
    }

    /**
     * packageEntity builds every row as a SocialComment and forces its type to 2, so the where
     * clause should restrict comment_type to 2, as getSocialComments does. On the remote path the
     * same where, arguments and order are forwarded unchanged.
     */
    public static List<SocialComment> getComments(ContentResolver resolver,
            String where, String[] selectionArgs, String orderby) {
        if (InnerProvider.local_query()) {
            List<SocialComment> list = new ArrayList<SocialComment>();

            Cursor cursor = InnerProvider.query(SocialCommentTable.CONTENT_URI, null, where, selectionArgs, orderby);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(packageEntity(cursor));
                }
                cursor.close();
            }
            return list;
        } else {
            return RCSAppContext.getInstance().getAidlManager().getComments(where, selectionArgs, orderby);
        }
    }

    /**
     * Each row becomes a SocialPraise through packagePraise, which forces type 3 whatever the row
     * holds.
     */
    private static List<SocialPraise> getPraises(ContentResolver resolver,
            String selection, String[] selectionArgs, String sort) {
        if (InnerProvider.local_query()) {
            List<SocialPraise> list = new ArrayList<SocialPraise>();
            Cursor cursor = InnerProvider.query(SocialCommentTable.CONTENT_URI, null, selection, selectionArgs, sort);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(packagePraise(cursor));
                }
                cursor.close();
            }
            return list;
        } else {
            Trace.T("error");
            return new ArrayList<SocialPraise>();
        }
    }

    /**
     * Writes the shared columns first and then the type-specific ones. from_id holds the author
     * for type 2 and the user id for praise and at rows. The casts require type 2 to be a
     * SocialComment, type 3 a SocialPraise, and any other type a SocialAt; otherwise a
     * ClassCastException is thrown.
     */
    private static ContentValues packageBaseCommentValues(BaseComment comment) {
        ContentValues values = new ContentValues();
        values.put("topic_id", comment.topicId);
        values.put("comment_id", comment.commentId);
        values.put("comment_time", comment.dateTime);
        values.put("comment_type", comment.type);
        values.put("is_read", comment.isRead ? 1 : 0);
        values.put("is_delete", comment.isDelete ? 1 : 0);
        values.put("is_from_server", comment.isFromServer ? 1 : 0);

        if (comment.type == 2) {
            SocialComment scomment = (SocialComment) comment;
            values.put("from_id", scomment.from);
            values.put("to_id", scomment.to);
            values.put("comment_content", scomment.content);
        } else if (comment.type == 3) {
            values.put("from_id", ((SocialPraise) comment).userId);
        } else {
            values.put("from_id", ((SocialAt) comment).userId);
        }
        return values;
    }

    /**
     * comment_type is fixed at 2. This is the row format written by insert, insertOrUpdateComment
     * and fastInsert.
     */
    private static ContentValues packageCommentValues(SocialComment comment) {
        ContentValues values = new ContentValues();
        values.put("topic_id",comment.topicId);
        values.put("comment_id", comment.commentId);
        values.put("from_id", comment.from);
        values.put("to_id", comment.to);
        values.put("comment_content", comment.content);
        values.put("comment_time", comment.dateTime);
        values.put("comment_type", 2);
        values.put("is_read", comment.isRead ? 1 : 0);
        values.put("is_delete", comment.isDelete ? 1 : 0);
        values.put("is_from_server", comment.isFromServer ? 1 : 0);
        return values;
    }

    /**
     * comment_id holds the praise id and from_id the user id. is_read and is_delete are both 0.
     * to_id, comment_content and is_from_server are not put, so those columns are not part of any
     * insert or update built from these values.
     */
    private static ContentValues packagePraiseValues(long praiseId, long topicId, long userId, long dateTime) {
        ContentValues values = new ContentValues();
        values.put("topic_id", topicId);
        values.put("comment_id", praiseId);
        values.put("from_id", userId);
        values.put("comment_time", dateTime);
        values.put("comment_type", 3);
        values.put("is_read", 0);
        values.put("is_delete", 0);
        return values;
    }

    /**
     * comment_type 2, 3 and 1 give a SocialComment, SocialPraise and SocialAt. is_from_server is
     * not read back, so objects built here leave that field unset.
     */
    private static BaseComment packageBaseComment(Cursor cursor) {
        BaseComment comment = null;
        // The type is read first because it decides both which object to create and which extra
        // columns are read below.
        int type = cursor.getInt(cursor.getColumnIndex("comment_type"));

        if (type == 2) {
            comment = new SocialComment();
        }else if (type == 3) {
            comment = new SocialPraise();
        } else if(type == 1){
            comment = new SocialAt();
        }
        comment.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        comment.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
        comment.dateTime = cursor.getLong(cursor.getColumnIndex("comment_time"));
        comment.isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) != 0;
        comment.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) != 0;
        comment.type = type;
        if (comment.type == 2) {
            SocialComment scomment = (SocialComment) comment;
            scomment.from = cursor.getLong(cursor.getColumnIndex("from_id"));
            scomment.to = cursor.getLong(cursor.getColumnIndex("to_id"));
            scomment.content = cursor.getString(cursor.getColumnIndex("comment_content"));
        } else if (type == 3) {
            SocialPraise praise = (SocialPraise) comment;
            praise.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        } else if(type == 1){
            SocialAt at = (SocialAt) comment;
            at.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        }
        return comment;
    }

    /**
     * Mirrors packageBaseComment, but keeps is_delete and is_read as integers and copies only the
     * columns that fit the type. Its output is the input of unpackageBaseComment.
     */
    private static ContentValues packageBaseCommentCV(Cursor cursor) {
        ContentValues cv = new ContentValues();
        int type = cursor.getInt(cursor.getColumnIndex("comment_type"));
        cv.put("topic_id", cursor.getLong(cursor.getColumnIndex("topic_id")));
        cv.put("comment_id", cursor.getLong(cursor.getColumnIndex("comment_id")));
        cv.put("comment_time", cursor.getLong(cursor.getColumnIndex("comment_time")));
        cv.put("is_delete", cursor.getInt(cursor.getColumnIndex("is_delete")));
        cv.put("is_read", cursor.getInt(cursor.getColumnIndex("is_read")));
        cv.put("comment_type", type);
        if (type == 2) {
            cv.put("from_id", cursor.getLong(cursor.getColumnIndex("from_id")));
            cv.put("to_id", cursor.getLong(cursor.getColumnIndex("to_id")));
            cv.put("comment_content", cursor.getString(cursor.getColumnIndex("comment_content")));
        } else if (type == 3) {
            cv.put("from_id", cursor.getLong(cursor.getColumnIndex("from_id")));
        } else if (type == 1) {
            cv.put("from_id", cursor.getLong(cursor.getColumnIndex("from_id")));
        }
        return cv;
    }

    /**
     * Turns values made by packageBaseCommentCV back into a model object, converting the integer
     * flags to booleans with != 0. Each key it reads must be present: ContentValues returns null
     * for a missing key, and unboxing that null into a primitive field throws.
     */
    private static BaseComment unpackageBaseComment(ContentValues cv) {
        BaseComment comment = null;
        int type = cv.getAsInteger("comment_type");
        if (type == 2) {
            comment = new SocialComment();
        } else if (type == 3) {
            comment = new SocialPraise();
        } else if (type == 1) {
            comment = new SocialAt();
        }
        comment.topicId = cv.getAsLong("topic_id");
        comment.commentId = cv.getAsLong("comment_id");
        comment.dateTime = cv.getAsLong("comment_time");
        comment.isDelete = cv.getAsInteger("is_delete") != 0;
        comment.isRead = cv.getAsInteger("is_read") != 0;
        comment.type = type;
        if (comment.type == 2) {
            SocialComment scomment = (SocialComment) comment;
            scomment.from = cv.getAsLong("from_id");
            scomment.to = cv.getAsLong("to_id");
            scomment.content = cv.getAsString("comment_content");
        } else if (type == 3) {
            SocialPraise praise = (SocialPraise) comment;
            praise.userId = cv.getAsLong("from_id");
        } else if (type == 1) {
            SocialAt at = (SocialAt) comment;
            at.userId = cv.getAsLong("from_id");
        }
        return comment;
    }

    /**
     * Reads the full comment columns and sets type to 2 without checking comment_type, so callers
     * must select only comment rows.
     */
    private static SocialComment packageEntity(Cursor cursor) {
        SocialComment comment = new SocialComment();
        comment.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        comment.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
        comment.from = cursor.getLong(cursor.getColumnIndex("from_id"));
        comment.to = cursor.getLong(cursor.getColumnIndex("to_id"));
        comment.dateTime = cursor.getLong(cursor.getColumnIndex("comment_time"));
        comment.content = cursor.getString(cursor.getColumnIndex("comment_content"));
        comment.isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) != 0;
        comment.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) != 0;
        comment.type = 2;
        return comment;
    }

    /**
     * from_id becomes userId and type is forced to 3. The row's comment_id is the praise id.
     */
    private static SocialPraise packagePraise(Cursor cursor) {
        SocialPraise praise = new SocialPraise();
        praise.topicId = cursor.getLong(cursor.getColumnIndex("topic_id"));
        praise.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
        praise.userId = cursor.getLong(cursor.getColumnIndex("from_id"));
        praise.dateTime = cursor.getLong(cursor.getColumnIndex("comment_time"));
        praise.isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) != 0;
        praise.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) != 0;
        praise.type = 3;
        return praise;
    }

    /**
     * Gives the same lookup as findBaseComment, but when local_query() is false it returns null
     * without logging.
     */
    public static BaseComment getCommentByTopicIdAndCommentId(ContentResolver resolver, long topicId,
            long commentId) {
        if (InnerProvider.local_query()) {
            BaseComment comment = null;
            Cursor cursor =
                    InnerProvider.query(SocialCommentTable.CONTENT_URI, null,
                            "topic_id=" + topicId + " AND "
                                    + "comment_id=" + commentId, null,
                            null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    comment = SocialCommentDAO.packageBaseComment(cursor);
                }
                cursor.close();
            }
            return comment;
        } else {
            return null;
        }

    }

    /**
     * Adds is_from_server=1 to the getUnreadComments filter, so only rows stored with that flag
     * set are listed. The praise insert paths never write that column.
     */
    public static List<BaseComment> getUnreadCommentsNotify(ContentResolver resolver, boolean unreadOnly) {
        if (InnerProvider.local_query()) {
            StringBuilder sb = new StringBuilder();
            sb.append("is_delete").append("=").append(0);
            sb.append(" AND ").append("is_from_server").append("=").append(1);
            if (unreadOnly) {
                sb.append(" AND ").append("is_read").append("=").append(0);
            }
            return getBaseComments(resolver, sb.toString(), null, "comment_time desc");
        } else {
            List<ContentValues> packedList =
                    RCSAppContext.getInstance().getAidlManager().getUnreadCommentsPackedNotify(unreadOnly);
            List<BaseComment> list = new ArrayList<>();
            for (ContentValues cv : packedList) {
                list.add(unpackageBaseComment(cv));
            }
            return list;
        }
    }

    /**
     * Uses the same filter as getUnreadCommentsNotify and the same packing and null return as
     * getUnreadCommentsPacked.
     */
    public static List<ContentValues> getUnreadCommentsPackedNotify(ContentResolver resolver, boolean unreadOnly) {
        if (InnerProvider.local_query()) {
            StringBuilder sb = new StringBuilder();
            sb.append("is_delete").append("=").append(0);
            sb.append(" AND ").append("is_from_server").append("=").append(1);
            if (unreadOnly) {
                sb.append(" AND ").append("is_read").append("=").append(0);
            }
            List<ContentValues> list = new ArrayList<>();
            Cursor cursor =
                    InnerProvider.query(SocialCommentTable.CONTENT_URI, null, sb.toString(), null, "comment_time"
                            + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(packageBaseCommentCV(cursor));
                }
                cursor.close();
            }
            Trace.F(list.size());
            return list;
        } else {
            Trace.F("error");
            return null;
        }
    }

    /**
     * Runs raw SQL against the social_comment table and loads only comment_id and is_read. The
     * other fields of each returned SocialComment stay unset, which is enough for diffRange
     * because it compares ids alone.
     */
    private static ArrayList<SocialComment> getTopicComments(long topic_id, int comment_type) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("comment_id");
        sql.append(",");
        sql.append("is_read");

        sql.append(" FROM ");
        sql.append("social_comment");
        sql.append(" WHERE ");
        sql.append("topic_id").append("=").append(topic_id);
        sql.append(" AND ").append("comment_type").append("=").append(comment_type);
        ArrayList<SocialComment> split_comments = new ArrayList<>();

        Cursor cursor = InnerProvider.rawQuery(SocialCommentTable.CONTENT_URI, sql.toString());
        while (cursor != null && cursor.moveToNext()) {
            SocialComment c = new SocialComment();
            c.commentId = cursor.getLong(0);
            // Only a stored 1 counts as read; any other value gives false.
            c.isRead = cursor.getInt(1) == 1 ? true : false;
            split_comments.add(c);
        }
        cursor.close();
        return split_comments;
    }

    /**
     * Returns, in their original order, the entries of all_comments whose commentId appears
     * nowhere in exclude_comments. It compares every pair, so the cost is the product of the two
     * sizes. Example: ids [1,2,3] against [2,4] give [1,3]. Repeated ids that are absent from the
     * exclude list are all kept.
     */
    private static ArrayList<SocialComment> diffRange(ArrayList<SocialComment> all_comments,
            ArrayList<SocialComment> exclude_comments) {
        ArrayList<SocialComment> diff_comments = new ArrayList<>();
        int size = all_comments.size();
        int ex_size = exclude_comments.size();
        for (int i = 0; i < size; i++) {
            SocialComment c = all_comments.get(i);
            int j;
            for (j = 0; j < ex_size; j++) {
                SocialComment ec = exclude_comments.get(j);
                if (ec.commentId == c.commentId) { // 已经存在
                    break;
                }
            }
            // The inner loop reaches ex_size only when it finished without a break, which means no
            // matching id was found.
            if (j == ex_size) {
                diff_comments.add(c);
            }
        }
        return diff_comments;
    }

    /**
     * Builds one DELETE with the topic id written into the text and the comment id left as the
     * only placeholder. InnerProvider.fastInsert passes the compiled statement to onBind, where it
     * runs once per entry. An empty list returns before any SQL is built.
     */
    private static void fastDelete(final ArrayList<SocialComment> delete, long topic_id) {
        if (delete.isEmpty()) {
            return;
        }
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ");
        sql.append("social_comment");
        sql.append(" WHERE ");
        sql.append("topic_id").append("=").append(topic_id);
        sql.append(" AND ").append("comment_id").append("=").append("?");
        InnerProvider.fastInsert(SocialCommentTable.CONTENT_URI, sql.toString(),
                new InnerProvider.IFastInsert() {

                    @Override
                    public void onBind(SQLiteStatement statement) {
                        int size = delete.size();
                        for (int i = 0; i < size; i++) {
                            // Parameter indexes start at 1. clearBindings after each execute
                            // clears the placeholder before the next id is bound.
                            statement.bindLong(1, delete.get(i).commentId);
                            statement.execute();
                            statement.clearBindings();
                        }
                    }
                });
    }

    /**
     * Each entry becomes a full comment row through packageCommentValues, and the whole list goes
     * to the provider in one bulkInsert. Each row's topic_id comes from the comment object, not
     * from the topic_id argument.
     */
    private static void fastInsert(final ArrayList<SocialComment> insert, long topic_id) {
        if (insert.isEmpty()) {
            return;
        }
        ArrayList<ContentValues> list = new ArrayList<>();
        int size = insert.size();
        for (int i = 0; i < size; i++) {
            ContentValues values = packageCommentValues(insert.get(i));
            list.add(values);
        }
        InnerProvider.bulkInsert(SocialCommentTable.CONTENT_URI, list);

    }

    /**
     * Produces a log string such as "5:hi   : 6:ok   : " for comments 5 and 6, with the content as
     * stored on each object.
     */
    private static String dumpComments(ArrayList<SocialComment> comments) {
        StringBuffer sb = new StringBuffer();
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            SocialComment sc = comments.get(i);
            sb.append(sc.commentId);
            sb.append(":");
            sb.append(sc.content);
            sb.append("   : ");
        }
        return sb.toString();
    }

    /**
     * Reconciles a topic's type 2 rows with the given list. Stored ids missing from the list are
     * deleted, and listed ids not yet stored are inserted. Ids present in both are left as they
     * are, so changed content or read state for an existing id is not written. Example: stored
     * [10,11,12] and incoming [11,12,13] delete 10 and insert 13. Praise and at rows of the topic
     * are never touched.
     */
    public static void fastSyncComments(long topic_id, ArrayList<SocialComment> comments) {
        Trace.T(comments.size());
        ArrayList<SocialComment> split_comments =
                SocialCommentDAO.getTopicComments(topic_id, 2); // comment
        // Stored rows are the base set here, so the result is what the incoming list no longer
        // contains.
        ArrayList<SocialComment> delete = SocialCommentDAO.diffRange(split_comments, comments);
        // The arguments are swapped, giving incoming entries that have no stored row yet.
        ArrayList<SocialComment> insert = SocialCommentDAO.diffRange(comments, split_comments);
        Trace.T("delete " + topic_id + " " + dumpComments(delete));
        Trace.T("insert " + topic_id + " " + dumpComments(insert));
        SocialCommentDAO.fastDelete(delete, topic_id);
        SocialCommentDAO.fastInsert(insert, topic_id);
    }

    /**
     * Works like getTopicComments, but loads only comment_id, into praiseId, because praise sync
     * compares ids alone.
     */
    private static ArrayList<SocialPraiseEntity> getTopicPraises(long topic_id, int comment_type) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("comment_id");
        sql.append(" FROM ");
        sql.append("social_comment");
        sql.append(" WHERE ");
        sql.append("topic_id").append("=").append(topic_id);
        sql.append(" AND ").append("comment_type").append("=").append(comment_type);
        ArrayList<SocialPraiseEntity> split_comments = new ArrayList<>();

        Cursor cursor = InnerProvider.rawQuery(SocialCommentTable.CONTENT_URI, sql.toString());
        while (cursor != null && cursor.moveToNext()) {
            SocialPraiseEntity c = new SocialPraiseEntity();
            c.praiseId = cursor.getLong(0);
            split_comments.add(c);
        }
        cursor.close();
        return split_comments;
    }

    /**
     * This is the diffRange algorithm keyed on praiseId. Example: [7,8,9] against [8] gives [7,9].
     */
    private static ArrayList<SocialPraiseEntity> diffPraise(ArrayList<SocialPraiseEntity> all_comments,
            ArrayList<SocialPraiseEntity> exclude_comments) {
        ArrayList<SocialPraiseEntity> diff_comments = new ArrayList<>();
        int size = all_comments.size();
        int ex_size = exclude_comments.size();
        for (int i = 0; i < size; i++) {
            SocialPraiseEntity c = all_comments.get(i);
            int j;
            for (j = 0; j < ex_size; j++) {
                SocialPraiseEntity ec = exclude_comments.get(j);
                if (ec.praiseId == c.praiseId) { // 已经存在
                    break;
                }
            }
            if (j == ex_size) {
                diff_comments.add(c);
            }
        }
        return diff_comments;
    }

    /**
     * Produces a log string such as "7:8:" for praise ids 7 and 8.
     */
    private static String dumpPraises(ArrayList<SocialPraiseEntity> comments) {
        StringBuffer sb = new StringBuffer();
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            sb.append(comments.get(i).praiseId);
            sb.append(":");
        }
        return sb.toString();
    }

    /**
     * Follows the same pattern as fastDelete, binding each praise id to the comment_id
     * placeholder. The statement matches only on topic and comment_id and does not test
     * comment_type.
     */
    private static void fastDeletePraise(final ArrayList<SocialPraiseEntity> delete, long topic_id) {
        if (delete.isEmpty()) {
            return;
        }
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ");
        sql.append("social_comment");
        sql.append(" WHERE ");
        sql.append("topic_id").append("=").append(topic_id);
        sql.append(" AND ").append("comment_id").append("=").append("?");
        InnerProvider.fastInsert(SocialCommentTable.CONTENT_URI, sql.toString(),
                new InnerProvider.IFastInsert() {

                    @Override
                    public void onBind(SQLiteStatement statement) {
                        int size = delete.size();
                        for (int i = 0; i < size; i++) {
                            statement.bindLong(1, delete.get(i).praiseId);
                            statement.execute();
                            statement.clearBindings();
                        }
                    }
                });
    }

    /**
     * Unlike fastInsert, the topic comes from the topic_id argument, because SocialPraiseEntity
     * supplies only praise id, user id and time. packagePraiseValues stores each row as unread and
     * not deleted.
     */
    private static void fastInsertPraise(final ArrayList<SocialPraiseEntity> insert, long topic_id) {
        if (insert.isEmpty()) {
            return;
        }
        ArrayList<ContentValues> list = new ArrayList<>();
        int size = insert.size();
        for (int i = 0; i < size; i++) {
            SocialPraiseEntity praiseEntity = insert.get(i);
            ContentValues values =
                    packagePraiseValues(praiseEntity.praiseId, topic_id, praiseEntity
                            .userId, praiseEntity.dateTime);
            list.add(values);
        }
        InnerProvider.bulkInsert(SocialCommentTable.CONTENT_URI, list);

    }

    /**
     * Reconciles a topic's type 3 rows with the given praises in the same way as fastSyncComments.
     * Deletion runs before insertion, and praises already stored keep their current columns.
     */
    public static void fastSyncPraises(long topic_id, ArrayList<SocialPraiseEntity> praises) {
        Trace.T(praises.size());
        ArrayList<SocialPraiseEntity> split_praises =
                SocialCommentDAO.getTopicPraises(topic_id, 3);
        ArrayList<SocialPraiseEntity> delete = SocialCommentDAO.diffPraise(split_praises, praises);
        ArrayList<SocialPraiseEntity> insert = SocialCommentDAO.diffPraise(praises, split_praises);
        Trace.T("delete " + topic_id + " " + dumpPraises(delete));
        Trace.T("insert " + topic_id + " " + dumpPraises(insert));
        SocialCommentDAO.fastDeletePraise(delete, topic_id);
        SocialCommentDAO.fastInsertPraise(insert, topic_id);
    }

    /**
     * Compiles one DELETE with topic_id as the only placeholder and runs it once per topic. Every
     * row of each listed topic is removed, whatever its type. Each topic id is logged before it is
     * bound. An empty list returns before any SQL is built.
     */
    public static void fastDeleteTopics(final ArrayList<SocialTopic> toDelete) {
        if (toDelete.isEmpty()) {
            return;
        }
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ");
        sql.append("social_comment");
        sql.append(" WHERE ");
        sql.append("topic_id").append("=").append("?");
        InnerProvider.fastInsert(SocialCommentTable.CONTENT_URI, sql.toString(),
                new InnerProvider.IFastInsert() {

                    @Override
                    public void onBind(SQLiteStatement statement) {
                        int size = toDelete.size();
                        for (int i = 0; i < size; i++) {
                            Trace.T(toDelete.get(i).topicId);
                            statement.bindLong(1, toDelete.get(i).topicId);
                            statement.execute();
                            statement.clearBindings();
                        }
                    }
                });
    }
}
