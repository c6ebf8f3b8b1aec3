/*
 * Reads and writes conversation rows. Each public method either works on the local provider
 * through InnerProvider or forwards the whole operation to the AIDL manager of RCSAppContext, and
 * the remote side returns ready results. The ContentResolver parameter is only used locally, by
 * ProviderExecSQL. Rows become RCSSession objects in fromCursor and go back into rows through
 * toValues.
 */
package com.obvalin.teatalk.database.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session table of the user database: one row per conversation (session_id, peerid,
 * mobile_number, session_type, name, user_ids, is_top, is_show, max_version). The messages of a
 * session are in the table "message" + session_id. Local or remote access is chosen by
 * InnerProvider.local_query().
 */
public class SessionDAO {

    private static final Uri CONTENT_URI = Uri.parse("content://com.obvalin.teatalkavsdk.guagua.user/session?notify=true");

    /**
     * The %s is filled with the session id, e.g. id "abc" gives table "messageabc"; IF NOT EXISTS
     * makes a repeated insert leave an existing table as it is.
     */
    private static final String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);";

    /**
     * Must write the same columns fromCursor reads; booleans are stored as 1 or 0.
     */
    private static ContentValues toValues(RCSSession s) {
        ContentValues values = new ContentValues();
        values.put("session_id", s.getSessionId());
        values.put("peerid", s.getPeerId());
        values.put("mobile_number", s.getMobileNumber());
        values.put("session_type", s.getSessionType());
        values.put("name", s.getName());
        values.put("user_ids", s.getUserIds());
        values.put("is_top", s.isTop() ? 1 : 0);
        values.put("is_show", s.isShow() ? 1 : 0);
        values.put("max_version", s.getMaxVersion());
        return values;
    }

    private static RCSSession fromCursor(Cursor c) {
        // The factory gets peer, number, type and max_version; the remaining fields are set on the
        // returned object.
        RCSSession s = SessionFactory.createSession(c.getLong(c.getColumnIndex("peerid")),
                c.getString(c.getColumnIndex("mobile_number")), c.getInt(c.getColumnIndex("session_type")),
                c.getLong(c.getColumnIndex("max_version")));
        s.setSessionId(c.getString(c.getColumnIndex("session_id")));
        s.setName(c.getString(c.getColumnIndex("name")));
        s.setUserIds(c.getString(c.getColumnIndex("user_ids")));
        // Only a stored 1 counts as true.
        s.setTop(c.getInt(c.getColumnIndex("is_top")) == 1);
        s.setShow(c.getInt(c.getColumnIndex("is_show")) == 1);
        return s;
    }

    public static List<RCSSession> getSessions(ContentResolver resolver, String selection, String[] args) {
        List<RCSSession> sessions = new ArrayList<RCSSession>();
        if (InnerProvider.local_query()) {
            // No projection, so all columns are fetched; the null sort order leaves the row order
            // to the provider.
            Cursor c = InnerProvider.query(CONTENT_URI, null, selection, args, null);
            if (c != null) {
                while (c.moveToNext()) {
                    sessions.add(fromCursor(c));
                }
                c.close();
            }
        } else {
            // A null remote answer gives an empty list.
            RCSSession[] remote = RCSAppContext.getInstance().getAidlManager().getSessionsSessionDAO(selection, args);
            if (remote != null) {
                for (RCSSession s : remote) {
                    sessions.add(s);
                }
            }
        }
        return sessions;
    }

    public static List<RCSSession> getSessionListOnShow(ContentResolver resolver) {
        return getSessions(resolver, "is_show=?", new String[] { "1" });
    }

    /**
     * The first session matching the selection, or null. With showHidden a hidden match is
     * shown again.
     */
    public static RCSSession getSession(ContentResolver resolver, String selection, String[] args, boolean showHidden) {
        if (!InnerProvider.local_query()) {
            // The remote side does the whole lookup, including showing a hidden match again.
            return RCSAppContext.getInstance().getAidlManager().getSession(selection, args, showHidden);
        }
        List<RCSSession> sessions = getSessions(resolver, selection, args);
        if (sessions.isEmpty()) {
            return null;
        }
        // With several matches only the first row returned by the provider is used.
        RCSSession s = sessions.get(0);
        if (showHidden && !s.isShow()) {
            // Both the returned object and the stored row are marked shown, so they agree.
            s.setShow(true);
            showSession(resolver, s.getSessionId(), Long.toString(s.getPeerId()));
        }
        return s;
    }

    public static RCSSession getSession(ContentResolver resolver, long peerId) {
        return getSession(resolver, "peerid=?", new String[] { Long.toString(peerId) }, false);
    }

    public static RCSSession getSessionBySessionId(ContentResolver resolver, String sessionId) {
        return getSession(resolver, "session_id=?", new String[] { sessionId }, false);
    }

    /**
     * Stores the session and creates its message table.
     */
    public static void insert(ContentResolver resolver, RCSSession session) {
        if (InnerProvider.local_query()) {
            Trace.T(session.getSessionId() + " " + session.getPeerId());
            InnerProvider.insert(CONTENT_URI, toValues(session));
            // The row is written before the table is created, with no transaction around them, so
            // a failing execSQL leaves the row stored.
            ProviderExecSQL.execSQL(resolver, String.format(CREATE_MESSAGE_TABLE, session.getSessionId()));
        } else {
            RCSAppContext.getInstance().getAidlManager().insertSessionDAO(session);
        }
    }

    public static void update(ContentResolver resolver, RCSSession session) {
        if (InnerProvider.local_query()) {
            // Matched on session_id, and every column from toValues is overwritten, including
            // is_show.
            InnerProvider.update(CONTENT_URI, toValues(session), "session_id=?", new String[] { session.getSessionId() });
        } else {
            RCSAppContext.getInstance().getAidlManager().updateSessionDAO(session);
        }
    }

    /**
     * Marks a stored session shown again; peer only names the caller in the log.
     */
    public static void showSession(ContentResolver resolver, String sessionId, String peer) {
        if (InnerProvider.local_query()) {
            Trace.T(sessionId + " " + peer);
            ContentValues values = new ContentValues();
            values.put("is_show", 1);
            InnerProvider.update(CONTENT_URI, values, "session_id=?", new String[] { sessionId });
        } else {
            RCSAppContext.getInstance().getAidlManager().showSessionSessionDAO(sessionId, peer);
        }
    }

    /**
     * Deletes the session rows of a peer; the message table stays (callers drop it).
     */
    public static void delete(ContentResolver resolver, long peerId) {
        RCSSession session = getSession(resolver, peerId);
        if (session != null) {
            // getSession returns one match, so only rows with that session's id are deleted.
            delete(resolver, session.getSessionId(), null);
        }
    }

    /**
     * Deletes one session row and, when tableName is given, drops that table.
     */
    public static void delete(ContentResolver resolver, String sessionId, String tableName) {
        if (InnerProvider.local_query()) {
            Trace.T(sessionId + " " + tableName);
            InnerProvider.delete(CONTENT_URI, "session_id=?", new String[] { sessionId });
            ProviderExecSQL.deleteTable(resolver, tableName);
        } else {
            RCSAppContext.getInstance().getAidlManager().deleteSessionDAO(sessionId, tableName);
        }
    }

    /**
     * Peer id to max_version (the last server sequence) of every session of the type.
     */
    public static HashMap<Long, Long> getRobotOrPublicSessionMap(ContentResolver resolver, int sessionType) {
        HashMap<Long, Long> map = new HashMap<Long, Long>();
        if (InnerProvider.local_query()) {
            // If two sessions of the type share a peer, the one read later sets the map value.
            for (RCSSession s : getSessions(resolver, "session_type=?", new String[] { Integer.toString(sessionType) })) {
                map.put(s.getPeerId(), s.getMaxVersion());
            }
        } else {
            ContentValues values = RCSAppContext.getInstance().getAidlManager().getRobotOrPublicSessionMap(sessionType);
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    // Remote keys are peer ids as strings and values are numbers, e.g. key "1001"
                    // with value 57 becomes 1001L mapped to 57L.
                    map.put(Long.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
                }
            }
        }
        return map;
    }
}
