/*
 * Keeps one row per peer, keyed by peer_id. Reads and updates run on the local provider or go to
 * the AIDL manager of RCSAppContext; insertBatch runs only locally. Local reads go through query,
 * which gives 0 for a missing peer. Local updates only change rows that insertBatch created.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalnetix.cinclient.entity.ConversionInfo;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.List;

/**
 * The session_info table of the user database: per peer the server's unread count, its max
 * message sequence and the history sync status, as reported by the history count request.
 */
public class SessionInfoDAO {

    private static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/session_info?notify=true");

    /**
     * Replaces the rows of the given peers; each starts with status 0.
     */
    public static void insertBatch(ContentResolver resolver, List<ConversionInfo> infos) {
        // In a process without local access the batch is logged and dropped, and nothing is
        // forwarded.
        if (!InnerProvider.local_query()) {
            Trace.T("error");
            return;
        }
        for (ConversionInfo info : infos) {
            String[] peer = new String[] { Long.toString(info.peerId) };
            // Deleting before inserting keeps one row per peer, e.g. peer 7 reported twice ends
            // with the second report's values.
            InnerProvider.delete(CONTENT_URI, "peer_id=?", peer);
            ContentValues values = new ContentValues();
            values.put("peer_id", info.peerId);
            values.put("unread_count", info.unreadCount);
            values.put("max_sequence", info.maxMsgIndex);
            // Each new report resets the sync status to 0.
            values.put("status", 0);
            InnerProvider.insert(CONTENT_URI, values);
        }
    }

    public static void updateStatus(ContentResolver resolver, long peerId, int status) {
        if (InnerProvider.local_query()) {
            update(peerId, "status", status);
        } else {
            RCSAppContext.getInstance().getAidlManager().updateStatusSessionInfoDAO(peerId, status);
        }
    }

    public static void updateUnreadCount(ContentResolver resolver, long peerId, int unreadCount) {
        if (InnerProvider.local_query()) {
            update(peerId, "unread_count", unreadCount);
        } else {
            RCSAppContext.getInstance().getAidlManager().updateUnreadCountSessionInfoDAO(peerId, unreadCount);
        }
    }

    public static long getMaxSequence(ContentResolver resolver, long peerId) {
        if (InnerProvider.local_query()) {
            return query(peerId, "max_sequence");
        }
        return RCSAppContext.getInstance().getAidlManager().getMaxSequence(peerId);
    }

    public static int getMessageStatus(ContentResolver resolver, long peerId) {
        if (InnerProvider.local_query()) {
            // The stored long is narrowed to int.
            return (int) query(peerId, "status");
        }
        return RCSAppContext.getInstance().getAidlManager().getMessageStatusSessionInfoDAO(peerId);
    }

    public static int getUnreadCount(ContentResolver resolver, long peerId) {
        if (InnerProvider.local_query()) {
            return (int) query(peerId, "unread_count");
        }
        return RCSAppContext.getInstance().getAidlManager().getUnreadCountSessionInfoDAO(peerId);
    }

    private static void update(long peerId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // A peer without a row is not inserted, so the update changes nothing.
        InnerProvider.update(CONTENT_URI, values, "peer_id=?", new String[] { Long.toString(peerId) });
    }

    /**
     * The column of the peer's row, 0 when there is none.
     */
    private static long query(long peerId, String column) {
        // Stays 0 when there is no row, so a missing peer and a stored 0 look the same to callers.
        long value = 0;
        Cursor c = InnerProvider.query(CONTENT_URI, new String[] { column }, "peer_id=?",
                new String[] { Long.toString(peerId) }, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Index 0 is the requested column, because the projection holds only that one.
                value = c.getLong(0);
            }
            c.close();
        }
        return value;
    }
}
