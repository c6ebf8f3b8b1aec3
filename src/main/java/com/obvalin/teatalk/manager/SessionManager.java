package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The UI side's list of shown sessions (conversations) with their last message and unread
 * count, plus the session open in the chat screen. Changes are announced with
 * NOTIFY_SESSION_LIST_REFRESH and NOTIFY_SESSION_UNREAD_COUNT_CHANGE {total_count}.
 */
public class SessionManager implements DataBroadcast.DataBroadcasterListener {

    private final ContentResolver mCr;
    /**
     * Guarded by this object's lock; readers outside get copies through getSessions().
     */
    private final List<RCSSession> mSessions = new ArrayList<RCSSession>();
    /**
     * The open session need not be in the list, so lookups by id fall back to it.
     */
    private RCSSession mCurrentSession;
    private BroadcastReceiver mReceiver;

    public SessionManager(ContentResolver resolver) {
        mCr = resolver;
        // Only the two actions added below reach onReceive().
        mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_SESSION_DELETE");
        filter.addAction("NOTIFY_GET_HISTORY_MSG");
        RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if ("NOTIFY_SESSION_DELETE".equals(action) && bundle != null) {
            Object ids = bundle.getSerializable("KEY");
            if (ids instanceof List) {
                // Each element must be a Number; it is matched against peer ids as a group id.
                for (Object id : (List<?>) ids) {
                    onGroupRemove(((Number) id).longValue());
                }
            }
        } else if ("NOTIFY_GET_HISTORY_MSG".equals(action)) {
            refreshFromDB();
        }
    }

    /**
     * Reloads the shown sessions with their last message, draft and unread count.
     */
    public void refreshFromDB() {
        // Store reads run outside the lock so list readers are not blocked while loading.
        List<RCSSession> loaded = SessionDAO.getSessionListOnShow(mCr);
        for (RCSSession session : loaded) {
            loadSessionData(session);
        }
        synchronized (this) {
            mSessions.clear();
            for (RCSSession session : loaded) {
                // The open session object replaces its reloaded equal, so the chat screen and the
                // list keep sharing one instance.
                mSessions.add(mCurrentSession != null && mCurrentSession.equals(session) ? mCurrentSession : session);
            }
        }
        Trace.T(loaded.size());
        // Sorting also announces NOTIFY_SESSION_LIST_REFRESH.
        sortSessionList();
        notifyMainTabChange(false);
    }

    /**
     * Reads the store for one session; group or organize data is set only for those session types.
     */
    private void loadSessionData(RCSSession session) {
        String id = session.getSessionId();
        session.setLastMessage(MessageDAO.getLastMessage(mCr, id));
        session.setDraftMessage(MessageDAO.getDraftMessage(mCr, id));
        session.setUnreadCount(MessageDAO.getUnreadMessageCount(mCr, id));
        if (session.getSessionType() == RCSSession.SESSION_TYPE_GROUP) {
            session.setGroup(GroupDAO.getGroup(mCr, session.getPeerId()));
        } else if (session.getSessionType() == RCSSession.SESSION_TYPE_ORGANIZE) {
            session.setOrganize(OrganizeDAO.getOrganize(mCr, session.getPeerId()));
        }
    }

    /**
     * A copy of the shown sessions, in list order.
     */
    public synchronized List<RCSSession> getSessions() {
        // Only the list is copied; the sessions in it are the shared objects.
        return new ArrayList<RCSSession>(mSessions);
    }

    public synchronized RCSSession getCurrentSession() {
        return mCurrentSession;
    }

    public synchronized void setCurrentSession(RCSSession session) {
        mCurrentSession = session;
    }

    public synchronized void clearCurrentSession() {
        mCurrentSession = null;
    }

    /**
     * A null id finds nothing. The list is searched first, then the open session.
     */
    public synchronized RCSSession findSessionBySessionId(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        for (RCSSession session : mSessions) {
            if (sessionId.equals(session.getSessionId())) {
                return session;
            }
        }
        if (mCurrentSession != null && sessionId.equals(mCurrentSession.getSessionId())) {
            return mCurrentSession;
        }
        return null;
    }

    /**
     * The session with the peer: from the list, the open one, or the stored one.
     */
    public RCSSession findSession(long peerId, String peerNumber) {
        // Matches on peer id only, of any session type; the first match wins.
        synchronized (this) {
            for (RCSSession session : mSessions) {
                if (session.getPeerId() == peerId) {
                    return session;
                }
            }
            if (mCurrentSession != null && mCurrentSession.getPeerId() == peerId) {
                return mCurrentSession;
            }
        }
        // The stored session may be hidden and is not put in the list here.
        return SessionDAO.getSession(mCr, peerId);
    }

    /**
     * Only list entries of the public-platform type match; the open session and the store are not
     * searched.
     */
    public synchronized RCSSession getSessionByPublicId(long publicId) {
        for (RCSSession session : mSessions) {
            if (session.getPeerId() == publicId && session.getSessionType() == RCSSession.SESSION_TYPE_PUBLIC_PLATFORM) {
                return session;
            }
        }
        return null;
    }

    /**
     * The session with the peer, created (stored, with its message table) when there is none; a
     * hidden one is shown again. Either way it is in the list afterwards.
     */
    public RCSSession createSession(long peerId, String peerNumber, int type) {
        RCSSession session = findSession(peerId, peerNumber);
        if (session == null) {
            session = SessionFactory.createSession(peerId, peerNumber, type, 0);
            session.setShow(true);
            SessionDAO.insert(mCr, session);
            Trace.T("new " + session.getSessionId());
        } else if (!session.isShow()) {
            session.setShow(true);
            SessionDAO.showSession(mCr, session.getSessionId(), "SessionManager");
        }
        // Data is loaded and the list re-sorted only for a newly added session; one already listed
        // keeps its data.
        if (addToList(session)) {
            loadSessionData(session);
            sortSessionList();
        }
        return session;
    }

    /**
     * Puts a session that arrived with a message into the list (loading it from the store).
     */
    public void newSession(MessageBase message, String sessionId) {
        RCSSession session = findSessionBySessionId(sessionId);
        if (session == null) {
            // Falls back to the store when the session is neither listed nor open; an unknown id
            // is logged and ignored.
            session = SessionDAO.getSessionBySessionId(mCr, sessionId);
            if (session == null) {
                Trace.T("error no session " + sessionId);
                return;
            }
        }
        loadSessionData(session);
        // A session already listed is not added twice, but its data was reloaded above.
        addToList(session);
        sortSessionList();
    }

    /**
     * Uses equals(); returns true only when the session was added.
     */
    private synchronized boolean addToList(RCSSession session) {
        if (mSessions.contains(session)) {
            return false;
        }
        mSessions.add(session);
        return true;
    }

    /**
     * Removes the session and its messages.
     */
    public void deleteSession(RCSSession session) {
        if (session == null) {
            return;
        }
        // List and open session are cleared under the lock before the slower store work.
        synchronized (this) {
            mSessions.remove(session);
            if (session.equals(mCurrentSession)) {
                mCurrentSession = null;
            }
        }
        SessionDAO.delete(mCr, session.getSessionId(), null);
        // With a local provider the message table, named "message" followed by the session id, is
        // dropped directly; otherwise through the AIDL manager.
        if (InnerProvider.local_query()) {
            ProviderExecSQL.deleteTable(mCr, "message" + session.getSessionId());
        } else {
            RCSAppContext.getInstance().getAidlManager().deleteTableSessionManager(session.getSessionId());
        }
        notifyListRefresh();
        notifyMainTabChange(false);
    }

    /**
     * Reloads the last message from the store; returns its server and local sequence, -1 each
     * when the session or message is unknown.
     */
    public long[] updateSessionLastMessage(String sessionId) {
        // Stays {-1, -1} when the session or its last message is unknown; a last message with
        // sequence 42 and local sequence 7 gives {42, 7}.
        long[] sequences = new long[] { -1, -1 };
        RCSSession session = findSessionBySessionId(sessionId);
        if (session == null) {
            return sequences;
        }
        MessageBase last = MessageDAO.getLastMessage(mCr, sessionId);
        session.setLastMessage(last);
        if (last != null) {
            sequences[0] = last.getSequence();
            sequences[1] = last.getLocalSequence();
        }
        sortSessionList();
        return sequences;
    }

    public void setSessionLastMessage(MessageBase message, String sessionId) {
        setSessionLastMessage(message, findSessionBySessionId(sessionId));
    }

    /**
     * The message becomes the session's last unless the session holds a newer one (notices of
     * received messages can come out of order; the store's last is the newest by time).
     */
    public void setSessionLastMessage(MessageBase message, RCSSession session) {
        if (session == null) {
            return;
        }
        MessageBase last = session.getLastMessage();
        // An equal time also replaces, so of two messages with the same time the later notice
        // wins.
        if (last == null || message.getDateTime() >= last.getDateTime()) {
            session.setLastMessage(message);
        }
        // A hidden session gets the message but stays out of the list.
        if (session.isShow()) {
            addToList(session);
        }
        sortSessionList();
    }

    public void updateLastMessageStatus(String sessionId, String messageId, int status) {
        RCSSession session = findSessionBySessionId(sessionId);
        if (session == null || session.getLastMessage() == null || messageId == null) {
            return;
        }
        // Only the status of the shown last message matters to the list.
        if (messageId.equals(session.getLastMessage().getMessageId())) {
            session.getLastMessage().setMsgStatus(status);
            notifyListRefresh();
        }
    }

    /**
     * A message has arrived unread (it is stored already): the session shows the stored count.
     */
    public void addToSessionUnreadCount(String sessionId) {
        RCSSession session = findSessionBySessionId(sessionId);
        if (session != null) {
            // The count is read back from the store rather than incremented, so a repeated notice
            // does not count twice.
            session.setUnreadCount(MessageDAO.getUnreadMessageCount(mCr, sessionId));
            notifyListRefresh();
            notifyMainTabChange(true);
        }
    }

    /**
     * The open session has been read.
     */
    public void resetSessionUnreadCount() {
        RCSSession session = getCurrentSession();
        if (session != null) {
            session.setUnreadCount(0);
        }
        // Announced even when no session is open.
        notifyListRefresh();
        notifyMainTabChange(false);
    }

    public void onGroupInfoChange(RCSGroup group) {
        // Sessions from the copy are changed outside the lock.
        for (RCSSession session : getSessions()) {
            if (session.getPeerId() == group.groupId) {
                session.setGroup(group);
                session.setName(group.groupName);
            }
        }
        notifyListRefresh();
    }

    public void onGroupRemove(long groupId) {
        boolean removed = false;
        synchronized (this) {
            // Iterates a copy so removal does not break iteration; every session with that peer id
            // goes, whatever its type.
            for (RCSSession session : new ArrayList<RCSSession>(mSessions)) {
                if (session.getPeerId() == groupId) {
                    mSessions.remove(session);
                    removed = true;
                }
            }
            if (mCurrentSession != null && mCurrentSession.getPeerId() == groupId) {
                mCurrentSession = null;
            }
        }
        // Clearing only the open session announces nothing.
        if (removed) {
            notifyListRefresh();
            notifyMainTabChange(false);
        }
    }

    public void onOrganizeInfoChange(Organize organize) {
        for (RCSSession session : getSessions()) {
            if (session.getPeerId() == organize.groupId) {
                session.setOrganize(organize);
                session.setName(organize.groupName);
            }
        }
        notifyListRefresh();
    }

    /**
     * Top sessions first, then by the time of the last message, newest first.
     */
    public void sortSessionList() {
        synchronized (this) {
            Collections.sort(mSessions, new Comparator<RCSSession>() {
                @Override
                public int compare(RCSSession lhs, RCSSession rhs) {
                    if (lhs.isTop() != rhs.isTop()) {
                        return lhs.isTop() ? -1 : 1;
                    }
                    // A session without a last message counts as time 0 and so sorts after those
                    // with one.
                    long l = lhs.getLastMessage() == null ? 0 : lhs.getLastMessage().getDateTime();
                    long r = rhs.getLastMessage() == null ? 0 : rhs.getLastMessage().getDateTime();
                    // Compares instead of subtracting, so large time gaps cannot overflow an int;
                    // ties keep their order because Collections.sort is stable.
                    return l < r ? 1 : (l > r ? -1 : 0);
                }
            });
        }
        notifyListRefresh();
    }

    /**
     * Announces the total unread count of the shown sessions.
     */
    public void notifyMainTabChange(boolean hasNew) {
        int total = 0;
        // Sums over a copy, so the total matches one snapshot of the list.
        for (RCSSession session : getSessions()) {
            total += session.getUnreadCount();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("total_count", total);
        // hasNew is passed as "status".
        bundle.putBoolean("status", hasNew);
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SESSION_UNREAD_COUNT_CHANGE", 1048577, bundle);
    }

    private void notifyListRefresh() {
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048577);
    }

    /**
     * Announces nothing.
     */
    public synchronized void clear() {
        mSessions.clear();
        mCurrentSession = null;
    }
}
