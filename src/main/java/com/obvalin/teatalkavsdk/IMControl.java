/*
 * Singleton chat facade that must be set up with initialize before inst returns anything but null.
 * Most calls go straight to the session and message managers. Sending first creates or updates the
 * stored message, broadcasts a chat list refresh when that session is open, records it as the
 * session's last message, and then passes only ids to the AIDL manager. Recall results and voice
 * download results arrive later as broadcasts; the mWatcher receiver matches them to waiting
 * listeners through two keyed maps and removes each entry so it fires once.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.manager.MessageManager;
import com.obvalin.teatalk.manager.RequestManager;
import com.obvalin.teatalk.manager.SessionManager;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.audio.AudioHelper;
import com.obvalin.teatalkavsdk.service.IRequestResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat API for one-to-one text chats: the open session, sending, paging, recall, sessions
 * and search. Works on the UI side's SessionManager and MessageManager; sending goes to the core
 * through MainAidlManager.
 */
public class IMControl {

    /**
     * Called synchronously from fetch_next_page_message_list, with the session id ("" when no
     * session is found) and the resulting list.
     */
    public interface MessageFetchResult {
        void message_list_fetched(String info, List<MessageBase> list);
    }

    /**
     * Told exactly once per recall: at once with false when the request cannot be sent, otherwise
     * when the watcher sees the matching result broadcast.
     */
    public interface UndoMessageResult {
        void onUndoResult(boolean success);
    }

    public interface PendingAudioPlayDelegate {
        void onAudioDownloaded(boolean success);
    }

    /** Message type of plain text (also project cards), as getMessageListBySession(.., "text") keeps. */
    private static final int TYPE_TEXT = 0;

    /**
     * Null until initialize runs, so inst() before that returns null.
     */
    private static IMControl gInst;

    /**
     * Keys are session id + ":" + message sequence. The watcher rebuilds the same key from the
     * broadcast's session_id and token extras. Both put and remove lock this map.
     */
    private final Map<String, UndoMessageResult> mPendingUndo = new HashMap<String, UndoMessageResult>();
    /**
     * Keys are session id + ":" + message id. Registering the same key again replaces the earlier
     * delegate, which then never hears back.
     */
    private final Map<String, PendingAudioPlayDelegate> mPendingPlay = new HashMap<String, PendingAudioPlayDelegate>();

    public IMControl() {
    }

    public static void initialize() {
        gInst = new IMControl();
        // Registering here makes the watcher receive recall and status broadcasts for the whole
        // life of the instance.
        gInst.mWatcher.regReceiver();
    }

    public static IMControl inst() {
        return gInst;
    }

    private static SessionManager sessions() {
        return RCSAppContext.getInstance().getSessionManager();
    }

    private static MessageManager messages() {
        return RCSAppContext.getInstance().getMessageManager();
    }

    /**
     * Opens the chat with a user: creates the session if needed, marks it read and, when nothing
     * is stored yet, asks the server for the latest history.
     */
    public void setCurrentSession(long peerId, String peerNumber) {
        // A non-positive peer id is only logged; no session is created or opened.
        if (peerId <= 0) {
            Trace.T("error peer " + peerId);
            return;
        }
        RCSSession session = sessions().createSession(peerId, peerNumber, RCSSession.SESSION_TYPE_SINGLE);
        // The shown message page is cleared before the new session becomes current, so the
        // previous chat's messages do not appear in this one.
        messages().clearMsgList();
        sessions().setCurrentSession(session);
        readSession(session);
        sessions().updateSessionLastMessage(session.getSessionId());
        // Without a logged-in account the session still opens locally, but no read receipt is sent
        // and no history check is made.
        if (RCSAppContext.getInstance().mAccount != null) {
            RCSAppContext.getInstance().getAidlManager().sendCinMessage(
                    MessageBroker.readReply(RCSAppContext.getInstance().mAccount.userId, peerId, false));
            messages().historyExist(peerId, session);
        }
    }

    /**
     * Leaves the chat with a user; a session without messages is removed again.
     */
    public void removeCurrentSession(long peerId, String peerNumber) {
        leave(sessions().findSession(peerId, peerNumber));
    }

    public void removeGroupAsCurrentSession(RCSGroup group) {
        if (group != null) {
            leave(sessions().findSession(group.groupId, null));
        }
    }

    /**
     * Leaving is a fixed sequence. An empty session is deleted, the current session is cleared
     * only if it is the one being left (so leaving a background chat keeps the open one), and the
     * session list refresh is broadcast every time.
     */
    private void leave(RCSSession session) {
        if (session == null) {
            return;
        }
        // A count below 1 means the session holds no messages at all, so it is removed rather than
        // kept as an empty entry.
        if (messages().getMessageCount(session.getSessionId(), true) < 1) {
            sessions().deleteSession(session);
        }
        RCSSession current = sessions().getCurrentSession();
        if (current != null && current.getSessionId().equals(session.getSessionId())) {
            sessions().clearCurrentSession();
            messages().clear();
        }
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048581, null);
    }

    public RCSSession getCurrentSession() {
        return sessions().getCurrentSession();
    }

    public RCSSession getSessionByPeerId(long peerId) {
        return sessions().findSession(peerId, null);
    }

    /**
     * Sends a text to a user, creating the session when there is none.
     */
    public void send_txt_message(long peerId, String text) {
        // A non-positive peer or empty text is logged and dropped; nothing is stored or sent.
        if (peerId <= 0 || TextUtils.isEmpty(text)) {
            Trace.T("error params");
            return;
        }
        RCSSession session = sessions().createSession(peerId, null, RCSSession.SESSION_TYPE_SINGLE);
        MessageBase message = messages().createMessage(session, text);
        // The refresh comes before the send, so an open chat already lists the outgoing message
        // while it is pending.
        notifyMessageCreated(session);
        sendMessage(session, message);
    }

    /**
     * Sends a failed message again.
     */
    public void resendMessage(RCSSession session, MessageBase message) {
        if (session == null || message == null) {
            Trace.T("error params");
            return;
        }
        // The status is set to 5 and stored before sending again, so the list shows it as
        // resending rather than failed.
        message.setMsgStatus(5);
        messages().updateMessage(message, session.getSessionId());
        notifyMessageCreated(session);
        sendMessage(session, message);
    }

    private void sendMessage(RCSSession session, MessageBase message) {
        // The last message is recorded before the request goes out, so the session list shows it
        // whatever the send's outcome.
        sessions().setSessionLastMessage(message, session);
        // Only the session type, session id and message id cross over, so the message must already
        // be stored. That is why both callers create or update it just before this call.
        RCSAppContext.getInstance().getAidlManager()
                .sendMessage(session.getSessionType(), session.getSessionId(), message.getMessageId(), null);
    }

    private void notifyMessageCreated(RCSSession session) {
        RCSSession current = sessions().getCurrentSession();
        if (current != null && current.getSessionId().equals(session.getSessionId())) {
            RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581);
        }
    }

    /**
     * The unread count is reset in three places, in this order: the session object, the manager's
     * total, then the stored messages.
     */
    private void readSession(RCSSession session) {
        session.setUnreadCount(0);
        sessions().resetSessionUnreadCount();
        messages().readAll(session.getSessionId());
    }

    /**
     * The loaded page of the session, oldest first; type "text" keeps the text messages only.
     */
    public List<MessageBase> getMessageListBySession(String sessionId, String type) {
        // A null session id gives a new empty list instead of an error.
        if (sessionId == null) {
            return new ArrayList<MessageBase>();
        }
        return filter(messages().getMessages(sessionId), type);
    }

    /**
     * Loads the page before the first of the shown messages; the listener gets the whole list
     * (older page and shown messages), oldest first.
     */
    public void fetch_next_page_message_list(long peerId, List<MessageBase> shown, MessageFetchResult listener) {
        RCSSession session = sessions().findSession(peerId, null);
        // A null shown list counts as empty. With an empty list, or no session for the peer, the
        // listener gets the list as it came in, without loading or filtering.
        List<MessageBase> list = shown == null ? new ArrayList<MessageBase>() : shown;
        if (session != null && !list.isEmpty()) {
            // The older page is always filtered to text, whatever type the first page was loaded
            // with.
            list = filter(messages().getEarlyMessage(list, session.getSessionId()), "text");
        }
        if (listener != null) {
            listener.message_list_fetched(session == null ? "" : session.getSessionId(), list);
        }
    }

    /**
     * The loop walks a copy of the source list. Deleted messages are always dropped. Only type
     * "text" narrows by type, so null or any other type keeps images and text alike. The result is
     * sorted by sequence, oldest first.
     */
    private static List<MessageBase> filter(List<MessageBase> messages, String type) {
        List<MessageBase> result = new ArrayList<MessageBase>();
        for (MessageBase m : new ArrayList<MessageBase>(messages)) {
            if (!m.isDelete() && (!"text".equals(type) || m.getType() == TYPE_TEXT)) {
                result.add(m);
            }
        }
        return messages().sortMessageBySequence(result);
    }

    public List<RCSSession> fetch_session_list() {
        return sessions().getSessions();
    }

    public void deleteSession(RCSSession session) {
        sessions().deleteSession(session);
    }

    /**
     * Recalls a sent message; the result comes when the server answered.
     */
    public void undo_message(MessageBase message, UndoMessageResult listener) {
        // A recall always targets the current session, not necessarily the session the message
        // belongs to.
        RCSSession session = sessions().getCurrentSession();
        // A message without a positive sequence, no open session, or no account fails at once and
        // reports false.
        if (message == null || session == null || message.getSequence() <= 0
                || RCSAppContext.getInstance().mAccount == null) {
            Trace.T("error cannot undo");
            if (listener != null) {
                listener.onUndoResult(false);
            }
            return;
        }
        synchronized (mPendingUndo) {
            // The listener is stored even when it is null; the watcher then removes the entry and
            // skips the callback.
            mPendingUndo.put(session.getSessionId() + ":" + message.getSequence(), listener);
        }
        // The core-side handler is named by a string, so renaming undoInCore or changing its
        // parameters breaks this call without any compile error.
        new RequestManager.Builder()
                .build(MessageBroker.undoMessage(RCSAppContext.getInstance().mAccount.userId, session.getPeerId(),
                        message.getSequence(), session.getSessionId()))
                .simpleRequest(IMControl.class.getName(), "undoInCore", null);
    }

    /**
     * Runs in the core: sends the recall through the message worker, which reports
     * NOTIFY_MESSAGE_UNDO_MESSAGE; the session id rides in header 0x19.
     */
    @SuppressWarnings("unused")
    private static void undoInCore(RequestManager.Request request, IRequestResultInterface result) {
        // The request bytes are the CinMessage built by MessageBroker.undoMessage, so parsing them
        // rebuilds that message for the worker.
        CinMessage msg = CinMessageReader.parse(request.toBytes());
        CoreContext.getInstance().mCoreDispatcher.getMessageWorker()
                .sendRequest(msg, msg.getHeader((byte) 0x19).getString());
    }

    /**
     * Local search of the text messages of the shown sessions: one result per session, with the
     * number of matching messages and the newest match.
     */
    public List<SearchResultInfo> searchMessageByKeyWord(String keyword, int maxResultCount) {
        List<SearchResultInfo> results = new ArrayList<SearchResultInfo>();
        // An empty or null keyword searches nothing and returns an empty list.
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        for (RCSSession session : sessions().getSessions()) {
            // The cap counts sessions with a match, not messages. A maxResultCount of 0 or less
            // returns an empty list before any query runs.
            if (results.size() >= maxResultCount) {
                break;
            }
            Cursor c = null;
            try {
                // Each session has its own table named "message" + session id. The keyword is
                // bound as an argument inside % signs, so any % or _ in it still acts as a LIKE
                // wildcard.
                c = RCSAppContext.getInstance().getResolver().query(
                        MessageDAO.getTableUri("message" + session.getSessionId()),
                        new String[] { "msg_id", "msg_content", "msg_datatime" },
                        "msg_type=? AND (msg_delete IS NULL OR msg_delete=0) AND msg_content LIKE ?",
                        new String[] { Integer.toString(TYPE_TEXT), "%" + keyword + "%" }, "msg_datatime DESC");
                // The rows are newest first, so row 0 is the newest match and the row count is the
                // match count. For example, three hits give count 3 with the newest content and
                // time.
                if (c != null && c.moveToFirst()) {
                    results.add(new SearchResultInfo(Const.SEARCH.SEARCH_TYPE_MESSAGE, 2, c.getString(1), session, 0,
                            c.getCount(), c.getLong(2), c.getString(0)));
                }
            } catch (Exception e) {
                Trace.T("error search " + session.getSessionId());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return results;
    }

    /**
     * Registers a delegate told when the voice message's download ends.
     */
    public void addPendingPlay(String sessionId, String messageId, PendingAudioPlayDelegate delegate) {
        synchronized (mPendingPlay) {
            // Keyed like mPendingPlay. The watcher removes the entry on the first incoming status
            // change for that message.
            mPendingPlay.put(sessionId + ":" + messageId, delegate);
        }
    }

    public boolean isVoicePlaying() {
        return AudioHelper.getInstance().isPlaying();
    }

    public void stopVoicePlay() {
        AudioHelper.getInstance().stop();
    }

    /**
     * A frame of a video file (at timeUs, or a representative frame when null), or null.
     */
    public static Bitmap getVideoFrame(String filePath, Long timeUs) {
        // timeUs is in microseconds. getFrameAtTime(long) returns the nearest sync frame, not the
        // exact frame at that time.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return timeUs == null ? retriever.getFrameAtTime() : retriever.getFrameAtTime(timeUs);
        } catch (Exception e) {
            Trace.T("error " + filePath);
            return null;
        } finally {
            // The retriever is released on every path, including after a frame has been returned
            // or when setDataSource threw.
            try {
                retriever.release();
            } catch (Exception e) {
                Trace.T("error release");
            }
        }
    }

    private final SDKReceiver mWatcher = new SDKReceiver() {
        @Override
        public void onReceive(String action, int type, Bundle data) {
            // Broadcasts without extras are ignored, because both keys need the session_id extra.
            if (data == null) {
                return;
            }
            String sessionId = data.getString("session_id");
            if ("NOTIFY_MESSAGE_UNDO_MESSAGE".equals(action)) {
                UndoMessageResult listener;
                synchronized (mPendingUndo) {
                    // The token extra carries the sequence used in undo_message's key. Success is
                    // reported only when the broadcast type is 1048579.
                    listener = mPendingUndo.remove(sessionId + ":" + data.getLong("token"));
                }
                if (listener != null) {
                    listener.onUndoResult(type == 1048579);
                }
            } else if ("message_status_changed".equals(action) && !data.getBoolean("DIRECTION")) {
                PendingAudioPlayDelegate delegate;
                synchronized (mPendingPlay) {
                    delegate = mPendingPlay.remove(sessionId + ":" + data.getString("message_id"));
                }
                if (delegate != null) {
                    delegate.onAudioDownloaded(data.getInt("status") == 1);
                }
            }
        }

        @Override
        public void onAddAction(IntentFilter intentFilter) {
            // These actions must match the ones that onReceive tests for; a broadcast not added
            // here never reaches it.
            intentFilter.addAction("NOTIFY_MESSAGE_UNDO_MESSAGE");
            intentFilter.addAction("message_status_changed");
        }
    };
}
