/*
 * Reads and writes chat messages kept in one SQLite table per session, named "message" plus the
 * session id and reached through the content URI that getTableUri builds. Most public methods
 * first test InnerProvider.local_query(). When it is true they query or update the provider
 * directly; otherwise they forward the call to the AIDL manager from RCSAppContext, or return
 * null, zero or an empty result. Local paths call tableIsExist before touching a table, and
 * usually checkListenColum to add the newer listen, at, at-user-ids and robot-flag columns to
 * older tables. Rows move between Cursor, ContentValues and MessageBase through three private
 * converters, which must all agree on the same column list.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.MessageBase;
import com.android.api.utils.Base64;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 消息数据表
 * </p>
 */
public class MessageDAO
{
    private static final String TAG = MessageDAO.class.getSimpleName();

    /**
     * When true, createContentValues stores msg_content Base64-encoded and both cursor readers
     * decode it again. createMessageBase(ContentValues) copies msg_content as it arrives and does
     * no decoding, so anything stored while this switch is on must be read through the cursor
     * readers.
     */
    private static boolean isOpenBase64 = false;

    /**
     * 表查询地址
     * 
     * @param tableName 表名
     * @return
     */
    public static Uri getTableUri(String tableName)
    {
        // The table name becomes the last path segment and is not escaped, so sessionId must not
        // contain URI separators. The notify=true query parameter goes to the provider with every
        // call made through this URI. tableIsExist also uses this method, with "Sqlite_master", to
        // reach the schema table.
        return Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/" + tableName + "?notify=true");
    }

    /**
     * 获取消息列表
     * 
     * @param sessionId
     * @return
     */
    public static List<MessageBase> getSessionMessage(ContentResolver resolver, String sessionId)
    {
        // Queries through the resolver argument rather than InnerProvider and has no remote
        // branch, so it reads the local table whatever local_query() returns, and resolver must be
        // non-null.
        Trace.T();
        List<MessageBase> messages = new ArrayList<MessageBase>();
        String tableName = "message" + sessionId;
        // A missing table gives an empty list rather than null, so callers can iterate over the
        // result without a check.
        if (!tableIsExist(resolver, tableName))
        {
            Trace.T();
            return messages;
        }

        // Runs before the query so that createMessageBase finds message_listen, message_at,
        // message_atuserids and message_ROBOT_FLAG even on a table created before those columns
        // existed.
        checkListenColum(resolver, sessionId, false);

        // Leaves out status 4, the status that getDraftMessage and deleteDraft treat as a draft.
        // Rows flagged msg_delete=1 are still returned by this query.
        String selection = "msg_status!=?";
        String CONDITION_ORDER_BY = "msg_datatime DESC";
        String[] argument = new String[]
                {
                    String.valueOf(4)
                };

        Cursor cursor = null;
        try
        {
            // Rows arrive ordered by msg_datatime descending and are appended in that order, so
            // index 0 of the result is the newest message.
            cursor = resolver.query(getTableUri(tableName), null, selection, argument, CONDITION_ORDER_BY);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    messages.add(createMessageBase(cursor));
                }
            }
        }
        catch (Exception ex)
        {
            // A failure while querying or converting a row is logged and swallowed, and the list
            // keeps the rows read before it, so a partial result is possible.
            FinLog.e(TAG, "getSessionMessage->");
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                // Closing in finally releases the cursor even when a row conversion throws partway
                // through the loop.
                cursor.close();
            }
        }
        Trace.T(messages.size());
        return messages;
    }

    /**
     * Follows the same flow as getSessionMessage but keeps only unread, undeleted, non-draft rows.
     * It also uses the resolver directly, with no local_query() check and no remote branch.
     */
    public static List<MessageBase> getSessionUnreadMessage(ContentResolver resolver, String sessionId)
    {
        Trace.T();
        List<MessageBase> messages = new ArrayList<MessageBase>();
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            Trace.T();
            return messages;
        }

        checkListenColum(resolver, sessionId, false);

        // msg_read and msg_delete are written into the clause as literals, and only the status is
        // bound through the ? placeholder.
        String where = "msg_status!=? AND msg_read=0 AND msg_delete=0 ";
        String CONDITION_ORDER_BY = "msg_datatime DESC";

        String[] argument = new String[]
        {String.valueOf(4)};

        Cursor cursor = null;
        try
        {
            // Newest first again, so the most recent unread message is at index 0.
            cursor = resolver.query(getTableUri(tableName), null, where, argument, CONDITION_ORDER_BY);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    messages.add(createMessageBase(cursor));
                }
            }
        }
        catch (Exception ex)
        {
            FinLog.e(TAG, "getSessionMessage->");
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        Trace.T(messages.size());
        return messages;
    }
    
    /**
     * Defaults to ascending msg_datatime, so the oldest image message comes first.
     */
    public static List<MessageBase> getSessionImageMessage(ContentResolver resolver, String sessionId)
    {
        return getSessionImageMessage(resolver, sessionId, "ASC");
    }

    /**
     * The local branch reads image-type rows from the provider. The remote branch asks the AIDL
     * manager for the same rows as ContentValues and converts each one with
     * createMessageBase(ContentValues).
     */
    public static List<MessageBase> getSessionImageMessage(ContentResolver resolver, String sessionId, String order)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<MessageBase> messages = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return messages;
            }

            checkListenColum(resolver, sessionId, false);

            // Keeps non-draft rows whose msg_type is 2 or 10. Rows flagged as deleted are not
            // filtered out here.
            String selection = "msg_status!=? and (msg_type=? or msg_type=?)";
            // The order argument is appended as raw SQL after the column name, so it must be a
            // valid direction such as "ASC" or "DESC".
            String CONDITION_ORDER_BY = "msg_datatime " + order;
            String[] selectionArgs = new String[]
            {
                    String.valueOf(4),
                    String.valueOf(2),
                    String.valueOf(10),
            };

            Cursor cursor = null;
            try
            {
                // Queries through InnerProvider. The resolver argument only reaches tableIsExist
                // and checkListenColum.
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, selectionArgs, CONDITION_ORDER_BY);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        messages.add(createMessageBase(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionImageMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return messages;
        }
        else
        {
            // A null reply from the service gives an empty list. A null element would add a null
            // entry, because createMessageBase(ContentValues) returns null for null input.
            List<ContentValues> contents = RCSAppContext.getInstance().getAidlManager().getSessionImageMessageContents(sessionId, order);
            List<MessageBase> messages = new ArrayList<MessageBase>();
            if (contents == null)
            {
                return messages;
            }
            for (int i = 0; i < contents.size(); i++)
            {
                messages.add(createMessageBase(contents.get(i)));
            }
            return messages;
        }
    }

    /**
     * Local-only twin of the image query that keeps rows as ContentValues through
     * createMessageContent. When local_query() is false it returns null instead of an empty list,
     * so callers must check for null.
     */
    public static List<ContentValues> getSessionImageMessageContents(ContentResolver resolver, String sessionId, String order)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<ContentValues> messages = new ArrayList<ContentValues>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return messages;
            }
            checkListenColum(resolver, sessionId, false);

            String selection = "msg_status!=? and (msg_type=? or msg_type=?)";
            String CONDITION_ORDER_BY = "msg_datatime " + order;
            String[] selectionArgs = new String[]
            {
                    String.valueOf(4),
                    String.valueOf(2),
                    String.valueOf(10) };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, selectionArgs, CONDITION_ORDER_BY);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        messages.add(createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionImageMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    /**
     * Pages backwards from a message. It first collects rows that share local_sequence with
     * messageId and sort after it, then fills the rest of count with rows of lower local_sequence.
     * The returned list runs oldest first and ends just before messageId. In remote mode it
     * returns null.
     */
    public static List<ContentValues> getSessionMessageContents(String sessionId, String messageId, int count, long local_sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + " " + messageId + " " + count + " < " + local_sequence + ">");
            List<ContentValues> messages = new ArrayList<ContentValues>();
            String tableName = "message" + sessionId;
            // Passes a null resolver to both tableIsExist and checkListenColum, since this
            // overload receives none.
            if (!tableIsExist(null, tableName))
            {
                Trace.T();
                return messages;
            }
            checkListenColum(null, sessionId, false);

            // With a messageId, rows at the same local_sequence are handled first.
            // getSessionMessageRepeated puts them straight into messages and returns how many it
            // added, and count shrinks by that number.
            if (messageId != null)
            {
                count -= getSessionMessageRepeated(sessionId, messageId, count, local_sequence, messages);
                // Those same-sequence rows are already in the list, so the main query starts one
                // sequence lower, and its <= bound cannot return them a second time.
                local_sequence -= 1;
            }
            // A count of zero or less on entry also ends here, returning only what the
            // same-sequence step found, which may be nothing.
            if (count <= 0)
            {// 所需条数已由同序号的消息取满
                return messages;
            }
            // Built as raw SQL text and run through rawQuery. Only numbers and the table name are
            // concatenated into it, and the table name carries sessionId unescaped.
            StringBuffer cmndStr = new StringBuffer();
            cmndStr.append("SELECT * FROM ").append(tableName).append(" WHERE ");

            // Same filters as the other readers: no drafts (status 4), no rows flagged deleted,
            // and only rows at or below the starting local sequence.
            cmndStr.append("msg_status").append("!=").append(4).append(" AND ")
                    .append("msg_local_sequence").append(" <= ").append(local_sequence);
            cmndStr.append(" AND ").append("msg_delete").append(" !=1 ");
            // Sorting by local sequence and then msg_id, both descending, with LIMIT count picks
            // the count rows closest below the start. Ties inside one sequence break by msg_id,
            // the same order that getSessionMessageRepeated walks.
            cmndStr.append(" ORDER BY ").append("msg_local_sequence").append(" DESC ")
                    .append(", ").append("msg_id").append(" DESC ");

            cmndStr.append(" LIMIT ").append(count);
            Trace.T(cmndStr.toString());
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.rawQuery(getTableUri(tableName), cmndStr.toString());
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // Inserting each row at index 0 turns the descending cursor into ascending
                        // order and places these older rows ahead of the same-sequence rows
                        // already in the list. Example: local_sequence 7, messageId "c", sequence
                        // 7 holds a, b, c, d, and count is 5. The repeat step yields [a, b] and
                        // returns 2. The query then asks for 3 rows at sequence 6 or below, say
                        // (6,z), (6,y), (5,x), giving [(5,x), (6,y), (6,z), a, b].
                        messages.add(0, createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    /**
     * Forward counterpart that takes rows at or above a local sequence in ascending order. It
     * reuses getSessionMessageRepeated for the starting sequence, so the same-sequence rows it
     * picks are those that come after messageId when msg_id is sorted descending.
     */
    public static List<ContentValues> getSessionLateMessageContents(String sessionId, String messageId, int count, long local_sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + " " + messageId + " " + count + " < " + local_sequence + ">");
            List<ContentValues> messages = new ArrayList<ContentValues>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(null, tableName))
            {
                Trace.T();
                return messages;
            }
            checkListenColum(null, sessionId, false);

            if (messageId != null)
            {
                count -= getSessionMessageRepeated(sessionId, messageId, count, local_sequence, messages);
                // That sequence value has already been consumed, so the main query continues from
                // the one above it, and ">=" cannot return those rows again.
                local_sequence += 1;
            }
            if (count <= 0)
            {// 所需条数已由同序号的消息取满
                return messages;
            }
            StringBuffer cmndStr = new StringBuffer();
            cmndStr.append("SELECT * FROM ").append(tableName).append(" WHERE ");

            // The >= bound, applied to the already-advanced sequence, keeps only rows from later
            // sequences when a messageId was given.
            cmndStr.append("msg_status").append("!=").append(4).append(" AND ")
                    .append("msg_local_sequence").append(" >= ").append(local_sequence);
            cmndStr.append(" AND ").append("msg_delete").append(" !=1 ");
            // An ascending sort with LIMIT count picks the count rows nearest after the starting
            // point.
            cmndStr.append(" ORDER BY ").append("msg_local_sequence").append(" ASC ")
                    .append(", ").append("msg_id").append(" ASC ");

            cmndStr.append(" LIMIT ").append(count);
            Trace.T(cmndStr.toString());
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.rawQuery(getTableUri(tableName), cmndStr.toString());
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // Adding at index 0 reverses the ascending cursor, so these rows end up
                        // newest first and in front of the same-sequence rows. This is the
                        // opposite orientation to getSessionMessageContents. Example: start 7 with
                        // no messageId and count 3; rows (7,a), (8,b), (9,c) come back as [(9,c),
                        // (8,b), (7,a)].
                        messages.add(0, createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    /**
     * Adds to the front of messages up to count non-draft, undeleted rows that share
     * local_sequence with messageId and follow it when msg_id is sorted descending, and returns
     * how many it added. If messageId is not among those rows, nothing is added and 0 is returned.
     */
    private static int getSessionMessageRepeated(String sessionId, String messageId, int count, long local_sequence, List<ContentValues> messages)
    {
        String tableName = "message" + sessionId;
        int ret = 0;
        StringBuffer cmndStr = new StringBuffer();
        // Selects every non-draft, undeleted row at exactly local_sequence. The scan below skips
        // past messageId, so the ORDER BY msg_id DESC decides which rows count as after it.
        cmndStr.append("SELECT * FROM ").append(tableName).append(" WHERE ").append("msg_status").append("!=")
                .append(4).append(" AND ").append("msg_local_sequence").append(" = ")
                .append(local_sequence).append(" AND ").append("msg_delete").append(" !=1 ");
        cmndStr.append(" ORDER BY ").append("msg_id").append(" DESC ");
        Cursor cursor = null;
        try
        {
            cursor = InnerProvider.rawQuery(getTableUri(tableName), cmndStr.toString());
            // A null cursor returns 0 at once; the finally block then has nothing to close.
            if (cursor == null)
            {
                return ret;
            }

            // found flips on the row whose msg_id matches messageId. That row itself is never
            // added, only the rows after it.
            boolean found = false;

            // 只取排在指定消息之后、序号相同的消息
            while (cursor.moveToNext() && ret < count)
            {
                if (found)
                {
                    // Each added row goes to index 0, so these rows end up in ascending msg_id
                    // order. Callers then insert their older rows ahead of them.
                    messages.add(0, createMessageContent(cursor));
                    ret++;
                    continue;
                }
                // A row with a null msg_id makes tmp null, and the equals call then throws. The
                // catch below logs the exception, and ret keeps the rows already added.
                String tmp = cursor.getString(cursor.getColumnIndex("msg_id"));
                if (tmp.equals(messageId))
                {
                    found = true;
                }
            }
        }
        catch (Exception ex)
        {
            FinLog.e(TAG, "getSessionMessage->");
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        Trace.T(ret);
        return ret;
    }

    /**
     * 获取某条消息之前的几条数据，取前面10条例：只能获取0->10条数据（只比此条数据前10条），如果本来就不到10条，那么只取得
     * 
     * @param sessionId
     * @param messageId
     * @return
     */
    public static List<MessageBase> getSessionMessage(ContentResolver resolver, String sessionId, String messageId, int count, long local_sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T("error " + sessionId + " " + messageId + " " + count + " <" + local_sequence + ">");
            List<MessageBase> messages2 = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T();
                return messages2;
            }
            checkListenColum(resolver, sessionId, false);

            StringBuffer cmndStr = new StringBuffer();
            // With a messageId, the bound drops to local_sequence - 1, so every row sharing the
            // starting sequence is skipped. No same-sequence rows after messageId are collected
            // here. Without a messageId, the starting sequence itself is included.
            cmndStr.append("SELECT * FROM ").append(tableName).append(" WHERE ").append("msg_status").append("!=")
                    .append(4).append(" AND ").append("msg_local_sequence")
                    .append(" <= ").append(messageId != null ? local_sequence - 1 : local_sequence);
            cmndStr.append(" AND ").append("msg_delete").append(" !=1 ");
            cmndStr.append(" ORDER BY ").append("msg_local_sequence").append(" DESC ")
                    .append(", ").append("msg_id").append(" DESC ");

            // LIMIT caps the row count, and the ret counter in the loop enforces the same cap
            // again. When count is zero or less, the loop condition fails on the first row and
            // nothing is added.
            cmndStr.append(" LIMIT ").append(count);
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.rawQuery(getTableUri(tableName), cmndStr.toString());
                if (cursor != null)
                {
                    int ret = 0;
                    while (cursor.moveToNext() && ret < count)
                    {
                        // Index-0 insertion turns the descending rows into an oldest-first list.
                        messages2.add(0, createMessageBase(cursor));
                        ret++;
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages2.size());
            return messages2;
        }
        else
        {
        	// The remote reply is converted element by element. A null array gives an empty list.
        	ContentValues[] beans = RCSAppContext.getInstance().getAidlManager().getSessionMessage(sessionId, messageId, count, local_sequence);
            List<MessageBase> messages = new ArrayList<MessageBase>();
            if (beans == null)
            {
                return messages;
            }
            for (int i = 0; i < beans.length; i++)
            {
                messages.add(createMessageBase(beans[i]));
            }
            return messages;
        }
    }

    /**
     * 获取某条消息之后的几条数据，取后面10条例：只能获取0->10条数据（只比此条数据后10条），如果本来就不到10条，那么只取得
     * 
     * @param sessionId
     * @param messageId
     * @return
     */
    public static List<MessageBase> getSessionLateMessage(ContentResolver resolver, String sessionId, String messageId, int count, long local_sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T("error " + sessionId + " " + messageId + " " + count + " <" + local_sequence + ">");
            List<MessageBase> messages2 = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T();
                return messages2;
            }
            checkListenColum(resolver, sessionId, false);

            StringBuffer cmndStr = new StringBuffer();
            // The >= bound keeps the starting sequence itself, including messageId's own row,
            // because the local branch does not use messageId in its filter.
            cmndStr.append("SELECT * FROM ").append(tableName).append(" WHERE ").append("msg_status").append("!=")
                    .append(4).append(" AND ").append("msg_local_sequence")
                    .append(" >= ").append(local_sequence);
            cmndStr.append(" AND ").append("msg_delete").append(" !=1 ");
            cmndStr.append(" ORDER BY ").append("msg_local_sequence").append(" ASC ")
                    .append(", ").append("msg_id").append(" ASC ");

            cmndStr.append(" LIMIT ").append(count);
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.rawQuery(getTableUri(tableName), cmndStr.toString());
                if (cursor != null)
                {
                    int ret = 0;
                    while (cursor.moveToNext() && ret < count)
                    {
                        // Index-0 insertion of ascending rows leaves the newest of the fetched
                        // later rows at the front.
                        messages2.add(0, createMessageBase(cursor));
                        ret++;
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages2.size());
            return messages2;
        }
        else
        {
        	ContentValues[] beans = RCSAppContext.getInstance().getAidlManager().getSessionLateMessage(sessionId, messageId, count, local_sequence);
            List<MessageBase> messages = new ArrayList<MessageBase>();
            if (beans == null)
            {
                return messages;
            }
            for (int i = 0; i < beans.length; i++)
            {
                messages.add(createMessageBase(beans[i]));
            }
            return messages;
        }
    }

    /**
     * 获取多人消息列表，每次最多20条
     * 
     * @param resolver
     * @param sequence 插入最大的一条消息sequence
     * @return
     */
    public static List<MessageBase> getMultipleMessage(ContentResolver resolver, long sequence)
    {
        // beans comes either from the local content query or from the AIDL manager. Both give
        // ContentValues, so one conversion loop serves both paths.
        List<ContentValues> beans;
        if (InnerProvider.local_query())
        {
            beans = getMultipleMessageContent(resolver, sequence);
        }
        else
        {
            beans = RCSAppContext.getInstance().getAidlManager().getMultipleMessage(sequence);
        }

        List<MessageBase> messages = new ArrayList<MessageBase>();
        if (beans == null)
        {
            return messages;
        }
        for (int i = 0; i < beans.size(); i++)
        {
            messages.add(createMessageBase(beans.get(i)));
        }
        return messages;
    }

    /**
     * Reads the fixed table message_multiple rather than a per-session table. In remote mode it
     * returns null.
     */
    public static List<ContentValues> getMultipleMessageContent(ContentResolver resolver, long sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<ContentValues> messages2 = new ArrayList<ContentValues>();
            String tableName = "message_multiple";

            if (!tableIsExist(resolver, tableName))
            {
                return messages2;
            }
            // Passing "_multiple" as the session id makes checkListenColum build the same table
            // name, "message_multiple".
            checkListenColum(resolver, "_multiple", false);

            // 借助选择条件中的括号拼入排序和条数限制
            String onBlockString = "msg_status<? and msg_local_sequence<=? and msg_delete !=1 ) order by msg_datatime DESC";

            // This selection only forms valid SQL if the provider wraps it in parentheses. The ")"
            // closes that wrapper early, and the "limit (20" opened here is closed by the
            // provider's own ")". The result keeps rows with status below 3, local sequence at
            // most the given value, and no delete flag, taking at most 20 of them, newest
            // msg_datatime first.
            onBlockString += " limit (" + String.valueOf(20);
            // Binds 3 and sequence to the two ? placeholders, in that order.
            String[] args = new String[]
            {
                    String.valueOf(3),
                    String.valueOf(sequence)
            };
            Cursor cursor = null;
            try
            {
                // The sort order argument is null because ordering and the limit are already
                // inside the selection string.
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, args, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // Index-0 insertion reverses the newest-first rows, so the 20 newest
                        // eligible rows come back in chronological order.
                        messages2.add(0, createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getMultipleMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return messages2;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    /**
     * 获取消息状态值
     * 
     * @param sessionId 会话id，即接收方号码
     * @param messageId 消息id
     * @return 返回消息状态值
     */
    public static int findMessageStatus(ContentResolver resolver, String sessionId, String messageId)
    {
        // Returns 0 in remote mode, when the table is missing, when no row has messageId, or on an
        // error, so 0 is also the result whenever nothing was found.
        if (InnerProvider.local_query())
        {
            Trace.T();
            int status = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return status;
            }

            checkListenColum(resolver, sessionId, false);

            String onBlockString = "msg_id=?";
            String[] args = new String[]
            {
                messageId
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, args, null);
                if (cursor != null)
                {
                    // Only the first row matching msg_id is read.
                    if (cursor.moveToNext())
                    {
                        status = cursor.getInt(cursor.getColumnIndex("msg_status"));
                    }
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "findMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return status;
        }
        else
        {
            Trace.T("error");
            return 0;
        }
    }

    /**
     * 查找一条消息
     * 
     * @param sessionId 会话id，即接收方号码
     * @param messageId 消息id
     * @return
     */
    public static ContentValues findMessageContent(ContentResolver resolver, String sessionId, String messageId)
    {
        // In remote mode this returns null without asking the service.
        if (InnerProvider.local_query())
        {
            Trace.T();
            ContentValues message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return message;
            }

            checkListenColum(resolver, sessionId, false);

            String onBlockString = "msg_id=?";
            String[] args = new String[]
            {
                messageId
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, args, null);
                if (cursor != null)
                {
                    // If several rows share the msg_id, the loop keeps the last one the cursor
                    // yields.
                    while (cursor.moveToNext())
                    {
                        message = createMessageContent(cursor);
                    }
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "findMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    public static MessageBase findMessage(ContentResolver resolver, String sessionId, String messageId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            MessageBase message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return message;
            }

            checkListenColum(resolver, sessionId, false);

            String onBlockString = "msg_id=?";
            String[] args = new String[]
            {
                messageId
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, args, null);
                if (cursor != null)
                {
                    // As in findMessageContent, the last matching row wins when msg_id repeats.
                    while (cursor.moveToNext())
                    {
                        message = createMessageBase(cursor);
                    }
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "findMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            // createMessageBase(ContentValues) turns a null reply into null, so callers get null
            // when the service finds nothing.
            return createMessageBase(RCSAppContext.getInstance().getAidlManager().findMessageMessageDAO(sessionId, messageId));
        }
    }

    /**
     * Returns msg_sequence, the column that updateStatusByServerSequence and
     * messageIDFromServerSequence match against, not msg_local_sequence. A result of -1 means
     * there is no table or no matching row.
     */
    public static long getMessageSequence(ContentResolver resolver, String sessionId, String messageId)
    {
        if (InnerProvider.local_query())
        {
            long sequence = -1;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T(messageId + " : " + sequence);
                return sequence;
            }
            // No checkListenColum call is needed here, because only msg_sequence is read from the
            // cursor.
            String onBlockString = "msg_id=?";
            String[] args = new String[]
            {
                messageId
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, args, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // With duplicate msg_id rows, the sequence of the last row is returned.
                        sequence = cursor.getLong(cursor.getColumnIndex("msg_sequence"));
                    }
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "findMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messageId + " : " + sequence);
            return sequence;
        }
        else
        {
            Trace.T("error");
            return RCSAppContext.getInstance().getAidlManager().getMessageSequence(sessionId, messageId);
        }
    }

    /**
     * 获取最新消息
     * 
     * @return 返回最新消息内容
     */
    public static ContentValues getLastMessage(String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            ContentValues message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(null, tableName))
            {
                return message;
            }
            checkListenColum(null, sessionId, false);

            String onBlockString = "msg_status!=? ";

            // Uses the same parenthesis splice as getMultipleMessageContent. Ordering by
            // msg_delete ascending puts undeleted rows before deleted ones, then newest
            // msg_datatime first, and "limit (1" keeps one row. A deleted message is therefore
            // returned only when no undeleted non-draft message exists.
            onBlockString += ") order by " + "msg_delete asc, msg_datatime desc ";

            onBlockString += " limit (" + "1";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, argument, null);
                // An empty result leaves message null, and that null is returned.
                if (cursor != null && cursor.moveToNext())
                {
                    message = createMessageContent(cursor);
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getLastMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same query as getLastMessage(String) but returns a MessageBase. In remote mode it asks the
     * AIDL manager instead of returning null.
     */
    public static MessageBase getLastMessage(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            MessageBase message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return message;
            }
            checkListenColum(resolver, sessionId, false);

            String onBlockString = "msg_status!=? ";

            onBlockString += ") order by " + "msg_delete asc, msg_datatime desc ";

            onBlockString += " limit (" + "1";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, argument, null);
                if (cursor != null && cursor.moveToNext())
                {
                    message = createMessageBase(cursor);
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getLastMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            return createMessageBase(RCSAppContext.getInstance().getAidlManager().getLastMessage(sessionId));
        }
    }

    /**
     * The draft is the newest row with status 4. The delete flag is not checked, and no
     * checkListenColum call precedes the query, unlike most readers.
     */
    public static ContentValues getDraftMessageContent(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            ContentValues message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return message;
            }

            String onBlockString = "msg_status=?";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, argument,
                        "msg_datatime desc");
                // Only the first row, the newest draft, is converted.
                if (cursor != null && cursor.moveToNext())
                {
                    message = createMessageContent(cursor);
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getDraftMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    /**
     * 获取草稿信息
     * 
     * @param sessionId 会话id
     * @return 返回草稿信息
     */
    public static MessageBase getDraftMessage(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            MessageBase message = null;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return message;
            }

            String onBlockString = "msg_status=?";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, onBlockString, argument,
                        "msg_datatime desc");
                if (cursor != null && cursor.moveToNext())
                {
                    message = createMessageBase(cursor);
                }

            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getDraftMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return message;
        }
        else
        {
            // A null reply from the service becomes a null draft through
            // createMessageBase(ContentValues).
            return createMessageBase(RCSAppContext.getInstance().getAidlManager().getDraftMessage(sessionId));
        }
    }

    /**
     * Local only, returning silently in remote mode. Sets msg_status on every row whose
     * msg_sequence equals server_sequence, then traces how many rows changed.
     */
    public static void updateStatusByServerSequence(ContentResolver resolver, int status, String sessionId, long server_sequence)
    {
        if (!InnerProvider.local_query())
        {
            Trace.T("error");
            return;
        }
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            return;
        }

        ContentValues values = new ContentValues();
        // 消息状态
        values.put("msg_status", status);

        String onBlockString = "msg_sequence=?";
        String[] argument = new String[]
        {
            Long.toString(server_sequence),
        };

        // ret is the provider's count of updated rows and is used only in the trace.
        int ret = InnerProvider.update(getTableUri(tableName), values, onBlockString, argument);
        Trace.T(sessionId + " : " + server_sequence + " : " + status + " ret:" + ret);
    }

    /**
     * Returns an empty string, never null, for remote mode, a missing table, or no match. With
     * several matches, the msg_id of the last row wins.
     */
    public static String messageIDFromServerSequence(ContentResolver resolver, String sessionId, long server_sequence)
    {
        String msg_id = "";
        if (InnerProvider.local_query())
        {
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T(server_sequence + " not exist ");
                return msg_id;
            }
            String where = "msg_sequence=?";
            String[] arg = new String[]
            {
                Long.toString(server_sequence),
            };
            // Projecting only msg_id is why the loop can read it with getString(0).
            String[] columns = new String[]
            {
                "msg_id"
            };
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, where, arg, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        msg_id = cursor.getString(0);
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "findMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(server_sequence + " : " + msg_id);
            return msg_id;
        }
        else
        {
            Trace.T("error");
        }
        return msg_id;
    }

    /**
     * Matches the row whose msg_id equals PicTime. Each field is written only when its input is
     * meaningful: the status under the guard below, and the times and sequences only when
     * positive.
     */
    public static void updateStatus(ContentResolver resolver, int status, String sessionId, String PicTime, long sequence,
            long localSequence, long nTime)
    {
        if (!InnerProvider.local_query())
        {
            Trace.T("error");
            return;
        }
        Trace.T(sessionId + " : " + PicTime + " : " + sequence + " : " + localSequence);
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            return;
        }

        String messageTableName = "message" + sessionId;

        ContentValues values = new ContentValues();

        // 避免已送达的状态被改回
        if (findMessageStatus(resolver, sessionId, PicTime) != 2 || status != 1)
        {
            // Skips the status only when the stored status is 2 and the new one is 1. Example:
            // stored 2 and new 1 is skipped; stored 1 and new 2 is written; stored 2 and new 3 is
            // written. A missing row reads as 0 through findMessageStatus, so the write goes
            // ahead.
            values.put("msg_status", status);
        }

        // A positive nTime overwrites both the server time and the local time with the same value.
        if (nTime > 0)
        {
            // 校正时间
            values.put("msg_datatime", nTime);
            values.put("msg_local_datatime", nTime);
        }

        // Zero or negative sequence values leave the stored sequences unchanged.
        if (sequence > 0)
        {
            values.put("msg_sequence", sequence);
        }
        if (localSequence > 0)
        {
            values.put("msg_local_sequence", localSequence);
        }

        String onBlockString = "msg_id=?";
        String[] argument = new String[]
        {
            PicTime
        };

        InnerProvider.update(getTableUri(messageTableName), values, onBlockString, argument);

    }

    // 图片视频音频文件下载状态更新
    public static void updateFileStatus(ContentResolver resolver, int status, String sessionId, String messageId)
    {
        if (!InnerProvider.local_query())
        {
            Trace.T("error");
            return;
        }
        Trace.T(messageId);
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            return;
        }

        ContentValues values = new ContentValues();
        // msg_file_status is set on the row with msg_id equal to messageId. The other columns are
        // left as they are.
        values.put("msg_file_status", status);

        String onBlockString = "msg_id=?";
        String[] argument = new String[]
        {
            messageId,
        };

        InnerProvider.update(getTableUri(tableName), values, onBlockString, argument);
    }

    // 图片视频音频文件(缩略图)下载状态更新
    public static void updateThumbStatus(ContentResolver resolver, int status, String sessionId, String messageId)
    {
        if (!InnerProvider.local_query())
        {
            Trace.T("error");
            return;
        }
        Trace.T(messageId);
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            return;
        }

        ContentValues values = new ContentValues();
        // msg_thumb_status appears in the CREATE TABLE statement in checkListenColum but is not
        // among the columns that method adds to older tables.
        values.put("msg_thumb_status", status);

        String onBlockString = "msg_id=?";
        String[] argument = new String[]
        {
            messageId,
        };

        InnerProvider.update(getTableUri(tableName), values, onBlockString, argument);
    }

    /**
     * Counts undeleted rows with direction 0 and status 1, the rows that syncArrivedStatus would
     * move to status 2. It queries through the resolver argument with no local_query() check, so
     * resolver must be non-null.
     */
    public static int getUnArrivedCount(ContentResolver resolver, String sessionId)
    {
        Trace.T();
        int count = 0;
        String tableName = "message" + sessionId;
        if (!tableIsExist(resolver, tableName))
        {
            return count;
        }
        String columns[] = new String[]
        { "count(*)" };
        String[] selectionArgs = new String[]
        {
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(0) };

        Cursor cursor = null;
        try
        {
            cursor = resolver.query(
                    getTableUri(tableName),
                    columns,
                    "msg_direction=? and msg_status=? and msg_delete=?",
                    selectionArgs, null);

            // count(*) returns a single row, and its first column holds the count.
            if (cursor != null && cursor.moveToNext())
            {
                count = cursor.getInt(0);
            }
        }
        catch (Exception ex)
        {
            FinLog.e(TAG, "getUnArrivedCount->");
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 返回未读消息数
     * 
     * @param sessionId
     * @return
     */
    public static int getUnreadMessageCount(ContentResolver resolver, String sessionId)
    {
        // Filters only on msg_read, so drafts and rows flagged as deleted are included in the
        // count.
        if (InnerProvider.local_query())
        {
            Trace.T();
            int count = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return count;
            }
            String columns[] = new String[]
            { "count(*)" };
            String[] selectionArgs = new String[]
            { String.valueOf(0) };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, "msg_read=?", selectionArgs,
                        null);

                if (cursor != null && cursor.moveToNext())
                {
                    count = cursor.getInt(0);
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getUnreadMessageCount->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(sessionId + " unread:" + count);
            return count;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getUnreadMessageCountMessageDAO(sessionId);
        }
    }

    /**
     * 清除@我的消息标记
     * 
     * @param sessionId
     */
    public static void clearAtMeMessage(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            String[] selectionArgs = new String[]
            { "1" };

            ContentValues values = new ContentValues();
            values.put("message_at", 0);
            try
            {
                // Clears message_at on every row that has it set to 1. Errors are logged and
                // swallowed, and no checkListenColum call runs first.
                InnerProvider.update(getTableUri(tableName), values, "message_at=?", selectionArgs);
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "clearAtMe->");
                ex.printStackTrace();
            }
            Trace.T(sessionId + " clearAtMe:0");
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().clearAtMeMessage(sessionId);
        }
    }

    /**
     * 返回是否有未读@消息
     * 
     * @param sessionId
     * @return
     */
    public static boolean getUnreadMessageWithAt(ContentResolver resolver, String sessionId)
    {
        // Returns whether any row has message_at equal to 1. msg_read is not part of the filter.
        if (InnerProvider.local_query())
        {
            Trace.T();
            int count = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return false;
            }
            String columns[] = new String[]
            { "count(*)" };
            String[] selectionArgs = new String[]
            { "1" };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, "message_at=?", selectionArgs,
                        null);

                if (cursor != null && cursor.moveToNext())
                {
                    count = cursor.getInt(0);
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getUnreadMessageCount->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(sessionId + " unread:" + count);
            // Any positive count maps to true.
            return count > 0 ? true : false;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getUnreadMessageCountMessageDAOWithAt(sessionId);
        }
    }

    /**
     * Debug helper that traces the local sequence, content and delete flag of every row, drafts
     * and deleted rows included. It does nothing in remote mode.
     */
    protected static void dump(String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            String tableName = "message" + sessionId;
            if (!tableIsExist(null, tableName))
            {
                return;
            }

            // 查询条件
            String selection = null;
            String[] selectionArgs = null;
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, selectionArgs, null);

                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        Trace.T(cursor.getString(cursor.getColumnIndex("msg_local_sequence")));
                        Trace.T(cursor.getString(cursor.getColumnIndex("msg_content")));
                        Trace.T("isDelete: " + cursor.getInt(cursor.getColumnIndex("msg_delete")));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getMessageCount->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

        }
    }

    /**
     * 消息条目
     * 
     * @param sessionId 会话id
     * @return 返回表中消息的数量
     */
    public static int getMessageCount(ContentResolver resolver, String sessionId, boolean containDraft)
    {
        // With containDraft false, only rows with msg_delete 0 are counted. With true, the
        // selection stays empty and no arguments are bound, so no row filter is passed. No status
        // filter applies in either case.
        if (InnerProvider.local_query())
        {
            Trace.T();
            int count = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return count;
            }

            // 返回指定列
            String columns[] = new String[]
            { "count(*)" };

            // 查询条件
            String selection = "";
            String[] selectionArgs = null;

            if (containDraft == false)
            {
                selection = "msg_delete=?";
                selectionArgs = new String[]
                { String.valueOf(0) };
            }
            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, selection, selectionArgs, null);

                if (cursor != null)
                {
                    // count(*) returns one row; the loop simply reads it.
                    while (cursor.moveToNext())
                    {
                        count = cursor.getInt(0);
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getMessageCount->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return count;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getMessageCount(sessionId, containDraft);
        }
    }

    /**
     * Same as the containDraft-false case: counts rows with msg_delete 0, drafts included.
     */
    public static int getMessageCount(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            int count = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return count;
            }
            String columns[] = new String[]
            { "count(*)" };

            String selectionArgs[] = new String[]
            { String.valueOf(0) };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, "msg_delete=?", selectionArgs,
                        null);

                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        count = cursor.getInt(0);
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getMessageCount->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return count;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getMessageCount(sessionId);
        }
    }

    /**
     * 当前会话中的最大本地序列号
     * 
     * @param sessionId
     * @return
     */
    public static long getMaxLocalSequence(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            long sequence = 0;
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return sequence;
            }
            // The alias ls lets the maximum be read by column name. Drafts and rows flagged as
            // deleted also count toward the maximum.
            String columns[] = new String[]
            { "max(msg_local_sequence) as ls" };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), columns, null, null, null);
                if (cursor != null && cursor.moveToNext())
                {
                    sequence = cursor.getLong(cursor.getColumnIndex("ls"));
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getMaxLocalSequence->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return sequence;
        }
        else
        {
            return RCSAppContext.getInstance().getAidlManager().getMaxLocalSequenceMessageDAO(sessionId);
        }
    }

    /**
     * 向消息表添加一条消息
     * 
     * @param messageValues 消息内容
     * @param sessionId 会话id（接收方号码）
     */
    public static void insert(ContentValues messageValues, String sessionId)
    {
        // Local only. In remote mode the values are only traced and not stored.
        if (InnerProvider.local_query())
        {
            Trace.T2(sessionId + ":" + messageValues.getAsLong("msg_sequence") +
                    " isRead:" + messageValues.getAsInteger("msg_read"));
            String tableName = "message" + sessionId;
            // With createTable true, checkListenColum creates the table when it is missing, so no
            // tableIsExist check is needed before the insert.
            checkListenColum(null, sessionId, true);

            Trace.T("message  value   " +
                    messageValues.toString());

            // The values are inserted exactly as given. The Base64 switch is not applied on this
            // path.
            InnerProvider.insert(getTableUri(tableName), messageValues);
        }
        else
        {
            Trace.T("error " + messageValues.getAsLong("msg_sequence"));
        }
    }

    public static void insert(ContentResolver resolver, MessageBase message, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + ":" + message.getMessageId() + ":" + message.getSequence() + " isRead:" + message.isRead());
            Trace.T("yuan message insert:"+
                    sessionId+":"+
                    message.getDateTime()+":"+
                    message.getContent()+":"+
                    message.getMessageId()+":"+
                    message.getSequence()+" isRead:" +
                    message.isRead()+":"+
                    message.getSequence()+",isRobot:"+
                    message.getIsRobot());
            String tableName = "message" + sessionId;
            checkListenColum(resolver, sessionId, true);

            // createContentValues applies the Base64 switch and turns the booleans into 1 or 0
            // before the insert.
            InnerProvider.insert(getTableUri(tableName), createContentValues(message));
        }
        else
        {
            // In remote mode the same column values are sent to the AIDL manager for insertion.
            RCSAppContext.getInstance().getAidlManager().insertMessageDAO(sessionId, createContentValues(message));
        }
    }

    /**
     * 向消息表批量添加消息
     * 
     * @param sessionId 会话id（接收方号码）
     * @param messageValues 消息列表
     */
    public static void insertBatchMessage(ContentResolver resolver, String sessionId,
            List<MessageBase> messageValues)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(messageValues.size());

            // An empty list does nothing at all, not even table creation.
            if (messageValues.size() > 0)
            {
                String tableName = "message" + sessionId;
                checkListenColum(resolver, sessionId, true);
                ContentValues[] cvArray = new ContentValues[messageValues.size()];
                for (int i = 0; i < messageValues.size(); i++)
                {
                    Trace.T2(sessionId + ":" + messageValues.get(i).getMessageId() + ":"
                            + messageValues.get(i).getSequence() + " isRead:" + messageValues.get(i).isRead());
                    cvArray[i] = createContentValues(messageValues.get(i));
                }
                // All converted rows go to the provider in a single bulkInsert call, in list
                // order.
                InnerProvider.bulkInsert(getTableUri(tableName), cvArray);
            }
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * 删除会话
     * 
     * @param sessionId 会话id（接收方号码）
     */
    public static void delete(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId);
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            // When SDKProfile.inst().isZhaoHang() is true, the rows only get msg_delete=1 and stay
            // in the table. Otherwise they are physically deleted. The table itself is never
            // dropped.
            if (SDKProfile.inst().isZhaoHang())
            {
                ContentValues values = new ContentValues();
                values.put("msg_delete", 1);
                // A null where clause applies the update to every row in the session.
                InnerProvider.update(getTableUri(tableName), values, null, null);
            }
            else
            {
                InnerProvider.delete(getTableUri(tableName), null, null);
            }
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().MessageDAOdelete(sessionId);
        }
    }

    /**
     * 删除一条消息
     * 
     * @param sessionId 会话id（接收方号码）
     * @param messageId 消息id
     */
    public static void delete(ContentResolver resolver, String sessionId, String messageId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + " " + messageId);
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            String whereClause = "msg_id=?";
            String[] whereArgs = new String[]
            {
                    messageId
            };
            // The same profile flag decides between soft and hard delete for a single msg_id.
            if (SDKProfile.inst().isZhaoHang())
            {
                ContentValues values = new ContentValues();
                values.put("msg_delete", 1);
                InnerProvider.update(getTableUri(tableName), values, whereClause,
                        whereArgs);
            }
            else
            {
                InnerProvider.delete(getTableUri(tableName), whereClause,
                        whereArgs);
            }

        }
        else
        {
            Trace.T("error");
            RCSAppContext.getInstance().getAidlManager().deleteMessage(sessionId, messageId);
        }
    }

    public static void delete(ContentResolver resolver, String sessionId, long sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + " " + sequence);
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            // Matches on msg_sequence and always soft-deletes, whatever the profile flag.
            String whereClause = "msg_sequence=?";
            String[] whereArgs = new String[]
            {
                    String.valueOf(sequence)
            };
            ContentValues values = new ContentValues();
            values.put("msg_delete", 1);
            // 只标记为删除
            InnerProvider.update(getTableUri(tableName), values, whereClause, whereArgs);

        }
        else
        {
            Trace.T("error");
        }
    }

    public static void deleteDraft(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId);
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            String whereClause = "msg_status=?";
            String[] whereArgs = new String[]
            {
                String.valueOf(4)
            };

            // Physically deletes every status-4 row, whatever the profile flag.
            InnerProvider.delete(getTableUri(tableName), whereClause, whereArgs);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().deleteDraft(sessionId);
        }
    }

    /**
     * Sets status 2 on rows with direction 0 and status 1, except those whose msg_sequence is in
     * sequences. There is no local_query() check, and the update goes through the resolver
     * argument.
     */
    public static void syncArrivedStatus(ContentResolver resolver, String sessionId, List<Long> sequences)
    {
        Trace.T(sessionId);

        // A null list does nothing. An empty list drops the not-in part and updates every matching
        // row.
        if (sequences != null)
        {
            String tableName = "message" + sessionId;
            // With createTable true, the table is created if it is missing, so the update below
            // always has a target.
            checkListenColum(resolver, sessionId, true);

            StringBuilder buffer = new StringBuilder();
            StringBuilder allSequence = new StringBuilder();
            for (Long sequence : sequences)
            {
                allSequence.append(sequence.longValue()).append(",");
            }

            if (sequences.size() > 0)
            {
                // Removes the trailing comma left by the loop. The size check ensures an empty
                // builder is never trimmed.
                allSequence.delete(allSequence.length() - 1, allSequence.length());
                buffer.append("msg_sequence").append(" not in ");
                buffer.append("(").append(allSequence.toString()).append(")").append(" and ");
            }

            // Example: sequences [5, 8] produce "msg_sequence not in (5,8) and msg_direction=0 and
            // msg_status=1".
            buffer.append("msg_direction").append("=").append(0).append(" and ")
                    .append("msg_status").append("=").append(1);

            ContentValues values = new ContentValues();
            values.put("msg_status", 2);

            // 更新已送达的消息
            resolver.update(getTableUri(tableName), values, buffer.toString(), null);
        }
    }

    /**
     * 读取消息(将消息设置为已读状态)
     * 
     * @param sessionId 会话id（接收方号码）
     */
    public static void read(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            // A null or empty sessionId is ignored, so no "message" table without a suffix is
            // touched.
            if (!TextUtils.isEmpty(sessionId))
            {
                String tableName = "message" + sessionId;
                if (!tableIsExist(resolver, tableName))
                {
                    return;
                }
                checkListenColum(resolver, sessionId, false);
                // Marks every unread row as read in one raw statement. sessionId is formatted
                // straight into the SQL.
                ProviderExecSQL.execSQL(
                        resolver,
                        String.format(
                                "UPDATE message%s SET msg_read=1 WHERE msg_read=0",
                                sessionId));
            }
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().readMessageDAO(sessionId);
        }
    }

    /**
     * 读取消息(将消息设置为已读状态)
     * 
     * @param sessionId 会话id（接收方号码）
     */
    public static void readMessage(ContentResolver resolver, String sessionId, String msgId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(msgId + " isRead:1");
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            checkListenColum(resolver, sessionId, false);

            String onBlockString = "msg_id=?";
            String[] args = new String[]
            {
                msgId
            };

            ContentValues values = new ContentValues();
            values.put("msg_read", 1);

            // Only the row with the given msg_id is marked read.
            InnerProvider.update(getTableUri(tableName), values, onBlockString, args);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().readMessage(sessionId, msgId);
        }
    }

    public static void updateReadMessageStatus(ContentResolver resolver, String sessionId, long sequence)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sequence + " isRead:1");
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            checkListenColum(resolver, sessionId, false);

            // Marks as read every row whose msg_sequence is at or below sequence, whatever its
            // direction.
            String onBlockString = "msg_sequence<=?";
            String[] args = new String[]
            {
                String.valueOf(sequence)
            };

            ContentValues values = new ContentValues();
            values.put("msg_read", 1);

            InnerProvider.update(getTableUri(tableName), values, onBlockString, args);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().updateReadMessageStatus(sessionId, sequence);
        }
    }

    /**
     * 重置所有发送失败和发送中的消息
     * 
     * @param sessionId 会话id（接收方号码）
     */
    public static void resetStatus(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId);
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                FinLog.e(TAG, "no such table! tableName=" + tableName);
                return;
            }
            checkListenColum(resolver, sessionId, false);

            // Rewrites status 5 to 3 on every row in the session.
            ProviderExecSQL.execSQL(
                    resolver,
                    String.format(
                            "UPDATE message%s SET msg_status=3 WHERE msg_status=5",
                            sessionId));
            // In a separate statement, rewrites file status 2 to 1.
            ProviderExecSQL.execSQL(
                    resolver,
                    String.format(
                            "UPDATE message%s SET msg_file_status=1 WHERE msg_file_status=2",
                            sessionId));

        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().resetStatusMessageDAO(sessionId);
        }
    }

    /**
     * 更新不仅限于更新内容，也可以更新其它到达状态
     * 
     * @param message
     * @param sessionId
     * @return 返回更新是否成功，<1, 不成功
     */
    public static int update(ContentResolver resolver, MessageBase message, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            int lineNum = -1;
            Trace.T(sessionId + ":" + message.getSequence() + ":" + message.getMessageId() + " isRead:" + message.isRead());
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return 0;
            }
            checkListenColum(resolver, sessionId, false);

            String whereClause = "msg_id=?";
            String[] whreArgs = new String[]
            {
                message.getMessageId()
            };

            // Writes every column that createContentValues produces onto the row with the same
            // msg_id, and returns the provider's count of changed rows. A missing table returns 0
            // before any update.
            lineNum = InnerProvider.update(getTableUri(tableName), createContentValues(message), whereClause, whreArgs);

            if (lineNum > 0)
            {
                FinLog.d(TAG, "Update success! lineNum = " + String.valueOf(lineNum));
            }
            else
            {
                FinLog.d(TAG, "Update failed! messageId = " + message.getMessageId() + " / " +
                        "sessionId = sessionId");
            }
            return lineNum;
        }
        else
        {
            // In remote mode the converted values and sessionId go to the AIDL manager, whose
            // result is returned.
            ContentValues contentValues = createContentValues(message);
            return RCSAppContext.getInstance().getAidlManager().updateMessageDAO(contentValues, sessionId);
        }
    }

    public static int update(ContentValues msgValues, String sessionId)
    {
        try
        {
            // The values are converted only to read the message id and sequence. The update below
            // writes msgValues itself, not the converted copy.
            MessageBase message = createMessageBase(msgValues);
            if (InnerProvider.local_query())
            {
                int lineNum = -1;
                Trace.T(sessionId + ":" + message.getSequence() +
                        " isRead:" + msgValues.getAsInteger("msg_read"));
                String tableName = "message" + sessionId;
                if (!tableIsExist(null, tableName))
                {
                    return 0;
                }
                checkListenColum(null, sessionId, false);

                String whereClause = "msg_id=?";
                String[] whreArgs = new String[]
                {
                    message.getMessageId()
                };

                // Every key in msgValues is written to the row whose msg_id matches.
                lineNum = InnerProvider.update(getTableUri(tableName), msgValues, whereClause, whreArgs);

                if (lineNum > 0)
                {
                    FinLog.d(TAG, "Update success! lineNum = " + String.valueOf(lineNum));
                }
                else
                {
                    FinLog.d(TAG, "Update failed! messageId = " + message.getMessageId() + " / " +
                            "sessionId = sessionId");
                }
                return lineNum;
            }
            else
            {
                Trace.T("error");
                return 0;
            }
        }
        catch (Exception e)
        {
            // Any exception returns 0. That includes a null msgValues, and a missing msg_type,
            // which unboxes null in the factory call.
            return 0;
        }
    }

    /**
     * 由于Message是一个基类，在创建时需要使用工厂方法
     * 
     * @param cursor 消息内容
     * @return 返回消息基类
     */
    private static MessageBase createMessageBase(Cursor cursor)
    {
        // MessageFactory chooses the MessageBase subclass from msg_type. Every column is then
        // copied, and integer flags become booleans with != 0. The cursor must hold all of these
        // columns.
        MessageBase message = MessageFactory.createMessage(cursor.getInt(cursor
                .getColumnIndex("msg_type")));

        message.setMessageId(cursor.getString(cursor.getColumnIndex("msg_id")));
        message.setDirection(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        message.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        String messageValue = cursor.getString(cursor.getColumnIndex("msg_content"));
        if (isOpenBase64)
        {
            if (messageValue != null)
            {
                // Decoding and then building a String with the platform default charset mirrors
                // the getBytes() call in createContentValues. A null stored value leaves the
                // content unset.
                message.setContent(new String(Base64.decode(messageValue)));
            }
        }
        else
        {
            message.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
        }
        message.setFrom(cursor.getLong(cursor.getColumnIndex("msg_from")));
        message.setTo(cursor.getLong(cursor.getColumnIndex("msg_to")));
        message.setMsgStatus(cursor.getInt(cursor.getColumnIndex("msg_status")));
        message.setFileStatus(cursor.getInt(cursor.getColumnIndex("msg_file_status")));
        message.setDatetime(cursor.getLong(cursor.getColumnIndex("msg_datatime")));
        message.setLocalDatetime(cursor.getLong(cursor.getColumnIndex("msg_local_datatime")));
        message.setRead(cursor.getInt(cursor.getColumnIndex("msg_read")) != 0);
        message.setSequence(cursor.getLong(cursor.getColumnIndex("msg_sequence")));
        message.setLocalSequence(cursor.getLong(cursor.getColumnIndex("msg_local_sequence")));
        message.setDelete(cursor.getInt(cursor.getColumnIndex("msg_delete")) != 0);
        // msg_tos and msg_multimedia are read as raw BLOBs with no decoding.
        message.setTosByteArray(cursor.getBlob(cursor.getColumnIndex("msg_tos")));
        message.setMultimedia(cursor.getBlob(cursor.getColumnIndex("msg_multimedia")));
        message.setListen((cursor.getInt(cursor.getColumnIndex("message_listen")) != 0));
        message.setAtMe((cursor.getInt(cursor.getColumnIndex("message_at")) != 0));
        message.setAtUserIds(cursor.getString(cursor.getColumnIndex("message_atuserids")));
        // New tables declare message_ROBOT_FLAG as INTEGER, while checkListenColum adds it to
        // older tables as a TEXT column. It is read with getInt here.
        message.setIsRobot(cursor.getInt(cursor.getColumnIndex("message_ROBOT_FLAG")));
        return message;
    }

    /**
     * Copies a cursor row into ContentValues with the same columns as createMessageBase. This is
     * the form the *Contents readers return. Flags stay as integers here instead of becoming
     * booleans.
     */
    private static ContentValues createMessageContent(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        int type = cursor.getInt(cursor.getColumnIndex("msg_type"));
        values.put("msg_type", type);

        values.put("msg_id", cursor.getString(cursor.getColumnIndex("msg_id")));
        values.put("msg_direction",
                cursor.getInt(cursor.getColumnIndex("msg_direction")));
        values.put("msg_type", cursor.getInt(cursor.getColumnIndex("msg_type")));
        String messageValue = cursor.getString(cursor.getColumnIndex("msg_content"));
        // With the switch on, a null stored content leaves the msg_content key absent from the
        // values.
        if (isOpenBase64)
        {
            if (messageValue != null)
            {
                values.put("msg_content", new String(Base64.decode(messageValue)));
            }
        }
        else
        {
            values.put("msg_content",
                    cursor.getString(cursor.getColumnIndex("msg_content")));
        }
        values.put("msg_from",
                cursor.getLong(cursor.getColumnIndex("msg_from")));
        values.put("msg_to", cursor.getLong(cursor.getColumnIndex("msg_to")));
        values.put("msg_status",
                cursor.getInt(cursor.getColumnIndex("msg_status")));
        values.put("msg_file_status",
                cursor.getInt(cursor.getColumnIndex("msg_file_status")));
        values.put("msg_datatime",
                cursor.getLong(cursor.getColumnIndex("msg_datatime")));
        values.put("msg_local_datatime",
                cursor.getLong(cursor.getColumnIndex("msg_local_datatime")));
        values.put("msg_read",
                cursor.getInt(cursor.getColumnIndex("msg_read")));
        values.put("msg_sequence",
                cursor.getLong(cursor.getColumnIndex("msg_sequence")));
        values.put("msg_local_sequence",
                cursor.getLong(cursor.getColumnIndex("msg_local_sequence")));
        values.put("msg_delete",
                cursor.getInt(cursor.getColumnIndex("msg_delete")));
        values.put("msg_tos",
                cursor.getBlob(cursor.getColumnIndex("msg_tos")));
        values.put("msg_multimedia",
                cursor.getBlob(cursor.getColumnIndex("msg_multimedia")));
        values.put("message_listen",
                cursor.getInt(cursor.getColumnIndex("message_listen")));
        values.put("message_at",
                cursor.getInt(cursor.getColumnIndex("message_at")));
        values.put("message_atuserids",
                cursor.getString(cursor.getColumnIndex("message_atuserids")));
        values.put("message_ROBOT_FLAG", cursor.getInt(cursor.getColumnIndex("message_ROBOT_FLAG")));
        return values;
    }

    /**
     * 将消息转换为数据库字段值
     * 
     * @param message 消息
     * @return 返回字段值
     */
    private static ContentValues createContentValues(MessageBase message)
    {
        // Inverse of the readers. msg_thumb_status is not included, so an update built from these
        // values leaves that column unchanged.
        ContentValues values = new ContentValues();

        values.put("msg_id", message.getMessageId());
        values.put("msg_direction", message.getDirection());
        values.put("msg_type", message.getType());
        if (isOpenBase64)
        {
            // With the switch on and null content, msg_content is not put at all. An insert then
            // leaves the column empty, and an update leaves the stored content as it was.
            if (message.getContent() != null)
            {
                values.put("msg_content",
                        Base64.encode(message.getContent().getBytes()));
            }
        }
        else
        {
            values.put("msg_content", message.getContent());
        }
        values.put("msg_from", message.getFrom());
        values.put("msg_to", message.getTo());
        values.put("msg_status", message.getMsgStatus());
        values.put("msg_file_status", message.getFileStatus());
        values.put("msg_datatime", message.getDateTime());
        values.put("msg_local_datatime", message.getLocalDatetime());
        // Booleans are stored as 1 or 0, which the readers turn back with != 0 or == 1.
        values.put("msg_read", message.isRead() ? 1 : 0);
        values.put("msg_sequence", message.getSequence());
        values.put("msg_local_sequence", message.getLocalSequence());
        values.put("msg_delete", message.isDelete() ? 1 : 0);
        values.put("msg_tos", message.getTosByteArray());
        values.put("msg_multimedia", message.getMultimedia());
        values.put("message_listen", message.isListen() ? 1 : 0);
        values.put("message_at", message.isAtMe() ? 1 : 0);
        values.put("message_atuserids", message.getAtUserIds());
        values.put("message_ROBOT_FLAG", message.getIsRobot());
        return values;
    }

    /**
     * 由于Message是一个基类，在创建时需要使用工厂方法
     * 
     * @param cursor 消息内容
     * @return 返回消息基类
     */
    private static MessageBase createMessageBase(ContentValues cursor)
    {

        // Null input gives null, so remote replies can pass straight through.
        if (cursor == null)
        {
            return null;
        }
        // A missing msg_type key unboxes null and throws before any field is set.
        MessageBase message = MessageFactory.createMessage(cursor
                .getAsInteger("msg_type"));
        message.setMessageId(cursor.getAsString("msg_id"));
        message.setDirection(cursor.getAsInteger("msg_direction"));
        message.setType(cursor.getAsInteger("msg_type"));
        message.setContent(cursor.getAsString("msg_content"));
        message.setFrom(cursor.getAsLong("msg_from"));
        message.setTo(cursor.getAsLong("msg_to"));
        message.setMsgStatus(cursor.getAsInteger("msg_status"));
        message.setFileStatus(cursor.getAsInteger("msg_file_status"));
        message.setDatetime(cursor.getAsLong("msg_datatime"));
        message.setLocalDatetime(cursor.getAsLong("msg_local_datatime"));
        // Flags are true only when exactly 1, whereas the cursor version treats any non-zero value
        // as true. A missing flag key unboxes null and throws.
        message.setRead(cursor.getAsInteger("msg_read") == 1);
        message.setSequence(cursor.getAsLong("msg_sequence"));
        message.setLocalSequence(cursor.getAsLong("msg_local_sequence"));
        message.setDelete(cursor.getAsInteger("msg_delete") == 1);
        message.setTosByteArray(cursor.getAsByteArray("msg_tos"));
        message.setMultimedia(cursor.getAsByteArray("msg_multimedia"));
        message.setListen((cursor.getAsInteger("message_listen") == 1));
        message.setAtMe((cursor.getAsInteger("message_at") == 1));
        message.setAtUserIds(cursor.getAsString("message_atuserids"));
        message.setIsRobot(cursor.getAsInteger("message_ROBOT_FLAG"));
        return message;
    }

    /**
     * Looks the name up in SQLite's sqlite_master schema table through the same content URI
     * scheme, via InnerProvider.
     */
    private static boolean tableIsExist(ContentResolver resolver, String tableName)
    {
        // A null name counts as absent without a query.
        if (tableName == null)
        {
            return false;
        }
        boolean result = false;
        String selection = "type ='table' and name =?";
        String[] selectionArgs = new String[]
        {
            tableName
        };
        Cursor cursor = null;
        try
        {
            // Matching on type 'table' leaves out indexes and views that share the name.
            cursor = InnerProvider.query(getTableUri("Sqlite_master"), null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                result = true;
            }
        }
        catch (Exception exception)
        {
            // Any error is printed and result stays false, so callers treat the table as absent.
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 将会话中收到的未读消息设为已读
     * 
     * @param resolver
     * @param sessionId
     */
    public static void updateMessageReadStatus(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T(sessionId + " isRead: 1");
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            checkListenColum(resolver, sessionId, false);

            // Marks read only rows with msg_direction 1 that are still unread, unlike read(),
            // which marks all rows.
            String whereClause = "msg_direction=1 and msg_read=0";

            ContentValues values = new ContentValues();
            values.put("msg_read", 1);
            InnerProvider.update(getTableUri(tableName), values, whereClause, null);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().updateMessageReadStatusMessageDAO(sessionId);
        }
    }

    public static void updateMessageArrivedStatus(ContentResolver resolver, String sessionId, long sequence)
    {
        if (InnerProvider.local_query())
        {
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            checkListenColum(resolver, sessionId, false);

            ContentValues values = new ContentValues();
            values.put("msg_status", 2);

            // The sequence argument is used as a time bound. Rows with direction other than 1,
            // status 1, and msg_datatime below it are set to status 2. It is concatenated into the
            // clause as a number.
            String where = "msg_direction!=1 and msg_status=1 and msg_datatime<" + sequence;
            InnerProvider.update(getTableUri(tableName), values, where, null);
        }
        else
        {
            RCSAppContext.getInstance().getAidlManager().updateMessageArrivedStatus(sessionId, sequence);
        }

    }

    /**
     * 将一条消息标记为已收听
     * 
     * @param resolver
     * @param sessionId
     * @param messageId
     */
    public static void updateMessageListenStatus(ContentResolver resolver, String sessionId, String messageId)
    {
        // Sets message_listen to 1 on the single row matching messageId. In remote mode it only
        // traces.
        if (InnerProvider.local_query())
        {
            Trace.T();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            checkListenColum(resolver, sessionId, false);
            String whereClause = "msg_id=?";
            String[] whereArgs = new String[]
            {
                messageId
            };

            ContentValues values = new ContentValues();
            values.put("message_listen", 1);
            InnerProvider.update(getTableUri(tableName), values, whereClause, whereArgs);
        }
        else
        {
            Trace.T("error");
        }
    }

    /**
     * Brings a session table up to the current column set. With createTable false it assumes the
     * table exists and adds each of the four newer columns if absent. With true it creates the
     * full table when it is missing, and otherwise runs the same four column checks.
     */
    private static void checkListenColum(ContentResolver resolver, String sessionId, boolean createTable)
    {
        String tableName = "message" + sessionId;
        // On this path a missing table is not created, so callers must check tableIsExist first.
        if (createTable == false)
        {
            if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_listen"))
            {
                ProviderExecSQL.addIntColumInTable(resolver, tableName, "message_listen", 0);
            }
            if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_at"))
            {
                ProviderExecSQL.addIntColumInTable(resolver, tableName, "message_at", 0);
            }
            if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_atuserids"))
            {
                ProviderExecSQL.addTextColumInTable(resolver, tableName, "message_atuserids");
            }
            if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_ROBOT_FLAG"))
            {
                ProviderExecSQL.addTextColumInTable(resolver, tableName, "message_ROBOT_FLAG");
            }
        }
        else
        {
            if (!tableIsExist(resolver, tableName))
            {
                // CREATE TABLE IF NOT EXISTS also covers a table appearing between the check and
                // this call. A new table already has the four newer columns, with listen and at
                // defaulting to 0.
                ProviderExecSQL
                        .execSQL(
                                resolver,
                                String.format(
                                        "CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);",
                                        sessionId));
            }
            else
            {
                if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_listen"))
                {
                    ProviderExecSQL
                            .addIntColumInTable(resolver, tableName,
                                    "message_listen",
                                    0);
                }
                if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_at"))
                {
                    ProviderExecSQL
                            .addIntColumInTable(resolver, tableName,
                                    "message_at",
                                    0);
                }
                if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_atuserids"))
                {
                    ProviderExecSQL.addTextColumInTable(resolver, tableName, "message_atuserids");
                }
                if (!ProviderExecSQL.columnIsExist(resolver, tableName, "message_ROBOT_FLAG"))
                {
                    ProviderExecSQL.addTextColumInTable(resolver, tableName, "message_ROBOT_FLAG");
                }
            }
        }
    }

    public static List<MessageBase> getSendFailedMessages(ContentResolver resolver, String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<MessageBase> messages = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return messages;
            }
            checkListenColum(resolver, sessionId, false);

            // Returns rows with direction 0 and status 5 or 3, the two values resetStatus works
            // with. Rows flagged as deleted are included, and remote mode returns null.
            String where = "msg_direction=0 and (msg_status=5 or msg_status=3)";

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, where, null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        messages.add(createMessageBase(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    public static void deleteJustChangeIsDelete(ContentResolver resolver, String sessionId, String messageId)
    {
        if (InnerProvider.local_query())
        {
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                return;
            }
            String whereClause = "msg_id=?";
            // String.valueOf on a null messageId gives the text "null", which then matches no real
            // id.
            String[] whereArgs = new String[]
            {
                    String.valueOf(messageId)
            };
            ContentValues values = new ContentValues();
            values.put("msg_delete", 1);
            InnerProvider.update(getTableUri(tableName), values, whereClause, whereArgs);
        }
        else
        {
            Trace.T("error");
            RCSAppContext.getInstance().getAidlManager().deleteJustChangeIsDelete(sessionId, messageId);
        }
    }

    public static List<ContentValues> getSessionMessageContents(String sessionId)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<ContentValues> messages = new ArrayList<ContentValues>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(null, tableName))
            {
                Trace.T();
                return messages;
            }

            checkListenColum(null, sessionId, false);
            StringBuffer buffer = new StringBuffer();
            buffer.append("msg_status!=? and ");
            buffer.append("msg_delete").append(" !=1 ");
            String selection = buffer.toString();
            String CONDITION_ORDER_BY = "msg_datatime ASC";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, argument, CONDITION_ORDER_BY);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // The cursor is oldest first by msg_datatime, and index-0 insertion makes
                        // the list newest first. getAllSessionMessage keeps the cursor order
                        // instead.
                        messages.add(0, createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }

    public static List<MessageBase> getAllSessionMessage(ContentResolver resolver, String sessionId)
    {
        Trace.T();
        if (InnerProvider.local_query())
        {
            List<MessageBase> messages = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T();
                return messages;
            }

            checkListenColum(resolver, sessionId, false);

            StringBuffer buffer = new StringBuffer();
            buffer.append("msg_status!=? and ");
            buffer.append("msg_delete").append(" !=1 ");
            String selection = buffer.toString();
            String CONDITION_ORDER_BY = "msg_datatime ASC";
            String[] argument = new String[]
            {
                String.valueOf(4)
            };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, argument, CONDITION_ORDER_BY);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // Appended in cursor order, so this list runs oldest first by
                        // msg_datatime.
                        messages.add(createMessageBase(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
            ContentValues[] beans = RCSAppContext.getInstance().getAidlManager().getAllSessionMessage(sessionId);
            List<MessageBase> messages = new ArrayList<MessageBase>();
            if (beans == null)
            {
                return messages;
            }
            for (int i = 0; i < beans.length; i++)
            {
                messages.add(createMessageBase(beans[i]));
            }
            return messages;
        }
    }

	/**
	 * 获取剩余未显示的message
	 * 
	 * @param sessionId
	 * @param topDatetime
	 * @return
	 */
    public static List<MessageBase> getSessionMessageByCount(ContentResolver resolver, String sessionId, int topDatetime)
    {
        Trace.T();
        if (InnerProvider.local_query())
        {
            List<MessageBase> messages = new ArrayList<MessageBase>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(resolver, tableName))
            {
                Trace.T();
                return messages;
            }

            checkListenColum(resolver, sessionId, false);

            StringBuffer buffer = new StringBuffer();
            buffer.append("msg_status!=? and ");
            buffer.append("msg_delete").append(" !=1 ");
            String selection = buffer.toString();
            // topDatetime is used as a row limit appended after the sort order. Example: 15 gives
            // "msg_datatime DESC limit 15", keeping the 15 newest rows with the newest first.
            String orderBy = "msg_datatime DESC" + " limit " + topDatetime;
            String[] argument = new String[]
            {
                String.valueOf(4)
            };

            Cursor cursor = null;
            try
            {
                // This local branch queries through the resolver argument, not InnerProvider.
                cursor = resolver.query(getTableUri(tableName), null, selection, argument, orderBy);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        messages.add(createMessageBase(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
        	ContentValues[] beans = RCSAppContext.getInstance().getAidlManager().getSessionMessageByCount(sessionId, topDatetime);
            List<MessageBase> messages = new ArrayList<MessageBase>();
            if (beans == null)
            {
                return messages;
            }
            for (int i = 0; i < beans.length; i++)
            {
                messages.add(createMessageBase(beans[i]));
            }
            return messages;
        }
    }

    /**
     * 获取剩余未显示的message
     * 
     * @param sessionId
     * @param topDatetime
     * @return
     */
    public static List<ContentValues> getSessionMessageContents(String sessionId, int topDatetime)
    {
        if (InnerProvider.local_query())
        {
            Trace.T();
            List<ContentValues> messages = new ArrayList<ContentValues>();
            String tableName = "message" + sessionId;
            if (!tableIsExist(null, tableName))
            {
                Trace.T();
                return messages;
            }

            checkListenColum(null, sessionId, false);

            StringBuffer buffer = new StringBuffer();
            buffer.append("msg_status!=? and ");
            buffer.append("msg_delete").append(" !=1 ");
            String orderBy = "msg_datatime DESC" + " limit " + topDatetime;
            String selection = buffer.toString();
            String[] argument = new String[]
            {
                String.valueOf(4)
            };

            Cursor cursor = null;
            try
            {
                cursor = InnerProvider.query(getTableUri(tableName), null, selection, argument, orderBy);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        // The same limited newest-first query as getSessionMessageByCount, but
                        // index-0 insertion returns those rows oldest first. Remote mode returns
                        // null.
                        messages.add(0, createMessageContent(cursor));
                    }
                }
            }
            catch (Exception ex)
            {
                FinLog.e(TAG, "getSessionMessage->");
                ex.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Trace.T(messages.size());
            return messages;
        }
        else
        {
            Trace.T("error");
            return null;
        }
    }
}
