/*
 * Keeps an in-memory list of messages for the chat session that is currently open, loaded from
 * MessageDAO through a ContentResolver, and keeps that list, the database and SessionManager in
 * step. Broadcasts arriving through onReceive (new messages, status and progress changes,
 * thumbnails, history pages, deletions) change cached messages and then send
 * NOTIFY_CHAT_MESSAGE_LIST_REFRESH so views redraw. Outgoing messages are built by the create
 * methods, numbered by getNextLocalSequence, inserted into the database and then appended by
 * insertCache only when they belong to the current session. The collect methods copy attachment
 * files, write FavoriteMsgDAO rows and ask the AIDL manager to sync. Many list changes, including
 * the AsyncTask result handlers, lock on the manager instance.
 */
package com.obvalin.teatalk.manager;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.brokers.MessageHistoryBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.util.CinHelper;
import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.JsonParserUtil;
import com.android.api.utils.android.ProcessUtil;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.FavoriteMsgFactory;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageAV;
import com.obvalin.teatalk.model.chat.MessageBillNotify;
import com.obvalin.teatalk.model.chat.MessageDraft;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.MessageOrganizeNotify;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the broadcast listener for its own registrations: onReceive sends each action to a
 * handler, and those handlers and the public create, delete and load methods all read and write
 * the single mMsgList cache. The extended base class supplies the registered flag used by
 * onRegisterReceiver and onUnRegisterReceiver.
 */
public class MessageManager extends TBaseManager implements DataBroadcast.DataBroadcasterListener {
    /**
     * Resolver passed into every MessageDAO and FavoriteMsgDAO call made by this class.
     */
    private ContentResolver mCr = null;
    /**
     * Index into mFontSizeArray, seeded from the stored user setting at construction and changed
     * by setFontSizeIndex; getFontSize() falls back to index 0 when it is out of range.
     */
    private int mFontSizeIndex;
    /**
     * Cached messages of the session last loaded, put in local-sequence order after each reload.
     * It is null until a loader runs; clearCache resets it to null, while clearMsgList and clear
     * empty it in place, so callers holding the list returned by getMessages see that same object
     * change.
     */
    private List<MessageBase> mMsgList = null;
    /**
     * Page size for database loads and for trimming history replies; onGetHistoryMsg keeps at most
     * this many messages counted from the newest end, with type 1 left out of the count.
     */
    public static final int PAGE_MAX_COUNT = 20;
    /**
     * Highest local sequence last read or assigned. Loaders refresh it from MessageDAO,
     * getNextLocalSequence stores each new value, the failed-history path sets it to index * 100,
     * and several loaders replace 0 with 100. The AsyncTask background code writes it without
     * taking the manager lock.
     */
    public long maxLocalSequence;
    private BroadcastReceiver mReceiver;
    private KeyguardManager mKeyguardManager;
    /**
     * Set to true in receivedMessage when a message for the open session arrives while the
     * keyguard is in restricted input mode.
     */
    private boolean hasUnreadMessage;
    private boolean isLoadingHistoryMessage = false;
    /**
     * Font sizes selected by index 0, 1 and 2; both getFontSize overloads return the first entry
     * for any index outside 0..2.
     */
    private int[] mFontSizeArray = new int[] {
        16, 22, 28
    };
    /**
     * Session id of the last getMessages, getAllMessages or getMessagesLimitcount call; a
     * different id, compared case-insensitively, empties the cache before loading. It starts as an
     * empty string, so the first call with a non-empty id also calls clearMsgList, which does
     * nothing while the list is null.
     */
    private String mLastSessionId = "";

    /**
     * Registers for the ten broadcast actions, keeps the resolver, reads the saved font size index
     * from the user settings and obtains the KeyguardManager that receivedMessage uses to detect a
     * locked screen. RCSAppContext must already hold a setting manager and a context.
     */
    public MessageManager(ContentResolver resolver)
    {
        Trace.T();
        onRegisterReceiver();
        mCr = resolver;
        mFontSizeIndex = RCSAppContext.getInstance().getSettingManager().getUserSetting()
                .getMsgFontSizeIndex();

        mKeyguardManager = (KeyguardManager)RCSAppContext.getInstance().getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Drops the cache reference instead of emptying it, so a list previously returned to a caller
     * keeps its contents, and the next getMessages call reloads a fresh page from the database.
     */
    public synchronized void clearCache() {
        mMsgList = null;
    }

    /**
     * Handles notify_thumb_receive: when the thumbnail belongs to the open session and a cache
     * exists, finds the cached message by id, stores the downloaded path on the part that owns it,
     * then asks the chat list to refresh.
     */
    protected synchronized void onThumbReceive(String acion, int status, Bundle bundle)
    {
        String sessionId = bundle.getString("session_id");
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        // This first block only logs that the cache is missing for the open session; the update
        // itself is guarded separately below.
        if (session != null && session.getSessionId().equals(sessionId))
        {
            if (mMsgList == null)
            {
                Trace.T("error for mMsgList == null");
            }
        }
        if (session != null && session.getSessionId().equals(sessionId) && mMsgList != null)
        {
            String messageId = bundle.getString("message_id");
            String path = bundle.getString("path");
            boolean refresh = false;
            for (MessageBase message : mMsgList)
            {
                if (messageId != null && message.getMessageId() != null
                        && message.getMessageId().equals(messageId))
                {
                    // POSITION selects which image or image-text entry the thumbnail belongs to;
                    // it is read for every matching type but used only by types 10, 58 and 14.
                    int index = bundle.getInt("POSITION");
                    if (message.getType() == 2)
                    {
                        MessageMultiple m = (MessageMultiple)message;
                        m.setThumbPath(path);
                    }
                    else if (message.getType() == 10
                            || message.getType() == 58)
                    {
                        ClientImageInfo info = ((MessageImages)message).getInfo(index);
                        info.setThumbPath(path);
                    }
                    else if (message.getType() == 15)
                    {
                        MessageForward m = (MessageForward)message;
                        m.setImagePath(path);
                    }
                    else if (message.getType() == 14)
                    {
                        MessageImageText m = (MessageImageText)message;
                        ImageTextEntity entity = m.getList().get(index);
                        entity.setImagePath(path);
                    }
                    else if (message.getType() != 16) {
                        break;
                    }
                    refresh = true;
                    break;
                }

            }

            // The refresh is sent only when a handled type matched, with status 1048583 as in the
            // successful history reload.
            if (refresh) {
                RCSAppContext.getInstance().getBroadcast()
                        .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048583);
            }
        }
    }

    /**
     * Handles NOTIFY_GET_HISTORY_MSG for the peer of the open session. On success it reloads the
     * newest page from the database in the background and rebuilds the cache; on failure with
     * status 1048579 it loads a page bounded by index * 100 and merges it into the cache. Nothing
     * happens while the cache is null or the current session has another peer.
     */
    protected synchronized void onGetHistoryMsg(String acion, int status, Bundle bundle)
    {
        long userId = bundle.getLong("user_id");
        // With no cache the reply is ignored entirely, including the read reply sent further down.
        if (mMsgList == null)
            return;

        RCSSession session = null;
        if (RCSAppContext.getInstance().getSessionManager() != null) {
            session = RCSAppContext.getInstance().getSessionManager()
                    .getCurrentSession();
        }

        if (session != null && session.getPeerId() == userId) {
            boolean success = bundle.getBoolean("status");
            if (success) {
                // For statuses 1048580 and 1048577 the success branch skips the reload and only
                // sends the read reply.
                if (status != 1048580
                        && status != 1048577)
                {
                    // The database reads run off the calling thread; onPostExecute then edits
                    // mMsgList on the main thread, where AsyncTask delivers results.
                    new AsyncTask<Integer, Integer, List<MessageBase>>() {
                        @Override
                        protected List<MessageBase> doInBackground(
                                Integer... params) {
                            Trace.T();
                            List<MessageBase> list = null;
                            if (mMsgList != null) {
                                RCSSession session = null;
                                if (RCSAppContext.getInstance()
                                        .getSessionManager() != null) {
                                    session = RCSAppContext.getInstance()
                                            .getSessionManager()
                                            .getCurrentSession();
                                }
                                if (session != null) {
                                    // The current session is looked up again because it may have
                                    // changed between the broadcast and the background run; its
                                    // highest stored local sequence becomes the bound of the page
                                    // query.
                                    maxLocalSequence = MessageDAO
                                            .getMaxLocalSequence(mCr,
                                                    session.getSessionId());
                                }
                                if (session != null) {
                                    list = MessageDAO.getSessionMessage(mCr,
                                            session.getSessionId(), null,
                                            PAGE_MAX_COUNT, maxLocalSequence);
                                }
                            }

                            return list;
                        }

                        @Override
                        protected void onPostExecute(List<MessageBase> result) {
                            super.onPostExecute(result);
                            Trace.T();

                            MessageBase m = null;
                            // Locks the same monitor as the synchronized methods, so insertCache
                            // or deleteMessage cannot interleave with the clear-and-refill below.
                            synchronized (MessageManager.this) {
                            if (mMsgList != null) {
                                // Remembers a cached message with status 5, the status the
                                // outgoing create methods set, so it survives the reload; the loop
                                // does not break, so with several such messages only the last one
                                // is kept.
                                for (MessageBase message : mMsgList) {
                                    if (message.getMsgStatus() == 5) {
                                        m = message;
                                    }
                                }
                            }

                            // An existing list is cleared in place so views holding that list see
                            // the new contents.
                            if (mMsgList != null) {

                                Trace.T("aaa 61 -->" + mMsgList.size());
                                mMsgList.clear();
                            } else {
                                mMsgList = new ArrayList<MessageBase>();
                            }

                            if (result != null) {
                                // When the page holds more than PAGE_MAX_COUNT rows, walks from
                                // the newest end counting only non-type-1 messages and stops once
                                // 20 are counted; inserting at index 0 keeps ascending order.
                                // Example: 25 rows whose last 22 include 2 of type 1 keep 22 rows.
                                // Deleted rows still count toward the 20 but are not added.
                                if (result.size() > PAGE_MAX_COUNT) {
                                    int count = 0;
                                    for (int i = result.size() - 1; i >= 0; i--) {
                                        if (count >= PAGE_MAX_COUNT) {
                                            break;
                                        }
                                        MessageBase item = result.get(i);
                                        if (item.getType() != 1) {
                                            count++;
                                        }
                                        if (!item.isDelete()) {
                                            Trace.T("aaaa 1 -->" + mMsgList.size());
                                            mMsgList.add(0, item);
                                        }
                                    }
                                } else {
                                    for (int i = result.size() - 1; i >= 0; i--) {
                                        MessageBase item = result.get(i);
                                        if (!item.isDelete()) {
                                            Trace.T("aaaa 2 -->" + mMsgList.size());
                                            mMsgList.add(0, item);
                                        }
                                    }
                                }
                            }
                            // The kept status-5 message is appended and the sort then moves it to
                            // its local-sequence position among the reloaded rows.
                            if (m != null) {
                                Trace.T("aaaa 3 -->" + mMsgList.size());
                                mMsgList.add(m);
                            }
                            sortMessageBySequence(mMsgList);
                            }

                            Trace.T("send NOTIFY_CHAT_MESSAGE_LIST_REFRESH");
                            RCSAppContext
                                    .getInstance()
                                    .getBroadcast()
                                    .sendBroadcast(
                                            "NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                            1048583);

                        }

                    }.execute(0);
                }

                // Unless the SDK profile reports the new history mode, a successful history reply
                // is followed by a read reply to the peer; this runs for every success status,
                // including the two that skip the reload.
                if (!SDKProfile.inst().isNewVersionHistoryMsg()) {
                    RCSAppContext
                            .getInstance()
                            .getAidlManager()
                            .sendCinMessage(
                                    MessageBroker.readReply(RCSAppContext
                                            .getInstance().mAccount.userId,
                                            session.getPeerId(), false));
                }
            } else {
                // A failed reply with status 1048579 still carries index, which picks the page to
                // read from the local database.
                if (status == 1048579) {
                    long index = bundle.getLong("index");
                    new AsyncTask<Integer, Integer, List<MessageBase>>() {
                        @Override
                        protected List<MessageBase> doInBackground(
                                Integer... params) {
                            List<MessageBase> list = null;
                            if (mMsgList != null) {
                                RCSSession session = null;
                                if (RCSAppContext.getInstance()
                                        .getSessionManager() != null) {
                                    session = RCSAppContext.getInstance()
                                            .getSessionManager()
                                            .getCurrentSession();
                                }
                                if (session != null) {
                                    // The page bound is index * 100; index 3 gives 300.
                                    maxLocalSequence = index * 100;
                                }
                                if (session != null) {
                                    list = MessageDAO.getSessionMessage(mCr,
                                            session.getSessionId(), null,
                                            PAGE_MAX_COUNT, maxLocalSequence);
                                }
                            }
                            return list;
                        }

                        @Override
                        protected void onPostExecute(List<MessageBase> result) {
                            super.onPostExecute(result);
                            // Keys every cached message by local sequence so rows already present
                            // are not added a second time.
                            HashMap<Long, MessageBase> hashMap = new HashMap<Long, MessageBase>();
                            synchronized (MessageManager.this) {
                            if (mMsgList != null) {
                                for (MessageBase item : mMsgList) {
                                    hashMap.put(item.getLocalSequence(), item);
                                }
                                if (result != null) {
                                    if (result.size() > PAGE_MAX_COUNT) {
                                        int count = 0;
                                        for (int i = result.size() - 1; i >= 0; i--) {
                                            if (count >= PAGE_MAX_COUNT) {
                                                break;
                                            }
                                            MessageBase item = result.get(i);
                                            if (item.getType() != 1) {
                                                count++;
                                            }
                                            if (!item.isDelete()) {
                                                // HashMap.put returns null only when no entry had
                                                // that sequence, so a non-null result marks a
                                                // duplicate and the row is skipped; the map entry is
                                                // still replaced, which does not affect the list.
                                                if (hashMap.put(
                                                        item.getLocalSequence(),
                                                        item) == null) {
                                                    Trace.T("aaaa 4 -->" + mMsgList.size());
                                                    mMsgList.add(0, item);
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = result.size() - 1; i >= 0; i--) {
                                            MessageBase item = result.get(i);
                                            if (!item.isDelete()) {
                                                if (hashMap.put(
                                                        item.getLocalSequence(),
                                                        item) == null) {
                                                    Trace.T("aaaa 5 -->" + mMsgList.size());
                                                    mMsgList.add(0, item);
                                                }
                                            }
                                        }
                                    }
                                }
                                Trace.T("aaa 22 -->" + mMsgList.size());
                                // The sort puts the merged rows, prepended in page order, into
                                // ascending local-sequence order together with the entries already
                                // cached.
                                sortMessageBySequence(mMsgList);
                            }
                            }
                            RCSAppContext
                                    .getInstance()
                                    .getBroadcast()
                                    .sendBroadcast(
                                            "NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                            1048583);
                        }
                    }.execute(0);
                }
            }
        }
    }

    @Override
    public void onReceive(String action, int status, Bundle bundle) {
        Trace.T(action + " " + status + " " + (bundle == null ? "" : bundle.toString()));
        String sessionId = bundle.getString("session_id");
        String messageId = bundle.getString("message_id");
        if ("message_received".equals(action))
        {
            // The bundle flag is true for messages already read, so unread is its negation;
            // receivedMessage later passes it to setTip.
            boolean unread = !bundle.getBoolean("status");
            // KEY values 16 and 35 are forwarded as what so receivedMessage can rebroadcast
            // organize-notification content; any other KEY becomes 0.
            if (bundle.getInt("KEY") == 16 || bundle.getInt("KEY") == 35) {
                receivedMessage(status, sessionId, messageId, unread, bundle.getInt("KEY"));
            } else {
            receivedMessage(status, sessionId, messageId, unread, 0);
            }
        }
        else if ("notify_thumb_receive".equals(action)) {
            onThumbReceive(action, status, bundle);
        }
        else if ("message_status_changed".equals(action))
        {
            // Here status is an int log status, and DIRECTION is read as the isFile switch that
            // decides whether msgStatus or fileStatus is updated.
            int logStatus = bundle.getInt("status");
            long datetime = bundle.getLong("datetime");
            boolean isFile = bundle.getBoolean("DIRECTION");
            // Log status 2 is applied by time rather than to one message: messageArrived updates
            // every qualifying cached message older than datetime.
            if (2 == logStatus)
            {
                this.messageArrived(sessionId, datetime);
            }
            else
            {
                this.updateMessageStatus(sessionId, messageId, datetime, logStatus, isFile);
            }
        }
        else if ("message_trans_process".equals(action))
        {
            // The bundle's index is the progress value and POSITION the image position within a
            // multi-image message.
            this.updateMessageProgress(sessionId, messageId, bundle.getInt("index"),
                    bundle.getInt("POSITION"), bundle.getBoolean("DIRECTION"));
        }
        else if ("NOTIFY_GET_HISTORY_MSG".equals(action)) {
            onGetHistoryMsg(action, status, bundle);
        }
        else if ("NOTIFY_MESSAGE_STATUS_SYNC".equals(action)) {
            // Sync notifications only trigger a refresh, and only when they name the open session.
            RCSSession session = null;
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
            }
            if (session != null && session.getSessionId().equals(sessionId))
            {
                Trace.T("send NOTIFY_CHAT_MESSAGE_LIST_REFRESH");
                RCSAppContext
                        .getInstance()
                        .getBroadcast()
                        .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                1048581);
            }
        }
        else if ("NOTIFY_SESSION_CLEAR_MSG".equals(action)) {
            // Empties the cache when the broadcast names the open session. The last message is
            // recomputed first for the current session whether or not its id matches session_id.
            RCSSession session = null;
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                session = RCSAppContext.getInstance().getSessionManager()
                        .getCurrentSession();
            }

            if (RCSAppContext.getInstance().getSessionManager() != null
                    && session != null) {
                RCSAppContext
                        .getInstance()
                        .getSessionManager()
                        .updateSessionLastMessage(session.getSessionId());
            }

            synchronized (this) {
                if (session != null && session.getSessionId().equals(sessionId)
                        && mMsgList != null)
                {
                    Trace.T("aaa 72 -->" + mMsgList.size());
                    mMsgList.clear();

                    Trace.T("send NOTIFY_CHAT_MESSAGE_LIST_REFRESH");
                    RCSAppContext
                            .getInstance()
                            .getBroadcast()
                            .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                    1048581);
                }
            }
        }
        else if ("NOTIFY_MESSAGE_GET_UNARRIVED".equals(action)) {
            RCSSession session = null;
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                session = RCSAppContext.getInstance().getSessionManager()
                        .getCurrentSession();
            }

            synchronized (this) {
                if (session != null && session.getSessionId().equals(sessionId)
                        && mMsgList != null)
                {
                    // index carries the sequences the server still lists as not arrived; the
                    // HashMap is used as a set of them.
                    ArrayList<Long> ids = (ArrayList<Long>)bundle
                            .getSerializable("index");
                    HashMap<Long, Integer> hashMap = new HashMap<Long, Integer>();
                    for (long id : ids) {
                        hashMap.put(id, 0);
                    }

                    for (int i = 0; i < mMsgList.size(); i++) {
                        MessageBase message = mMsgList.get(i);
                        if (message != null
                                && message.getDirection() == 0
                                && message.getMsgStatus() == 1) {
                            // Cached direction-0 messages with status 1 whose sequence is absent
                            // from the list become status 2. Example: list [7, 9] with cached
                            // direction-0 status-1 messages at sequences 7 and 8: only sequence 8
                            // changes.
                            if (!hashMap.containsKey(message.getSequence())) {
                                message.setMsgStatus(2);
                            }
                        }
                    }

                    RCSAppContext
                            .getInstance()
                            .getBroadcast()
                            .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                    1048581);
                }
            }
        }
        else if ("NOTIFY_MESSAGE_DELETE_SINGLE".equals(action)) {
            // Only status 1048579 applies the deletion; the cached message is found by its server
            // sequence in KEY and removed from the cache without a database delete. The public
            // deleteMessage overloads send such a delete request for messages they do not remove
            // locally.
            if (status == 1048579) {
                RCSSession session = null;
                if (RCSAppContext.getInstance().getSessionManager() != null) {
                    session = RCSAppContext.getInstance().getSessionManager()
                            .getCurrentSession();
                }
                synchronized (this) {
                    if (session != null
                            && session.getSessionId().equals(sessionId)
                            && mMsgList != null)
                    {

                        long sequence = bundle.getLong("KEY");
                        for (int i = 0; i < mMsgList.size(); i++) {
                            MessageBase item = mMsgList.get(i);
                            if (item.getSequence() == sequence) {
                                deleteMessage(item, sessionId, i, false);
                                RCSAppContext
                                        .getInstance()
                                        .getBroadcast()
                                        .sendBroadcast(
                                                "NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                                1048577);
                                break;
                            }
                        }
                    }
                }
            }
        }
        else if ("NOTIFY_ORGANIZE_NOTIFICATION_CHANGE".equals(action)) {
            // With status 1048577, updates the accept state of the cached message with this id,
            // persists it, then rebroadcasts the bundle as NOTIFY_JOINED_NOTIFY. The match is cast
            // to MessageOrganizeNotify, so message_id must name such a message.
            if (status == 1048577) {
                RCSSession session = null;
                if (RCSAppContext.getInstance().getSessionManager() != null) {
                    session = RCSAppContext.getInstance().getSessionManager()
                            .getCurrentSession();
                }
                synchronized (this) {
                    if (session != null
                            && session.getSessionId().equals(sessionId)
                            && mMsgList != null)
                    {

                        for (int i = 0; i < mMsgList.size(); i++) {
                            MessageBase item = mMsgList.get(i);
                            if (messageId.equals(item.getMessageId())) {
                                MessageOrganizeNotify m = (MessageOrganizeNotify)item;
                                byte acceptStatus = bundle.getByte("status");
                                m.setmAcceptState(acceptStatus);
                                updateMessage(item, sessionId);
                                RCSAppContext.getInstance().getBroadcast()
                                        .sendBroadcast("NOTIFY_JOINED_NOTIFY", 1048577, bundle);
                                break;
                            }

                        }
                    }
                    else if (session == null || mMsgList == null) {
                        // With no open session or no cache, the broadcast is still forwarded when
                        // the named session exists, leaving any stored accept state as it is. An
                        // open session with another id and a cache falls into neither branch.
                        RCSSession session1 = RCSAppContext.getInstance().getSessionManager()
                                .findSessionBySessionId(sessionId);
                        if (session1 != null
                                && session1.getSessionId().equals(sessionId)) {
                            RCSAppContext.getInstance().getBroadcast()
                                    .sendBroadcast("NOTIFY_JOINED_NOTIFY", 1048577, bundle);

                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the live cache for sessionId, loading PAGE_MAX_COUNT rows bounded by the session's
     * highest local sequence only when the cache is null or empty. A non-empty cache for the same
     * session is returned unchanged, so repeated calls do not query again.
     */
    public List<MessageBase> getMessages(String sessionId) {
        Trace.T();
        if (mLastSessionId != null && sessionId != null
                && !mLastSessionId.equalsIgnoreCase(sessionId)) {
            clearMsgList();
        }
        mLastSessionId = sessionId;

        List<MessageBase> msgList = new ArrayList<MessageBase>();

        if (mMsgList == null || mMsgList.size() == 0)
        {
            maxLocalSequence = MessageDAO.getMaxLocalSequence(mCr,
                    sessionId);

            msgList = MessageDAO.getSessionMessage(mCr, sessionId, null,
                    PAGE_MAX_COUNT, maxLocalSequence);
            mMsgList = new ArrayList<MessageBase>();
        }
        // An empty session yields 0, which is replaced by 100 as the starting value of
        // maxLocalSequence.
        if (maxLocalSequence == 0)
        {
            maxLocalSequence = 100;
        }
        if (msgList != null)
        {
            mMsgList.addAll(msgList);
        }

        // The returned list is mMsgList itself, so later broadcasts change it in place.
        return mMsgList;
    }

    /**
     * Queries image messages from the database; the cache is neither read nor updated.
     */
    public List<MessageBase> getImageMessage(String sessionId) {
        Trace.T();
        return MessageDAO.getSessionImageMessage(mCr, sessionId);
    }

    /**
     * Sorts the given list in place by ascending local sequence and returns that same list; the
     * comparator turns the sign of the difference into -1, 0 or 1.
     */
    public List<MessageBase> sortMessageBySequence(List<MessageBase> msgList) {
        Trace.T();
        Trace.T("aaa 74   " + msgList.size());
        Collections.sort(msgList, new Comparator<MessageBase>() {
            @Override
            public int compare(MessageBase lhs, MessageBase rhs) {
                long result = lhs.getLocalSequence() - rhs.getLocalSequence();
                if (result > 0) {
                    return 1;
                } else if (result < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return msgList;
    }

    /**
     * Database query for the session's image messages with messageId as the reference passed to
     * the DAO; the cache is not touched.
     */
    public List<MessageBase> getImageMessage(String sessionId, String messageId) {
        Trace.T();
        return MessageDAO.getSessionImageMessage(mCr, sessionId, messageId);
    }

    /**
     * Looks the message up in the database, unlike the private findMessage(String), which scans
     * only the cache.
     */
    public MessageBase findMessage(String sessionId, String messageId) {
        Trace.T();
        return MessageDAO.findMessage(mCr, sessionId, messageId);
    }

    /**
     * Builds a window around firstMessage from two database queries that both use its local
     * sequence and id as the bound, getSessionLateMessage and getSessionMessage. Both results go
     * into a new sorted list and mMsgList is not changed. A null firstMessage yields an empty
     * list.
     */
    public List<MessageBase> getEarlyLateMessage(MessageBase firstMessage,
            int maxCount, String sessionId) {
        Trace.T();

        List<MessageBase> lowmsgList = new ArrayList<MessageBase>();
        List<MessageBase> hignmsgList = new ArrayList<MessageBase>();
        List<MessageBase> result = new ArrayList<MessageBase>();
        if (firstMessage != null) {
            long lower = firstMessage.getLocalSequence();
            Trace.T("yuan aaa first seq:" + firstMessage.getLocalSequence() + " lower: " + lower);
            lowmsgList = MessageDAO.getSessionLateMessage(mCr, sessionId,
                    firstMessage.getMessageId(), maxCount, lower);
        }
        if (firstMessage != null) {
            long lower = firstMessage.getLocalSequence();
            Trace.T("yuan aaa first seq1:" + firstMessage.getLocalSequence() + " lower: " + lower);
            hignmsgList = MessageDAO.getSessionMessage(mCr, sessionId,
                    firstMessage.getMessageId(), maxCount, lower);
        }
        // Prepending each list in reverse keeps its internal order; the final sort merges the two.
        for (int i = lowmsgList.size() - 1; i >= 0; i--) {
            MessageBase item = lowmsgList.get(i);
            Trace.T("aaa 103 " + item.getLocalSequence());
            Trace.T("yuan message :" + item.getContent());
            result.add(0, item);
        }
        for (int i = hignmsgList.size() - 1; i >= 0; i--) {
            MessageBase item = hignmsgList.get(i);
            Trace.T("aaa 103 " + item.getLocalSequence());
            Trace.T("yuan message1 :" + item.getContent());
            result.add(0, item);
        }
        sortMessageBySequence(result);
        return result;
    }

    /**
     * Loads the page bounded by the first message of msgList and makes the merged list the new
     * cache. The caller's list is sorted in place, then copied, so the caller's list itself is not
     * extended.
     */
    public List<MessageBase> getEarlyMessage(List<MessageBase> msgList, String sessionId)
    {
        Trace.T();
        sortMessageBySequence(msgList);
        List<MessageBase> list = new ArrayList<MessageBase>();
        List<MessageBase> cpMsgList = new ArrayList<MessageBase>();
        cpMsgList.addAll(msgList);
        String s = new String();
        for (MessageBase item : cpMsgList)
        {
            s += " " + item.getLocalSequence();
        }
        Trace.T("aaa cur sequence " + s);

        // The current session is fetched and discarded; the caller's sessionId decides which rows
        // are read.
        if (RCSAppContext.getInstance().getSessionManager() != null)
        {
            RCSAppContext.getInstance().getSessionManager()
                    .getCurrentSession();
        }
        MessageBase firstMessage = null;
        if (cpMsgList.size() > 0)
        {
            firstMessage = cpMsgList.get(0);
        }

        // With an empty input list no query runs and the cache becomes an empty copy.
        if (firstMessage != null)
        {
            long lower = firstMessage.getLocalSequence() ;
            Trace.T("aaa first seq:" + firstMessage.getLocalSequence() + " lower: " + lower);
            list = MessageDAO.getSessionMessage(mCr, sessionId,
                    firstMessage.getMessageId(), PAGE_MAX_COUNT, lower);
        }

        for (int i = list.size() - 1; i >= 0; i--)
        {
            MessageBase item = list.get(i);
            Trace.T("aaa 103 " + item.getLocalSequence());
            cpMsgList.add(0, item);
        }
        sortMessageBySequence(cpMsgList);

        // The copy replaces mMsgList under the lock, so lists returned earlier by getMessages no
        // longer follow the cache.
        synchronized (this)
        {
            mMsgList = cpMsgList;
        }

        // Type 57 messages get their bill data parsed from the JSON content after the swap, so the
        // parsed objects are the cached ones.
        for (MessageBase m : cpMsgList)
        {
            if (m.getType() == 57) {
                MessageBillNotify bill = (MessageBillNotify)m;
                bill.setBillNotify(JsonParserUtil
                        .parserBillNotify(bill.getContent()));
            }
        }


        return cpMsgList;
    }

    /**
     * Loads messages of the _multiple session when the cache is empty; a non-empty cache is
     * returned as it is, whatever sequence is passed.
     */
    public synchronized List<MessageBase> getMultipleMessage(long sequence) {
        Trace.T();
        if (mMsgList == null || mMsgList.size() == 0)
        {
            // Sequence 0 starts from the highest stored _multiple local sequence; when no
            // _multiple session exists, maxLocalSequence keeps its previous value.
            if (sequence == 0) {
                RCSSession session = null;
                if (RCSAppContext.getInstance().getSessionManager() != null) {
                    session = RCSAppContext.getInstance().getSessionManager()
                            .findSessionBySessionId("_multiple");
                }
                if (session != null) {
                    maxLocalSequence = MessageDAO.getMaxLocalSequence(mCr,
                            "_multiple");
                }
            }
            else
            {
                // Otherwise the bound is 100 below the given sequence: sequence 500 gives 400.
                maxLocalSequence = sequence;
                maxLocalSequence -= 100;
            }
            mMsgList = MessageDAO.getMultipleMessage(mCr, maxLocalSequence);

            Trace.T("aaa 40 -->" + mMsgList.size());
        }
        return mMsgList;
    }

    /**
     * Prepends the _multiple rows found for sequence - 100 to the cache and announces completion;
     * a cache loaded by getMultipleMessage is required, since addAll is called on it directly.
     */
    public synchronized void getMultipleEarlyMessage(long sequence) {
        Trace.T();

        List<MessageBase> list = MessageDAO.getMultipleMessage(mCr,
                sequence - 100);

        if (list.size() > 0) {
            mMsgList.addAll(0, list);
        }
        RCSAppContext
        .getInstance()
        .getBroadcast()
        .sendBroadcast(
                "NOTIFY_CHAT_MESSAGE_MULTIPLE_LOAD_COMPLETE",
                1048581);
    }

    /**
     * Shortcut for a type 0 message with no file or thumbnail.
     */
    public MessageBase createMessage(RCSSession session, String content) {
        Trace.T();
        return createMessage(session, 0, content, null,
                null);
    }

    /**
     * Creates an outgoing message of any factory type, addressed to the peer, or to the own
     * account when the session has no positive peer id, saves it with status 5 and the next local
     * sequence, and appends it to the cache when the session is open. The session must be
     * non-null.
     */
    public MessageBase createMessage(RCSSession session, int type,
            String content, String filePath, String thumbPath) {
        Trace.T();
        MessageBase message = MessageFactory.caeateMessage(type, filePath,
                thumbPath);
        if (RCSAppContext.getInstance().mAccount != null) {
            message.setFrom(RCSAppContext.getInstance().mAccount.userId);
        }
        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        } else {
            if (RCSAppContext.getInstance().mAccount != null) {
                message.setTo(RCSAppContext.getInstance().mAccount.userId);
            }
        }

        message.setMsgStatus(5);
        message.setContent(content);
        // The sequence comes from the database maximum, so it has to be set before the insert; the
        // insert is what makes the next call return a higher value.
        message.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, message, session.getSessionId());
        // insertCache skips the append when the session is not the current one, leaving the
        // database row as the only copy.
        insertCache(session, message);
        return message;
    }

    /**
     * Same steps as the general createMessage without files, also recording atUserIds before the
     * row is saved.
     */
    public MessageBase createMessageWithAt(RCSSession session, int type, String content, String atUserIds) {
        Trace.T();
        MessageBase message = MessageFactory.caeateMessage(type, null, null);
        if (RCSAppContext.getInstance().mAccount != null) {
            message.setFrom(RCSAppContext.getInstance().mAccount.userId);
        }
        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        } else {
            if (RCSAppContext.getInstance().mAccount != null) {
                message.setTo(RCSAppContext.getInstance().mAccount.userId);
            }
        }

        message.setMsgStatus(5);
        message.setContent(content);
        message.setAtUserIds(atUserIds);
        message.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Like createMessage, but the local sequence is also copied into the server sequence, so the
     * message carries a sequence before any server response.
     */
    public MessageBase createPublicMessage(RCSSession session, int type,
                                   String content, String filePath, String thumbPath)
    {
        Trace.T();
        MessageBase message = MessageFactory.caeateMessage(type, filePath, thumbPath);
        if (RCSAppContext.getInstance().mAccount != null)
        {
            message.setFrom(RCSAppContext.getInstance().mAccount.userId);
        }
        if (session.getPeerId() > 0)
        {
            message.setTo(session.getPeerId());
        }
        else
        {
            if (RCSAppContext.getInstance().mAccount != null)
            {
                message.setTo(RCSAppContext.getInstance().mAccount.userId);
            }
        }

        message.setMsgStatus(5);
        message.setContent(content);
        message.setLocalSequence(getNextLocalSequence(session));
        message.setSequence(message.getLocalSequence());
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Builds the message from a PictureInfo, content and tag through the factory, then applies the
     * usual addressing, status 5, sequence, insert and cache steps.
     */
    public MessageBase createMessage(RCSSession session, PictureInfo pictureInfo, String content, String tag)
    {
        Trace.T();
        MessageBase message = MessageFactory.createMessage(RCSAppContext.getInstance().getContext(), pictureInfo, content, tag);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Multi-image message with caption; the type is forced to 58 after the factory builds it, one
     * of the two types onThumbReceive and updateMessageProgress treat as MessageImages.
     */
    public MessageBase createMessage(RCSSession session,
            List<ClientImageInfo> imgInfos, String content)
    {
        Trace.T();
        MessageBase message = MessageFactory.createMessage(null, imgInfos);
        message.setType(58);
        message.setContent(content);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Multi-image message that keeps whatever type the factory assigns for the given image list.
     */
    public MessageBase createMessage(RCSSession session,
            List<ClientImageInfo> imgInfos)
    {
        Trace.T();
        MessageBase message = MessageFactory.createMessage(null, imgInfos);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Image variant that also copies the local sequence into the server sequence, as
     * createPublicMessage does for single messages.
     */
    public MessageBase createPublicMessage(RCSSession session,
            List<ClientImageInfo> imgInfos)
    {
        Trace.T();
        MessageBase message = MessageFactory.createMessage(null, imgInfos);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        message.setSequence(message.getLocalSequence());
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Creates a type 6 message that refers to a file by id; when the emoticon manager knows that
     * id, its icon supplies the thumbnail id (icon id plus _THUMB) and the thumbnail size.
     */
    public MessageBase createMessage(RCSSession session, String fileName, String fileId,
            int fileLen)
    {
        Trace.T();
        MessageMultiple message = (MessageMultiple)MessageFactory.createMessage(
                6);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);
        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        message.setContent(fileName);
        message.setFileId(fileId);
        message.setFileSize(fileLen);
        EmoticonBean emoticonBean = RCSAppContext.getInstance()
                .getEmoticonManager().getEmoticonBean(fileId);
        if (emoticonBean != null) {
            message.setThumbId(emoticonBean.getIconId() + "_THUMB");
            message.setThumbFileSize(emoticonBean.getIconSize());
            // The emoticon's width and height are stored in the latitude and longitude fields.
            message.setLatitude(emoticonBean.getWidth());
            message.setLongitude(emoticonBean.getHeight());
        }
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Creates a type 9 message with the address as content and the coordinates scaled to integers;
     * the thumbnail is the supplied image file or a default picture in the image directory.
     */
    public MessageBase createMessage(RCSSession session, RCSLocation location, String filePath,
            String fileName)
    {
        Trace.T();
        MessageMultiple message = (MessageMultiple)MessageFactory
                .createMessage(9);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0) {
            message.setTo(session.getPeerId());
        }
        else {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        message.setContent(location.address);
        // Degrees times one million, truncated toward zero: 31.2304 becomes 31230400 and
        // -0.0000015 becomes -1.
        long latitude = (long)(location.latitude * 1000000);
        long longitude = (long)(location.longitude * 1000000);
        message.setLatitude(latitude);
        message.setLongitude(longitude);
        // The thumbnail id is fileName, or a random hex UUID when it is empty, followed by
        // _LOCATION.
        if (!TextUtils.isEmpty(fileName))
        {
            message.setThumbId(fileName + "_LOCATION");
        }
        else
        {
            message.setThumbId(CinHelper.getHexUUID() + "_LOCATION");
        }

        String fileStr = null;
        File file = null;
        if (!TextUtils.isEmpty(filePath))
        {
            message.setThumbPath(filePath);
            file = new File(filePath);
            // File.length() returns 0 for a missing file, so a wrong path yields a thumbnail size
            // of 0; the int cast keeps sizes below 2 GiB intact.
            message.setThumbFileSize((int)file.length());
        }
        else
        {
            fileStr = DirectoryBuilder.DIR_IMAGE + "mapDefault_Thumb.jpg";
            file = new File(fileStr);
            message.setThumbPath(fileStr);
            message.setThumbFileSize((int)file.length());
        }

        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Resends the content of a message as a new outgoing message in session. Types 0, 8 and 16
     * reuse only the content; types 2, 4, 6, 7 and 17 also reuse the file and thumbnail paths.
     * Other types and a null source return null without creating anything.
     */
    public MessageBase forward(RCSSession session, MessageBase srcMessage)
    {
        Trace.T();
        if (srcMessage != null)
        {
            switch (srcMessage.getType())
            {
            case 0:
            case 8:
            case 16: {
                MessageText m = (MessageText)srcMessage;
                return createMessage(session, srcMessage.getType(),
                        m.getContent(), null, null);
            }
            case 2:
            case 4:
            case 6:
            case 7:
            case 17: {
                MessageMultiple m = (MessageMultiple)srcMessage;
                return createMessage(session, m.getType(), m.getContent(),
                        m.getFilePath(), m.getThumbPath());
            }
            default:
                break;
            }
        }
        return null;
    }

    /**
     * Appends a type 11 placeholder to the cache only, never to the database, and reports whether
     * one was added. Nothing is added without a cache or when the last cached message is already
     * type 11.
     */
    public boolean createTypingMessage(RCSSession session)
    {
        Trace.T();
        boolean result = false;
        if (mMsgList != null)
        {
            MessageBase message = null;
            if (mMsgList.size() > 0)
            {
                if (mMsgList.get(mMsgList.size() - 1).getType() != 11) {
                    message = MessageFactory.createMessage(11);
                }
            }
            else
            {
                message = MessageFactory.createMessage(11);
            }
            if (message != null)
            {
                // The placeholder is attributed to the peer, and insertCache gives type 11 no time
                // header.
                message.setFrom(session.getPeerId());
                insertCache(session, message);
                result = true;
            }
        }
        return result;
    }

    /**
     * The count comes from the database, not from the cache.
     */
    public int getUnArrivedCount(String sessionId)
    {
        Trace.T();
        return MessageDAO.getUnArrivedCount(mCr, sessionId);
    }

    /**
     * Maps an index to a size: 0, 1 and 2 give 16, 22 and 28; -1 or 3 give 16.
     */
    public int getFontSize(int fontSizeIndex)
    {
        Trace.T();
        if (fontSizeIndex >= 0 && fontSizeIndex < mFontSizeArray.length) {
            return mFontSizeArray[fontSizeIndex];
        }
        else {
            return mFontSizeArray[0];
        }
    }

    /**
     * Same mapping applied to the stored index.
     */
    public int getFontSize() {
        Trace.T();
        if (mFontSizeIndex >= 0 && mFontSizeIndex < mFontSizeArray.length)
        {
            return mFontSizeArray[mFontSizeIndex];
        }
        else {
            return mFontSizeArray[0];
        }
    }

    /**
     * Stores the index without a range check and writes it to the user setting; getFontSize then
     * maps out-of-range values to 16.
     */
    public void setFontSizeIndex(int index)
    {
        Trace.T();
        mFontSizeIndex = index;
        RCSAppContext.getInstance().getSettingManager().getUserSetting()
                .setMsgFontSizeIndex(mFontSizeIndex);
    }

    /**
     * Saves a draft built from the text to the database and, for the open session, to the cache.
     * No sequence or addressing is set here, unlike the send paths.
     */
    public MessageDraft createDraftMessage(RCSSession session, String draft)
    {
        Trace.T();
        MessageDraft message = MessageFactory.createMessage(draft);
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Draft variant that also carries the draftAt bytes into the stored draft.
     */
    public MessageDraft createDraftMessage(RCSSession session, String draft,
            byte[] draftAt)
    {
        Trace.T();
        MessageDraft message = MessageFactory.createMessageDraft(draft, draftAt);
        MessageDAO.insert(mCr, message, session.getSessionId());
        insertCache(session, message);
        return message;
    }

    /**
     * Clears the main tab indicator through notifyMainTabChange(false) before marking every
     * message of the session read in the database.
     */
    public void readAll(String sessionId)
    {
        Trace.T();
        if (RCSAppContext.getInstance().getSessionManager() != null)
        {
            RCSAppContext.getInstance().getSessionManager().notifyMainTabChange(false);
        }
        MessageDAO.read(mCr, sessionId);
    }

    /**
     * Same as readAll for one message.
     */
    public void readOneMessage(String sessionId, String messageId) {
        Trace.T();
        if (RCSAppContext.getInstance().getSessionManager() != null)
        {
            RCSAppContext.getInstance().getSessionManager()
                    .notifyMainTabChange(false);
        }
        MessageDAO.readMessage(mCr, sessionId, messageId);
    }

    /**
     * Favorites a text post. Codes shared by the collect methods: 0 stored or restored, 1 larger
     * than the remaining favorites space, 2 already collected, and 3 or 4 from file handling. The
     * id is the MD5 of the post's content plus its author id, so collecting the same post again
     * finds the same row; the stored text is the content argument.
     */
    public int collectTopicContent(SocialTopicInfo msgInfo, String content)
    {
        int result = 0;
        long accountId = RCSAppContext.getInstance().mAccount.userId;
        String messageId = buildMd5ID(msgInfo.content + msgInfo.userId);

        MessageBase message = MessageFactory.createMessage(0);
        message.setMessageId(messageId);
        message.setFrom(msgInfo.userId);
        message.setDirection(1);
        message.setContent(content);
        message.setDatetime(msgInfo.dateTime);

        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, messageId,
                accountId);
        if (info == null)
        {
            info = FavoriteMsgFactory.getInfo(false, null, message,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            // A negative remaining size disables the limit. Example: remain 1000 and size 1500
            // returns 1; remain -1 accepts any size.
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                return 1;
            }
            else
            {
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            // A favorite with status 3 is set back to status 2 and synced instead of being
            // inserted again.
            FavoriteMsgDAO.updateStatus(mCr, message.getMessageId(),
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2
                || info.status == 1)
        {
            // Statuses 2 and 1 count as already collected; any other status returns 0 without
            // change.
            result = 2;
        }

        return result;
    }

    /**
     * Favorites a post with images as a type 10 message whose id is the MD5 of all file paths
     * joined with the author id. The image files are checked and copied before any favorite row is
     * written, so a file that is not ready stops with 3.
     */
    public int collectTopicImages(SocialTopicInfo msgInfo, List<ImageInfo> imageTopicInfos)
    {
        int result = 0;
        long accountId = RCSAppContext.getInstance().mAccount.userId;

        MessageImages message = (MessageImages)MessageFactory.createMessage(10);
        StringBuffer buffer = new StringBuffer();
        for (ImageInfo image : imageTopicInfos)
        {
            ClientImageInfo info = new ClientImageInfo(image.fileId, image.fileSize,
                    image.filePath, image.thumbId, image.thumbSize);
            info.setOriginId(image.originId);
            info.setOriginPath(image.originPath);
            info.setOriginSize(image.originSize);
            info.setFilePath(image.filePath);
            info.setThumbPath(image.thumbPath);
            info.setThumbStatus(image.thumbStatus);
            info.setFileStatus(image.fileStatus);
            message.addInfo(info);
            buffer.append(image.filePath);
        }

        // buffer already holds every path, so the author id is appended after them; the same paths
        // in another order give a different id.
        String md5Id = buildMd5ID(buffer.append(msgInfo.userId).toString());
        message.setMessageId(md5Id);
        message.setFrom(msgInfo.userId);
        message.setDirection(1);
        message.setDatetime(msgInfo.dateTime);

        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, md5Id, accountId);
        if (info == null)
        {
            result = handldFavoriteImagesFiles(message);
            if (result != 0)
            {
                return result;
            }

            info = FavoriteMsgFactory.getInfo(false, null, message,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                return 1;
            }
            else
            {
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            FavoriteMsgDAO.updateStatus(mCr, message.getMessageId(),
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2
                || info.status == 1)
        {
            result = 2;
        }

        return result;
    }

    /**
     * Favorites a video post as a type 5 file message identified by the MD5 of file path plus
     * author id; the file name is the last path segment.
     */
    public int collectTopicVideo(SocialTopicInfo msgInfo, ImageInfo videoTopicInfo)
    {
        MessageMultiple message = (MessageMultiple)MessageFactory.createMessage(5);
        String messageId = buildMd5ID(new StringBuffer().append(videoTopicInfo.filePath).append(msgInfo.userId).toString() );
        message.setMessageId(messageId);
        message.setThumbPath(videoTopicInfo.thumbPath);
        message.setThumbId(videoTopicInfo.thumbId);
        message.setThumbFileSize(videoTopicInfo.thumbSize);
        message.setThumbStatus(videoTopicInfo.thumbStatus);

        File file = new File(videoTopicInfo.filePath);
        message.setFilePath(videoTopicInfo.filePath);
        message.setFileName(file.getName());
        message.setFileId(videoTopicInfo.fileId);
        message.setFileSize(videoTopicInfo.fileSize);
        message.setFileStatus(videoTopicInfo.fileStatus);

        message.setFrom(msgInfo.userId);
        message.setDirection(1);
        message.setDatetime(msgInfo.dateTime);

        return CollectMultipleMsg(message);
    }

    /**
     * Audio counterpart using type 3 and no thumbnail, with the id built the same way.
     */
    public int collectTopicAudio(SocialTopicInfo msgInfo, ImageInfo audioTopicInfo)
    {
        MessageMultiple message = (MessageMultiple)MessageFactory.createMessage(3);
        String messageId = buildMd5ID(new StringBuffer().append(audioTopicInfo.filePath).append(msgInfo.userId).toString() );
        message.setMessageId(messageId);

        message.setFilePath(audioTopicInfo.filePath);
        message.setFileId(audioTopicInfo.fileId);
        message.setFileSize(audioTopicInfo.fileSize);
        message.setFileStatus(audioTopicInfo.fileStatus);
        message.setFrom(msgInfo.userId);
        message.setDirection(1);
        message.setDatetime(msgInfo.dateTime);

        return CollectMultipleMsg(message);
    }

    /**
     * Shared end of the video and audio collectors: copies the attachment files through
     * handldFavoriteMsgFiles before inserting, then applies the same quota and status rules as the
     * other collectors.
     */
    protected int CollectMultipleMsg(MessageMultiple message)
    {
        int result = 0;
        long accountId = RCSAppContext.getInstance().mAccount.userId;
        String messageId = message.getMessageId();

        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, messageId, accountId);
        if (info == null)
        {
            result = handldFavoriteMsgFiles(message);
            if (result != 0)
            {
                return result;
            }

            info = FavoriteMsgFactory.getInfo(false, null, message,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                return 1;
            }
            else
            {
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            FavoriteMsgDAO.updateStatus(mCr, message.getMessageId(),
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2
                || info.status == 1)
        {
            result = 2;
        }

        return result;
    }


    /**
     * Favorites a stored chat message. Type 10 messages and messages reporting needHandleFile get
     * their files copied first. The message must exist in the database, as the lookup result is
     * used without a null check.
     */
    public int collect(int action, String sessionName, String sessionId, String messageId)
    {
        int result = 0;

        MessageBase message = MessageDAO.findMessage(mCr, sessionId, messageId);
        // Type 12 is stored as type 0 in the favorite; only the in-memory object is changed.
        if (message.getType() == 12) {
            message.setType(0);
        }
        long accountId = RCSAppContext.getInstance().mAccount.userId;

        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, message.getMessageId(),
                accountId);
        if (info == null)
        {
            if (message.getType() == 10) {
                result = handldFavoriteImagesFiles((MessageImages)message);
                if (result != 0)
                {
                    return result;
                }
            }
            else if (message.needHandleFile())
            {
                result = handldFavoriteMsgFiles((MessageMultiple)message);
                if (result != 0)
                {
                    return result;
                }
            }
            // Actions 2 and 8 set getInfo's first argument, and sessionName is passed along with
            // it.
            boolean isStamper = (action == 2)
                    || (action == 8);
            info = FavoriteMsgFactory.getInfo(isStamper, sessionName, message,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                return 1;
            }
            else
            {
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            FavoriteMsgDAO.updateStatus(mCr, message.getMessageId(),
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2)
        {
            // Only status 2 counts as already collected here; a row with status 1 returns 0 and is
            // left unchanged.
            result = 2;
        }
        return result;
    }

    /**
     * Returns the hex form of the MD5 of content's bytes in the platform default charset, or null
     * when MD5 is unavailable. Equal input strings always give equal ids, which is how the topic
     * collectors find repeat favorites.
     */
    public static String buildMd5ID(String content)
    {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return CinHelper.bytes2Hex(digest.digest(content.getBytes()));
    }

    /**
     * Favorites a forwarded article by wrapping it as a type 14 image-text message with one entry
     * copied from the MessageForward fields. The message id is reused as it is, and sessionId goes
     * where collect passes a session name. Only action 2 sets the first getInfo argument, and no
     * files are copied.
     */
    public int collectTwo(int action, String sessionId,
            MessageForward message)
    {
        MessageImageText m = new MessageImageText();
        m.setMessageId(message.getMessageId());
        m.setType(14);
        m.setFrom(message.getFrom());
        m.setTo(message.getTo());
        m.setDatetime(message.getDateTime());
        m.setMobiles(message.getMobiles());
        m.setUserIds(message.getUserIds());
        m.setDirection(message.getDirection());
        ArrayList<ImageTextEntity> list = new ArrayList<ImageTextEntity>();
        ImageTextEntity entity = new ImageTextEntity();
        entity.setTitle(message.getTitle());
        entity.setImageId(message.getImageId());
        entity.setImageSize(message.getImageSize());
        entity.setDate(message.getDateTime());
        entity.setImagetextType(message.getImagetextType());
        entity.setImagePath(message.getImagePath());
        entity.setThumbStatus(message.getThumbStatus());
        entity.setUrl(message.getUrl());
        entity.setDescription(message.getDescription());
        entity.setMessageId(message.getPublicMessageId());
        list.add(entity);
        m.setList(list);


        int result = 0;

        long accountId = RCSAppContext.getInstance().mAccount.userId;

        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, m.getMessageId(),
                accountId);
        if (info == null)
        {
            boolean isStamper = action == 2;
            info = FavoriteMsgFactory.getInfo(isStamper, sessionId, m,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                Trace.T("no space " + m.getMessageId());
                return 1;
            }
            else
            {
                Trace.T("inert " + m.getMessageId());
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            Trace.T("update deleted" + m.getMessageId());
            FavoriteMsgDAO.updateStatus(mCr, m.getMessageId(),
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2
                || info.status == 1)
        {
            Trace.T("existed " + m.getMessageId());
            result = 2;
        }
        return result;

    }

    /**
     * Prepares the image files of a favorite. Every image must have its thumbnail and file ready,
     * and its original too when isOrigin is set; otherwise 3 is returned before anything is
     * copied. Each image then gets new random ids and default paths, the files are copied, and the
     * message's image list is replaced only after all copies succeed.
     */
    private int handldFavoriteImagesFiles(MessageImages message) {
        List<ClientImageInfo> newImgInfos = new ArrayList<ClientImageInfo>();
        ClientImageInfo srcImgInfo, newImgInfo;

        for (ClientImageInfo info : message.getImgInfos()) {
            if (!info.isThumbReady() || !info.isFileReady()) {
                return 3;
            }
            else if (info.isOrigin()) {
                if (!info.isOriginReady()) {
                    return 3;
                }
            }

            // Fresh UUIDs give the favorite's files paths that differ from the ones deleteFiles
            // removes for the chat message.
            newImgInfo = new ClientImageInfo();
            newImgInfo.setThumbId(CinHelper.getHexUUID() + "_THUMB");
            newImgInfo.setThumbSize(info.getThumbSize());
            newImgInfo.setThumbPath(MessageMultiple.getDefaultThumbPath(newImgInfo.getThumbId()));
            newImgInfo.setFileId(CinHelper.getHexUUID());
            newImgInfo.setFileSize(info.getFileSize());
            newImgInfo.setFileName(info.getFileName());
            newImgInfo.setFilePath(MessageMultiple.getDefaultFilePath(true, 10, newImgInfo.getFileId(), info.getFileName()));
            if (info.isOrigin()) {
                newImgInfo.setOriginId(CinHelper.getHexUUID());
                newImgInfo.setOriginSize(info.getOriginSize());
                newImgInfo.setOriginPath(MessageMultiple.getDefaultOriginPath(newImgInfo.getOriginId()));
            }
            newImgInfos.add(newImgInfo);
        }

        // The index pairs each source with its copy because newImgInfos was filled in the same
        // order as getImgInfos.
        for (int i = 0; i < newImgInfos.size(); i++) {
            try {
                srcImgInfo = message.getInfo(i);
                newImgInfo = newImgInfos.get(i);
                FileUtils.copyFile(srcImgInfo.getThumbPath(), newImgInfo.getThumbPath());
                FileUtils.copyFile(srcImgInfo.getFilePath(), newImgInfo.getFilePath());
                if (srcImgInfo.isOrigin()) {
                    FileUtils.copyFile(srcImgInfo.getOriginPath(), newImgInfo.getOriginPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy returns 4, leaving earlier copies on disk and the message's image
                // list unchanged.
                return 4;
            }
        }

        message.setImgInfos(newImgInfos);

        return 0;
    }

    /**
     * Copies a file message's attachments to new ids for a favorite. It returns 3 when a
     * thumbnail, file or original is not ready (type 9 needs no file), 4 when a copy throws, and 0
     * otherwise. Ids and paths on the message are changed in place as each copy starts.
     */
    private int handldFavoriteMsgFiles(MessageMultiple message) {
        Trace.T( "message.hasThumb()" + message.hasThumb() + "message.getThumbId()" + message.getThumbId() + "message.thumbFileExist()" + message.thumbFileExist());
        if (message.hasThumb() && !TextUtils.isEmpty(message.getThumbId()) && !message.thumbFileExist()) {
            return 3;
        }

        Trace.T( "message.isFileReady()" + message.isFileReady() + "message.getType()" + message.getType());
        if (!message.isFileReady() && message.getType() != 9) {
            return 3;
        }

        Trace.T( "message.hasOriginImage()" + message.hasOriginImage() + "message.isOriginReady()" + message.isOriginReady());
        if (message.hasOriginImage()) {
            if (!message.isOriginReady()) {
                return 3;
            }
        }

        try {
            if (message.hasThumb() && !TextUtils.isEmpty(message.getThumbId()))
            {
                // Order matters: the source path is read before setDefaultThumbPath, which derives
                // the new path from the new id.
                message.setThumbId(CinHelper.getHexUUID() + "_THUMB");
                String srcPath = message.getThumbPath();
                message.setDefaultThumbPath();
                FileUtils.copyFile(srcPath, message.getThumbPath());
            }

            // The main file is copied only when there is no original, the file id is set and the
            // type is not 9.
            if (!message.hasOriginImage() && !TextUtils.isEmpty(message.getFileId()) && message.getType() != 9)
            {
                message.setFileId(CinHelper.getHexUUID());
                String srcPath = message.getFilePath();
                message.setDefaultFilePath(true);
                FileUtils.copyFile(srcPath, message.getFilePath());
            }

            // An original is copied whenever an origin id is present, using the same
            // read-then-rename order as the thumbnail.
            if (!TextUtils.isEmpty(message.getOriginId()))
            {
                message.setOriginId(CinHelper.getHexUUID());
                String srcPath = message.getOriginPath();
                message.setDefaultOriginPath();
                FileUtils.copyFile(srcPath, message.getOriginPath());
            }
        }
        catch (Exception e) {
            return 4;
        }

        return 0;
    }

    /**
     * Checks that a message's files are present before forwarding or sharing. When something is
     * missing it returns 5 for operateCode 1 and 6 for operateCode 0; any other code, and every
     * ready message, returns 0. MessageForward and other classes return 0 without checks.
     */
    public int handleForwardOrShareMessage(MessageBase message, int operateCode)
    {
        // Type 6 relies on the emoticon manager's bean for the file id rather than on the
        // message's own file state.
        if (message.getType() == 6)
        {
            EmoticonBean bean = RCSAppContext.getInstance().getEmoticonManager()
                    .getEmoticonBean(((MessageMultiple)message).getFileId());
            if (bean == null || !bean.isFileReady()) {
                if (operateCode == 1) {
                    return 5;
                }
                else if (operateCode == 0)
                {
                    return 6;
                }
            }
        }
        else if (message instanceof MessageMultiple)
        {
            MessageMultiple m = (MessageMultiple)message;
            // Type 9 is exempt from the thumbnail and file checks, as in handldFavoriteMsgFiles.
            if (m.hasThumb() && !TextUtils.isEmpty(m.getThumbId())
                    && !m.thumbFileExist() && m.getType() != 9) {
                if (operateCode == 1)
                {
                    return 5;
                }
                else if (operateCode == 0)
                {
                    return 6;
                }
            }

            if (!m.isFileReady() && m.getType() != 9) {
                if (operateCode == 1) {
                    return 5;
                }
                else if (operateCode == 0) {
                    return 6;
                }
            }

            if (m.hasOriginImage() && !m.isOriginReady()) {
                if (operateCode == 1) {
                    return 5;
                }
                else if (operateCode == 0) {
                    return 6;
                }
            }
        }
        else if (message instanceof MessageImages) {
            // Every image is checked; with an operateCode other than 0 or 1 the loop moves on to
            // the next image.
            MessageImages m = (MessageImages)message;
            for (ClientImageInfo info : m.getImgInfos()) {
                 if (!info.isThumbReady() || !info.isFileReady()) {
                  if (operateCode == 1) {
                      return 5;
                  }
                  else if (operateCode == 0) {
                      return 6;
                    }
                 }
                 else if (info.isOrigin()) {
                  if (!info.isOriginReady()) {
                      if (operateCode == 1) {
                          return 5;
                      }
                      else if (operateCode == 0) {
                          return 6;
                        }
                  }
                 }
            }
       }
        else if (message instanceof MessageForward) {
            return 0;
        }

        return 0;
    }

    /**
     * Reads the unread count from the database.
     */
    public int getSessionUnreadCount(String sessionId)
    {
        Trace.T();
        return MessageDAO.getUnreadMessageCount(mCr, sessionId);
    }

    /**
     * Reads the session's last message from the database; the cache is not consulted.
     */
    public MessageBase findSessionLastManager(String sessionId)
    {
        Trace.T();
        return MessageDAO.getLastMessage(mCr, sessionId);
    }

    /**
     * Reads the session's draft from the database.
     */
    public MessageBase findSessionDraftManager(String sessionId)
    {
        Trace.T();
        return MessageDAO.getDraftMessage(mCr, sessionId);
    }

    public int getMessageCount(String sessionId)
    {
        int count = MessageDAO.getMessageCount(mCr, sessionId);
        Trace.T(count);
        return count;
    }

    /**
     * Database count; withoutNotify is passed to the DAO unchanged.
     */
    public int getMessageCount(String sessionId, boolean withoutNotify)
    {
        int count = MessageDAO.getMessageCount(mCr, sessionId, withoutNotify);
        Trace.T(count);
        return count;
    }

    /**
     * Writes the message to the database only; the cache shows the change only when it holds this
     * same object.
     */
    public void updateMessage(MessageBase message, String sessionId)
    {
        Trace.T();
        MessageDAO.update(mCr, message, sessionId);
    }

    /**
     * Empties the list in place, so any holder of the list returned by getMessages sees it empty;
     * maxLocalSequence keeps its value.
     */
    public void clearMsgList()
    {
        Trace.T();
        if (mMsgList != null)
        {
            Trace.T("aaa 41 -->" + mMsgList.size());
            mMsgList.clear();
        }
    }

    /**
     * Same as clearMsgList but also resets maxLocalSequence to 0, which the loaders later replace
     * with 100 when the session has no rows.
     */
    public void clear()
    {
        Trace.T();
        maxLocalSequence = 0;
        if (mMsgList != null)
        {
            Trace.T("aaa 42 -->" + mMsgList.size());
            mMsgList.clear();
        }
    }

    public void deleteDraftMessage(String sessionId)
    {
        Trace.T();
        MessageDAO.deleteDraft(mCr, sessionId);
    }

    /**
     * Deletes the cached message at index. A direction-0 message with status 3 is removed from
     * cache and database at once and true is returned; any other message only sends a delete
     * request to the server and returns false. The NOTIFY_MESSAGE_DELETE_SINGLE handler removes
     * such an entry by sequence when a broadcast with status 1048579 arrives.
     */
    public boolean deleteMessage(int index, long peerId, String sessionId)
    {
        Trace.T();
        MessageBase message = mMsgList.get(index);
        if (message.getDirection() == 0 && message.getMsgStatus() == 3)
        {
            deleteMessage(message, sessionId, index, true);
            return true;
        }
        else
        {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            MessageHistoryBroker.deleteSingleMessage(peerId,
                                    message.getSequence(), index, sessionId));
            return false;
        }
    }

    public boolean deleteMessage(String messageId, long peerId, String sessionId)
    {
        int index = 0;
        for (; index < mMsgList.size(); index++)
        {
            String mid = mMsgList.get(index).getMessageId();
            if (mid != null && mid.equals(messageId)) {
                break;
            }
        }

        // An id absent from the cache returns false without sending any request.
        if (index >= mMsgList.size())
        {
            Trace.T(messageId + " not found");
            return false;
        }

        MessageBase message = mMsgList.get(index);
        if (message.getDirection() == 0 && message.getMsgStatus() == 3)
        {
            Trace.T(messageId + " local");
            deleteMessage(message, sessionId, index, true);
            return true;

        }
        else
        {
            Trace.T(messageId + " remote");
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessage(
                            MessageHistoryBroker.deleteSingleMessage(peerId,
                                    message.getSequence(), index, sessionId));
            return false;
        }
    }

    /**
     * Deletes the row from the database only; the cache and session summary are left as they are.
     */
    public void deleteMessage(String sessionId, String messageId)
    {
        Trace.T();
        MessageDAO.delete(mCr, sessionId, messageId);
    }

    /**
     * Removes the first cached message with this id from the cache and from the _multiple rows,
     * then makes the new last cached message the current session's last message; an emptied list
     * leaves that last message unchanged.
     */
    public void deleteMultipleMessage(String messageId)
    {
        Trace.T();
        if (mMsgList != null) {
            for (int i = 0; i < mMsgList.size(); i++) {
                String mid = mMsgList.get(i).getMessageId();
                if (mid.equals(messageId)) {
                    mMsgList.remove(i);
                    MessageDAO.delete(mCr, "_multiple", messageId);
                    RCSSession session = RCSAppContext.getInstance()
                            .getSessionManager().getCurrentSession();
                    if (session != null) {
                        if (mMsgList.size() > 0) {
                            session.setLastMessage(mMsgList.get(mMsgList
                                    .size() - 1));
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Removes the last cached message when it is type 11 and session is the open one, and returns
     * whether it did. Only the tail is inspected, where createTypingMessage and insertCache keep
     * that placeholder.
     */
    public boolean deleteTypingMessage(RCSSession session)
    {
        Trace.T();
        boolean removed = false;
        if (session == null) {
            return removed;
        }
        if (RCSAppContext.getInstance().getSessionManager() != null)
        {
            RCSSession currentSession = RCSAppContext.getInstance()
                    .getSessionManager().getCurrentSession();
            if (currentSession != null)
            {
                if (currentSession.getSessionId()
                        .equals(session.getSessionId())
                        && mMsgList != null && mMsgList.size() > 0)
                {
                    int index = mMsgList.size() - 1;
                    MessageBase message = mMsgList.get(index);
                    if (message.getType() == 11)
                    {
                        Trace.T("aaa 44 -->" + mMsgList.size());
                        mMsgList.remove(index);
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Scans from the tail and removes only the newest cached message with this id; the database is
     * not touched.
     */
    public void removeMessage(String messageId)
    {
        Trace.T();
        if (mMsgList != null && mMsgList.size() > 0 && !TextUtils.isEmpty(messageId))
        {
            for (int i = mMsgList.size() -1 ; i >= 0 ; i--)
            {
                MessageBase message = mMsgList.get(i);
                if (message != null)
                {
                    if (message.getMessageId().equals(messageId))
                    {
                        Trace.T("aaa 45 -->" + mMsgList.size());
                        mMsgList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Puts the given object in place of the cached message with the same id, at the same position,
     * so ordering and the neighbours' time flags stay as they are; returns false when nothing
     * matches.
     */
    public boolean replaceMessage(MessageBase message)
    {
        Trace.T();
        boolean result = false;
        if (mMsgList != null && mMsgList.size() != 0
                && message.getMessageId() != null)
        {
            for (int i = 0; i < mMsgList.size(); i++) {
                MessageBase m = mMsgList.get(i);
                if (m != null)
                {
                    if (m.getMessageId().equals(message.getMessageId()))
                    {
                        mMsgList.remove(i);
                        mMsgList.add(i, message);
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only sends the server a clear request for the peer; neither the database nor the cache
     * changes here.
     */
    public void clearMessage(RCSSession session)
    {
        Trace.T();
        RCSAppContext.getInstance()
                .getAidlManager()
                .sendCinMessage(
                        MessageHistoryBroker.clearSession(session.getPeerId()));
    }

    /**
     * Deletes all of the session's rows from the database and, when it is the open session,
     * empties the cache and refreshes. The session's last message is not recomputed here, unlike
     * in removeAllMessages.
     */
    public void clearLocalMessage(RCSSession session)
    {
        Trace.T();
        if (session != null)
        {
            MessageDAO.delete(mCr, session.getSessionId());
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                RCSSession currentSession = RCSAppContext.getInstance()
                        .getSessionManager().getCurrentSession();
                if (currentSession != null)
                {
                    if (currentSession.getSessionId().equals(session.getSessionId()))
                    {
                        if (mMsgList != null) {
                            Trace.T("aaa 46 -->" + mMsgList.size());
                            mMsgList.clear();

                            RCSAppContext
                                    .getInstance()
                                    .getBroadcast()
                                    .sendBroadcast(
                                            "NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                            1048581);
                        }

                    }

                }
            }
        }
    }

    /**
     * Returns one more than the highest stored local sequence for the session, or for _multiple
     * when the session type is SESSION_TYPE_MULTIPLE, and records it in maxLocalSequence. Example:
     * a stored maximum of 205 gives 206. Because it reads the database, two calls with no insert
     * in between return the same value.
     */
    public long getNextLocalSequence(RCSSession session)
    {
        long localSequence = 100;
        if (session.getSessionType() == RCSSession.SESSION_TYPE_MULTIPLE)
        {
            localSequence = MessageDAO.getMaxLocalSequence(mCr, "_multiple");
            localSequence += 1;
            if (localSequence <= 1) {
                Trace.T("aaa invalid sequence");
            }
            // Only a DAO result of -1 gives 0 here and becomes 100; a result of 0 gives 1, which
            // is logged and kept.
            if (localSequence == 0) {
                localSequence = 100;
            }
            Trace.T(localSequence + " multi ");
        }
        else
        {
            localSequence = MessageDAO.getMaxLocalSequence(mCr, session.getSessionId());
            localSequence += 1;
            if (localSequence <= 1) {
                Trace.T("aaa invalid sequence");
            }
            if (localSequence == 0) {
                localSequence = 100;
            }
            Trace.T(localSequence);
        }

        maxLocalSequence = localSequence;
        return localSequence;
    }

    /**
     * Reports whether the session has local history. A null session or session id returns true, so
     * no request is made. With no stored rows it asks the server for up to PAGE_MAX_COUNT offline
     * messages of the peer, passing -1 as the start, and returns false.
     */
    public boolean historyExist(long peerId, RCSSession session)
    {
        Trace.T();
        if (session == null || session.getSessionId() == null) {
            Trace.T("aaa error sessionid");
            return true;
        }
        long curSequence = MessageDAO.getMaxLocalSequence(mCr,
                session.getSessionId());
        if (curSequence > 0)
        {
            Trace.T("aaa curseq  " + curSequence);
            return true;
        }
        else
        {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .sendCinMessageWithFrom(
                            MessageHistoryBroker.getOfflineMsg(true, peerId, -1,
                                    PAGE_MAX_COUNT));
            return false;
        }
    }

    /**
     * Handles message_received: reads the message from the database, creates the session when
     * needed, updates the session's last message and unread state, appends the message to the
     * cache when its session is open, and notifies depending on screen, lock and foreground state.
     * A missing row ends handling without any effect.
     */
    private void receivedMessage(int status, String sessionId,
            String messageId, boolean unread, int what)
    {
        Trace.T();
        MessageBase message = MessageDAO.findMessage(mCr, sessionId, messageId);
        SessionManager sessionManager = RCSAppContext.getInstance()
                .getSessionManager();
        if (message != null)
        {
            // lock, foreground and screenOn are captured once here and together decide whether the
            // message is read at once or notified.
            boolean lock = false;
            if (mKeyguardManager != null)
            {
                lock = mKeyguardManager.inKeyguardRestrictedInputMode();
            }

            boolean foreground = ProcessUtil.isProcessInFront(
                    RCSAppContext.getInstance().getContext(),
                    Const.ProcessName.PROCESS_MAIN);

            PowerManager pm = (PowerManager)RCSAppContext.getInstance().getContext()
                    .getSystemService(Context.POWER_SERVICE);
            boolean screenOn = pm.isScreenOn();

            RCSSession tmpSession = sessionManager
                    .findSessionBySessionId(sessionId);
            Trace.T("tmpSession" + tmpSession);
            // Type 57 content is parsed into bill data before anything else; a parse exception
            // ends the handling, leaving the session and cache unchanged.
            if (message.getType() == 57) {
                try {
                    MessageBillNotify bill = (MessageBillNotify)message;
                    bill.setBillNotify(JsonParserUtil.parserBillNotify(bill.getContent()));
                }
                catch (Exception e) {
                    return;
                }
            }
            // Statuses 1048582 and 1048576, or an unknown session, create the session from this
            // message; the main tab indicator is set only for direction-1 messages not of type 1.
            if (status == 1048582 || status == 1048576 || tmpSession == null) {
                sessionManager.newSession(message, sessionId);
                tmpSession = sessionManager.findSessionBySessionId(sessionId);
                if (message.getDirection() == 1
                        && message.getType() != 1)
                {
                    sessionManager.notifyMainTabChange(true);
                }
                else
                {
                    sessionManager.notifyMainTabChange(false);
                }
            }
            RCSSession currentSession = sessionManager.getCurrentSession();
            Trace.T("currentSession" + currentSession);

            // Checked before setSessionLastMessage overwrites the last message: if the session
            // already shows this id as last, the message was handled before and must not raise the
            // unread count again.
            boolean addUnread = true;
            if (messageId != null && tmpSession != null
                    && tmpSession.getLastMessage() != null
                    && tmpSession.getLastMessage().getMessageId() != null
                    && tmpSession.getLastMessage().getMessageId()
                            .equals(messageId)) {
                addUnread = false;
            }

            sessionManager.setSessionLastMessage(message, sessionId);
            // unread is the negated bundle status from onReceive.
            RCSAppContext.getInstance().getAidlManager().setTip(unread);
            if (currentSession != null && currentSession.getSessionId().equals(sessionId))
            {
                // When both SDK profile checks pass, the open session goes through
                // insertCachePublic, which places public-platform messages by local sequence
                // instead of appending them.
                if (SDKProfile.inst().isZhaoHang() && SDKProfile.inst().isShouJiYinHang()) {
                    insertCachePublic(currentSession, message);
                }
                else {
                insertCache(currentSession, message);
                }
                // Only direction-1 messages not of type 1 are acknowledged. With the screen on and
                // the app in front, a locked device keeps the message unread and raises a
                // notification, while an unlocked one marks it read in the database and zeroes the
                // unread count; in both cases a read reply is sent.
                if (message.getDirection() == 1 && message.getType() != 1)
                {
                    if (foreground && screenOn)
                    {
                        if (lock)
                        {
                            hasUnreadMessage = true;
                            RCSAppContext.getInstance().getAidlManager().inform();
                        }
                        else
                        {
                            MessageDAO.readMessage(mCr, sessionId, messageId);
                            currentSession.setUnreadCount(0);

                            // With the isShouJiYinHang profile flag, an unlocked device also gets
                            // inform().
                            if (SDKProfile.inst().isShouJiYinHang()) {
                                RCSAppContext.getInstance().getAidlManager().inform();
                            }
                        }
                        RCSAppContext
                                .getInstance()
                                .getAidlManager()
                                .sendCinMessage(
                                        MessageBroker.readReply(
                                                RCSAppContext.getInstance().mAccount.userId,
                                                currentSession.getPeerId(), true));
                    }
                }

                RCSAppContext
                        .getInstance()
                        .getBroadcast()
                        .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                1048581);
            }
            else
            {
                // When a different session is open, NOTIFY_MSG_NOTIFY_IN_SESSION carries the id,
                // except for type 1.
                if (currentSession != null)
                {
                    if (message.getType() != 1)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("session_id", sessionId);
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast("NOTIFY_MSG_NOTIFY_IN_SESSION",
                                        1048581,
                                        bundle);
                    }
                }

                if (message.getDirection() == 1 && message.getType() != 1)
                {
                    if (foreground && screenOn)
                    {
                        RCSAppContext.getInstance().getAidlManager().inform();
                    }
                    // Status 1048582 and repeated deliveries skip the unread increment; 1048582 is
                    // also one of the statuses that recreate the session above.
                    if (status != 1048582 && addUnread)
                    {
                        sessionManager.addToSessionUnreadCount(sessionId);
                    }
                }
            }

            // For organize-notification sessions, KEY values 16 and 35 forward the whole message
            // in the bundle as NOTIFY_ORGANIZE_INVITE_AND_APPL.
            if (tmpSession != null && tmpSession.getSessionType() == RCSSession.SESSION_TYPE_ORGANIZE_NOTIFICATION) {
                if (what == 16 || what == 35) {
                    Bundle bundle = new Bundle();
                    Trace.T("SESSION_TYPE_ORGANIZE_NOTIFICATION");
                    bundle.putSerializable("content", message);
                    bundle.putInt("KEY", what);
                    RCSAppContext.getInstance().getBroadcast()
                            .sendBroadcast("NOTIFY_ORGANIZE_INVITE_AND_APPL", 1048581, bundle);
                }
            }
        }
    }

    /**
     * Adds a message to the cache when session is the current one and a cache exists; otherwise it
     * does nothing. It decides whether the message shows a time header, marks it read and keeps
     * any type 11 placeholder at the tail.
     */
    public synchronized void insertCache(RCSSession session, MessageBase message)
    {
        RCSSession currentSession = RCSAppContext.getInstance()
                .getSessionManager().getCurrentSession();
        // A current session with a null id accepts any non-null session.
        if (currentSession == null ||
                session == null ||
                (currentSession.getSessionId() != null && !currentSession.getSessionId().equals(session.getSessionId())))
        {
            Trace.T("cancel for wrong session");
            return;
        }

        Trace.T();
        if (mMsgList != null)
        {
            // Type 11 never shows a time and does not move the header reference.
            if (message.getType() == 11)
            {
                message.setShowTime(false);
            }
            else
            {
                MessageBase lastMessage = session.getLastShowTimeMessage();
                if (lastMessage == null)
                {
                    message.setShowTime(true);
                    session.setLastShowTimeMessage(message);
                }
                else
                {
                    // A header is shown when more than 60000 ms passed since the reference or the
                    // time went backwards. Example: reference 10:00:00 and message 10:00:30 gives
                    // 30000 ms, no header; 10:01:30 gives 90000 ms, a header, and the message
                    // becomes the new reference.
                    long ml = message.getDateTime() - lastMessage.getDateTime();
                    if (ml > 60 * 1000 || ml < 0)
                    {
                        message.setShowTime(true);
                        session.setLastShowTimeMessage(message);
                    }
                }

            }

            // Every message passing through here is marked read, whatever its direction; only the
            // in-memory object changes.
            message.setRead(true);

            if (mMsgList.size() > 0)
            {
                int index = mMsgList.size() - 1;
                MessageBase lastMessage = mMsgList.get(index);
                // For direction 1 a trailing type 11 placeholder is dropped, and an earlier cached
                // copy with the same id is removed so a repeated broadcast does not duplicate the
                // message.
                if (message.getDirection() == 1)
                {
                    if (lastMessage.getType() == 11)
                    {
                        Trace.T("aaa 47 -->" + mMsgList.size());
                        mMsgList.remove(index);
                    }

                    MessageBase removed = null;
                    for (MessageBase m : mMsgList) {
                        if (m.getMessageId() != null) {
                            if (m.getMessageId().equals(message.getMessageId())) {
                                Trace.T("remove dup msg " + m.getMessageId());
                                removed = m;
                                break;
                            }
                        }
                    }
                    if (removed != null) {
                        mMsgList.remove(removed);
                    }

                    Trace.T("aaaa 6 -->" + mMsgList.size());
                    mMsgList.add(message);
                }
                else
                {
                    // For other directions a trailing type 11 placeholder is re-added after the
                    // new message so it stays last.
                    if (lastMessage.getType() == 11)
                    {
                        mMsgList.remove(index);
                        mMsgList.add(message);
                        mMsgList.add(lastMessage);
                        Trace.T("aaaa 7 -->" + mMsgList.size());
                    }
                    else
                    {
                        mMsgList.add(message);
                        Trace.T("aaaa 8 -->" + mMsgList.size());
                    }
                }
            }
            else
            {
                mMsgList.add(message);
                Trace.T("aaaa 9 -->" + mMsgList.size());
            }
        }
    }

    /**
     * Variant of insertCache for SESSION_TYPE_PUBLIC_PLATFORM sessions; other types go to
     * insertCache. Messages are placed by local sequence through resetLocalSequence instead of
     * being appended. session must be non-null because its type is read first.
     */
    public synchronized void insertCachePublic(RCSSession session, MessageBase message)
    {
        if (session.getSessionType() == RCSSession.SESSION_TYPE_PUBLIC_PLATFORM) {
            RCSSession currentSession = RCSAppContext.getInstance()
                    .getSessionManager().getCurrentSession();
            if (currentSession == null ||
                    session == null ||
                    (currentSession.getSessionId() != null && !currentSession.getSessionId().equals(session.getSessionId())))
            {
                Trace.T("cancel for wrong session");
                return;
            }

            Trace.T();
            if (mMsgList != null)
            {
                if (message.getType() == 11)
                {
                    message.setShowTime(false);
                }
                else
                {
                    MessageBase lastMessage = session.getLastShowTimeMessage();
                    // The time header is decided only when the message belongs at or after the
                    // tail; an older message placed in the middle keeps its existing flag.
                    if (mMsgList.size() <= 0 || message.getLocalSequence() >= mMsgList.get(mMsgList.size() - 1).getLocalSequence()) {
                        if (lastMessage == null)
                        {
                            message.setShowTime(true);
                            session.setLastShowTimeMessage(message);
                        }
                        else
                        {
                            long ml = message.getDateTime() - lastMessage.getDateTime();
                            if (ml > 60 * 1000 || ml < 0)
                            {
                                message.setShowTime(true);
                                session.setLastShowTimeMessage(message);
                            }
                        }
                    }
                }

                message.setRead(true);

                if (mMsgList.size() > 0)
                {
                    int index = mMsgList.size() - 1;
                    MessageBase lastMessage = mMsgList.get(index);
                    if (message.getDirection() == 1)
                    {
                        if (lastMessage.getType() == 11)
                        {
                            Trace.T("aaa 47 -->" + mMsgList.size());
                            mMsgList.remove(index);
                        }

                        MessageBase removed = null;
                        for (MessageBase m : mMsgList) {
                            if (m.getMessageId() != null) {
                                if (m.getMessageId().equals(message.getMessageId())) {
                                    Trace.T("remove dup msg " + m.getMessageId());
                                    removed = m;
                                    break;
                                }
                            }
                        }
                        if (removed != null) {
                            mMsgList.remove(removed);
                        }

                        Trace.T("aaaa 6 -->" + mMsgList.size());
                        // resetLocalSequence replaces the plain append, so a late but older
                        // message lands in sequence order.
                        resetLocalSequence(message);
                    }
                    else
                    {
                        if (lastMessage.getType() == 11)
                        {
                            mMsgList.remove(index);
                            resetLocalSequence(message);
                            // Re-adding the placeholder after placement keeps it last.
                            mMsgList.add(lastMessage);

                            Trace.T("aaaa 7 -->" + mMsgList.size());
                        }
                        else
                        {
                            resetLocalSequence(message);
                            Trace.T("aaaa 8 -->" + mMsgList.size());
                        }
                    }
                }
                else
                {
                    mMsgList.add(message);
                    Trace.T("aaaa 9 -->" + mMsgList.size());
                }
            }
        } else {
            insertCache(session, message);
        }
    }

    /**
     * Inserts message into the cache at its local-sequence position, relying on the list already
     * being ascending. A message at or after the tail is appended, one before the head goes first,
     * and otherwise it goes between the first pair of neighbours, searched from the tail, that
     * strictly enclose it.
     */
    private void resetLocalSequence(MessageBase message)
    {
        if (mMsgList == null)
            return;

        if (mMsgList.size() > 0)
        {
            int index = mMsgList.size() - 1;
            MessageBase lastMessage = mMsgList.get(index);
            if (message.getLocalSequence() < lastMessage.getLocalSequence())
            {
                // With a single element and a smaller sequence, the message becomes the new head.
                if (index == 0)
                {
                    mMsgList.add(0,message);
                }
                else
                {
                    if (message.getLocalSequence() < mMsgList.get(0).getLocalSequence())
                    {
                        mMsgList.add(0,message);
                        return;
                    }

                    // find the neighbours whose local sequences enclose the message
                    int resetIndex = -1;
                    // Example: sequences [100, 101, 105] and message 103. At index 2, 103 < 105
                    // and 103 > 101, so resetIndex is 2 and the list becomes [100, 101, 103, 105].
                    while (index >= 1)
                    {
                        if (message.getLocalSequence() < mMsgList.get(index).getLocalSequence())
                        {
                            if (message.getLocalSequence() > mMsgList.get(index-1).getLocalSequence())
                            {
                                resetIndex = index;
                                break;
                            }
                        }
                        index--;
                    }
                    // A message whose sequence equals an existing one below the tail finds no
                    // strict gap and is not inserted: 101 into [100, 101, 105] leaves the list
                    // unchanged.
                    if (-1 != resetIndex) {
                    mMsgList.add(resetIndex,message);
                }
                }
            }
            else
            {
                mMsgList.add(message);
            }
        }
        else
        {
            mMsgList.add(message);
        }
    }

    /**
     * Removes a cached message while keeping a time header visible: if it showed a time and is not
     * last, the next non-type-1 message takes the header and, when the deleted message was the
     * session's reference, becomes the new reference. Then the entry leaves the cache, the row is
     * deleted when deleteFromDb is set, and the session's last message is recomputed.
     */
    private synchronized void deleteMessage(MessageBase message, String sessionId, int index, boolean deleteFromDb)
    {
        Trace.T();
        if (index < mMsgList.size() - 1 && message.isShowTime())
        {

            int i = index + 1;

            MessageBase tmpMessage = null;
            while (i < mMsgList.size() - 1)
            {
                MessageBase message2 = mMsgList.get(i);
                if (message2.getType() != 1)
                {
                    tmpMessage = message2;
                    break;
                }
                else
                {
                    i++;
                }
            }

            if (tmpMessage != null) {
                tmpMessage.setShowTime(true);
                RCSSession session = null;
                if (RCSAppContext.getInstance().getSessionManager() != null) {
                    session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
                }
                // The current session must have a last show-time message here, since its id is
                // read without a check.
                if (session != null && message.getMessageId().equals(session.getLastShowTimeMessage().getMessageId())) {
                    session.setLastShowTimeMessage(tmpMessage);
            }
        }
        }

        Trace.T("aaa 48 -->" + mMsgList.size());
        mMsgList.remove(message);

        // The NOTIFY_MESSAGE_DELETE_SINGLE handler passes false; the local delete paths pass true.
        if (deleteFromDb) {
            MessageDAO.delete(mCr, sessionId, message.getMessageId());
        }

        RCSAppContext.getInstance().getSessionManager()
                .updateSessionLastMessage(sessionId);

    }

    /**
     * Handles log status 2 for the open session: every cached message whose direction is not 1,
     * with status 1 and a timestamp before datetime, becomes status 2, then the list refreshes.
     * Only the cache changes.
     */
    private synchronized void messageArrived(String sessionId, long datetime)
    {
        RCSSession session = null;
        if (RCSAppContext.getInstance().getSessionManager() != null) {
            session = RCSAppContext.getInstance().getSessionManager()
                    .getCurrentSession();
        }
        if (mMsgList != null && session != null)
        {
            if (session.getSessionId().equals(sessionId))
            {
                for (MessageBase message : mMsgList)
                {
                    if (message.getDirection() != 1
                            && (message.getMsgStatus() == 1)
                            && message.getDateTime() < datetime)
                    {
                        message.setMsgStatus(2);
                    }
                }
                RCSAppContext
                        .getInstance()
                        .getBroadcast()
                        .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                0);
            }
        }
    }

    /**
     * Applies a status change to a cached message of the open session after first updating the
     * session summary through SessionManager. With isFile, logStatus goes into msgStatus;
     * otherwise into fileStatus. A positive datetime also retimes the message and recomputes its
     * time header.
     */
    private synchronized void updateMessageStatus(String sessionId,
            String messageId, long datetime, int logStatus, boolean isFile) {
        Trace.T(messageId + " " + logStatus + " " + isFile);
        boolean found = false;
        long[] sequences = new long[2];
        sequences[0] = -1;
        sequences[1] = -1;
        // For isFile with status 1 or 3 the session's last message is refreshed; status 1 also
        // yields two values that decide below whether the cached sequence is reread from the
        // database and whether the local sequence is replaced.
        if (isFile
                && ((logStatus == 3) || (logStatus == 1))) {
            if (logStatus == 1
                    && RCSAppContext.getInstance().getSessionManager() != null) {
                sequences = RCSAppContext.getInstance().getSessionManager()
                        .updateSessionLastMessage(sessionId);
            }
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                RCSAppContext
                        .getInstance()
                        .getSessionManager()
                        .updateLastMessageStatus(sessionId, messageId,
                                logStatus);
            }
            found = true;
        }

        // Status 6 without isFile takes the same summary path through SessionManager.
        if (!found && logStatus == 6
                && RCSAppContext.getInstance().getSessionManager() != null) {
            RCSAppContext.getInstance().getSessionManager()
                    .updateSessionLastMessage(sessionId);
            RCSAppContext
                    .getInstance()
                    .getSessionManager()
                    .updateLastMessageStatus(sessionId, messageId, logStatus);
        }

        RCSSession session = null;
        if (RCSAppContext.getInstance().getSessionManager() != null) {
            session = RCSAppContext.getInstance().getSessionManager()
                    .getCurrentSession();
        }
        if (mMsgList != null && session != null)
        {
            if (session.getSessionId().equals(sessionId))
            {
                // The cached object is looked up by id; a message not in the cache gets only the
                // summary update above.
                MessageBase message = findMessage(messageId);
                if (message != null)
                {
                    if (datetime > 0)
                    {
                        long oldDateTime = message.getDateTime();
                        int compare = 0;
                        if (oldDateTime < datetime)
                        {
                            compare = -1;
                        }
                        else if (oldDateTime == datetime)
                        {
                            compare = 0;
                        }
                        else
                        {
                            compare = 1;
                        }
                        message.setDatetime(datetime);
                        message.setLocalDatetime(datetime);
                        MessageBase lastMessage = session
                                .getLastShowTimeMessage();
                        if (lastMessage == null)
                        {
                            message.setShowTime(true);
                            session.setLastShowTimeMessage(message);
                        }
                        else
                        {
                            // When the message is itself the header reference, only the
                            // reference's times change. Otherwise a gap from 0 to 60000 ms hides
                            // its time, and a larger or negative gap shows it and moves the
                            // reference; a 45000 ms gap hides it.
                            if (!(lastMessage.getMessageId()
                                    .equals(message.getMessageId())))
                            {
                                long ml = message.getDateTime()
                                        - lastMessage.getDateTime();
                                if (ml <= 60 * 1000 && ml >= 0)
                                {
                                    message.setShowTime(false);
                                }
                                else
                                {
                                    message.setShowTime(true);
                                    session.setLastShowTimeMessage(message);
                                }
                            }
                            else
                            {
                                lastMessage.setDatetime(datetime);
                                lastMessage.setLocalDatetime(datetime);
                            }
                        }

                    }

                    // changed is true for every isFile update and for a non-file update that
                    // alters fileStatus.
                    boolean changed = false;
                    if (isFile)
                    {
                        message.setMsgStatus(logStatus);
                        // A value other than -1 from updateSessionLastMessage means the stored row
                        // has new sequences that the cached copy must take over.
                        if (sequences[0] != -1)
                        {
                            message.setSequence(MessageDAO
                                    .getMessageSequence(mCr, sessionId,
                                            messageId));
                        }
                        if (sequences[1] != -1)
                        {
                            message.setLocalSequence(sequences[1]);
                        }
                        changed = true;
                    } else {
                        if (message.getFileStatus() != logStatus) {
                            changed = true;
                        }

                        message.setFileStatus(logStatus);
                    }

                    // For status 6, changed is recomputed from msgStatus; with isFile the
                    // assignment above has already set it to 6, so changed ends false.
                    if (logStatus == 6) {
                        changed = message.getMsgStatus() != logStatus;
                        message.setMsgStatus(logStatus);

                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                        0);
                    }
                    else {
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                        0);
                    }
                    // When changed, the list refreshes again and the multiple-message list
                    // receives the id and status with POSITION -1; non-file updates of type 2 also
                    // go to the image preview.
                    if (changed) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", -1);
                        bundle.putInt("status", logStatus);
                        bundle.putString("message_id",
                                message.getMessageId());
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast(
                                        "NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                        0);
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast(
                                        "NOTIFY_CHAT_MESSAGE_MULTIPLE_LIST_REFRESH",
                                        logStatus, bundle);

                        if (!isFile)
                        {
                            if (message.getType() == 2) {
                                RCSAppContext
                                        .getInstance()
                                        .getBroadcast()
                                        .sendBroadcast(
                                                "NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_STATUS",
                                                0,
                                                bundle);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles message_trans_process. With isFile, a session whose last message is this one with
     * status 3 has that summary moved to status 5. For the open session, the cached message stores
     * the progress and moves once from status 3 to 5 or from fileStatus 1 to 2, persisting that
     * change; multi-image messages record pos and size instead.
     */
    private void updateMessageProgress(String sessionId, String messageId,
            int index, int pos, boolean isFile)
    {
        Trace.T();

        RCSSession aboutSession = null;
        if (RCSAppContext.getInstance().getSessionManager() != null) {
            aboutSession = RCSAppContext.getInstance().getSessionManager()
                    .getCurrentSession();
        }
        if (isFile)
        {
            RCSSession tmpSession = null;
            if (RCSAppContext.getInstance().getSessionManager() != null) {
                tmpSession = RCSAppContext
                        .getInstance()
                        .getSessionManager()
                        .findSessionBySessionId(sessionId);
            }

            if (tmpSession != null)
            {
                MessageBase lastMessage = tmpSession.getLastMessage();
                if (RCSAppContext.getInstance().getSessionManager() != null)
                {
                    if (lastMessage != null) {
                        if (lastMessage.getMessageId().equals(messageId)
                                && lastMessage.getMsgStatus() == 3) {
                            RCSAppContext
                                    .getInstance()
                                    .getSessionManager()
                                    .updateLastMessageStatus(sessionId,
                                            messageId, 5);
                        }
                    }
                }
            }
        }

        if (mMsgList != null && aboutSession != null)
        {
            if (aboutSession.getSessionId().equals(sessionId))
            {
                MessageBase message = findMessage(messageId);
                if (message != null)
                {
                    Bundle bundle = null;
                    boolean changed = false;
                    // needHandleFile messages are cast to MessageMultiple, so that check must hold
                    // only for that class.
                    if (message.needHandleFile())
                    {
                        MessageMultiple messageMultiple = (MessageMultiple)message;
                        messageMultiple.setProgress(index);
                        if (isFile)
                        {
                            // The first progress event after status 3 moves the message to 5, so
                            // the database is written on that change, not on every progress event.
                            if (message.getMsgStatus() == 3) {
                                changed = true;
                                message.setMsgStatus(5);
                            }
                        }
                        else
                        {
                            if (message.getFileStatus() == 1)
                            {
                                changed = true;
                                message.setFileStatus(2);
                            }
                        }

                        if (changed) {
                        MessageDAO.update(mCr, message, aboutSession.getSessionId());
                        }
                        // Type 2 records which side updated and prepares a preview bundle with
                        // POSITION -1.
                        if (message.getType() == 2)
                        {
                            messageMultiple.setUpdate(isFile);
                            bundle = new Bundle();
                            bundle.putInt("POSITION", -1);
                        }

                    }
                    else if (message
                            .getType() == 10 || message.getType() == 58)
                    {
                        // Types 10 and 58 store the image position and progress value directly on
                        // the MessageImages fields.
                        MessageImages m = (MessageImages)message;
                        m.pos = pos;
                        m.size = index;
                        bundle = new Bundle();
                        bundle.putInt("POSITION", pos);
                    }

                    RCSAppContext
                            .getInstance()
                            .getBroadcast()
                            .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                    0);

                    // Only non-file progress with a bundle, that is types 2, 10 and 58, reaches
                    // the image preview with index and message id.
                    if (!isFile && bundle != null)
                    {
                        bundle.putInt("index", index);
                        bundle.putString("message_id", message.getMessageId());
                        RCSAppContext
                                .getInstance()
                                .getBroadcast()
                                .sendBroadcast(
                                        "NOTIFY_CHAT_MESSAGE_IMAGE_PREVIEW_PROCESS",
                                        0,
                                        bundle);
                    }
                }

            }
        }
    }

    /**
     * Linear scan of the cache by id; returns null with no cache or no match, and passes over
     * cached messages that have no id.
     */
    private synchronized MessageBase findMessage(String messageId) {
        Trace.T();
        MessageBase foundMessage = null;
        if (mMsgList != null)
        {
            for (int index = 0; index < mMsgList.size(); index++)
            {
                MessageBase message = mMsgList.get(index);
                if (messageId != null && message.getMessageId() != null
                        && message.getMessageId().equals(messageId))
                {
                    foundMessage = message;
                    break;
                }
            }
        }
        return foundMessage;
    }

    /**
     * Obtains a receiver for this listener from the app broadcast and subscribes it to the ten
     * actions onReceive handles; an action added to onReceive has to be added here as well.
     */
    private void registerReceiver() {
        Trace.T();
        mReceiver = RCSAppContext.getInstance().getBroadcast()
                .getReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFY_SESSION_CLEAR_MSG");
        intentFilter.addAction("message_received");
        intentFilter.addAction("notify_thumb_receive");
        intentFilter.addAction("message_status_changed");
        intentFilter.addAction("message_trans_process");
        intentFilter.addAction("NOTIFY_GET_HISTORY_MSG");
        intentFilter.addAction("NOTIFY_MESSAGE_STATUS_SYNC");
        intentFilter.addAction("NOTIFY_MESSAGE_GET_UNARRIVED");
        intentFilter.addAction("NOTIFY_MESSAGE_DELETE_SINGLE");
        intentFilter.addAction("NOTIFY_ORGANIZE_NOTIFICATION_CHANGE");
        RCSAppContext.getInstance().getBroadcast()
                .registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onRegisterReceiver() {
        Trace.T();
        // The base-class flag keeps the receiver from being registered twice.
        if (!isRegisterReceiver()) {
            registerReceiver();
            setRegisterReceiver(true);
        }

    }

    /**
     * Clears the flag and unregisters mReceiver without checking the flag first, so a prior
     * registration is assumed.
     */
    @Override
    public void onUnRegisterReceiver() {
        Trace.T();
        setRegisterReceiver(false);
        RCSAppContext.getInstance().getBroadcast()
                .unregisterReceiver(mReceiver);
    }

    /**
     * Replaces the cache with the caller's list, which must be non-null because its size is
     * logged.
     */
    public synchronized void setMsgList(List<MessageBase> msgList)
    {
        Trace.T();
        mMsgList = msgList;
        Trace.T("aaa 51 -->" + mMsgList.size());
    }

    /**
     * Marks a voice message as listened in the database; setCacheVoiceListen does the same for the
     * cached copy.
     */
    public void setMessageListen(RCSSession currentSession, MessageBase message)
    {
        Trace.T();
        if (mCr != null && currentSession != null && message != null)
        {
            MessageDAO.updateMessageListenStatus(mCr,
                    currentSession.getSessionId(), message.getMessageId());
        }

    }

    /**
     * Creates a type 15 article message from its fields, saves it, and caches it unless the
     * session type is SESSION_TYPE_MULTIPLE. The image path is derived from imageId only when an
     * id is given.
     */
    public MessageForward createMessage(RCSSession session, String title,
            String imageId, long imageSize,
            String description,
            long platformId, String platformName,
            long imagetextType, String url, String messageId)
    {
        MessageForward message = (MessageForward)MessageFactory
                .createMessage(15);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0)
        {
            message.setTo(session.getPeerId());
        }
        else
        {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setMsgStatus(5);
        message.setLocalSequence(getNextLocalSequence(session));
        message.setTitle(title);
        if (!TextUtils.isEmpty(imageId))
        {
            message.setImageId(imageId);
            message.setImageSize(imageSize);
            message.setImagePath(MessageForward.getDefaultThumbPath(imageId));
        }
        message.setDescription(description);
        message.setPlatformId(platformId);
        if (!TextUtils.isEmpty(platformName))
        {
            message.setPlatformName(platformName);
        }
        // -1 leaves imagetextType at the factory's value.
        if (imagetextType != -1)
        {
            message.setImagetextType(imagetextType);
        }
        message.setUrl(url);
        message.setPublicMessageId(messageId);

        MessageDAO.insert(mCr, message, session.getSessionId());
        if (session.getSessionType() != RCSSession.SESSION_TYPE_MULTIPLE)
        {
            insertCache(session, message);
        }

        return message;
    }

    /**
     * Removes from cache and database every cached message whose id is in messageIds and deletes
     * its files, returning true in every case. index-- revisits the slot that the removal shifted
     * the next message into.
     */
    public synchronized boolean deleteMessageJustChangeIsDelete(
            List<String> messageIds, long peerId, String sessionId)
    {
        boolean result = true;
        int index = 0;
        for (; index < mMsgList.size(); index++)
        {
            String messageId = mMsgList.get(index).getMessageId();
            for (String id : messageIds)
            {
                if (messageId != null && messageId.equals(id))
                {
                    MessageBase message = mMsgList.get(index);
                    deleteMessage(message, sessionId, index, true);
                    deleteFiles(message);
                    index--;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Deletes one message and its files, returning true whether or not it was found. When the
     * cache holds zero or one message it is first refilled with all of the session's rows so the
     * id can be found.
     */
    public synchronized boolean deleteOneMessage(String messageId,
            long peerId, String sessionId)
    {
        boolean result = true;
        // A single-item cache is cleared in place; a null or empty one is replaced by a new list.
        if (mMsgList == null || mMsgList.size() == 0 || mMsgList.size() == 1) {
            List<MessageBase> templist = new ArrayList<MessageBase>();
            templist = MessageDAO.getAllSessionMessage(mCr, sessionId);
            if (mMsgList != null && mMsgList.size() == 1) {
                Trace.T("yuan msglist clear");
                mMsgList.clear();
            } else {
            mMsgList = new ArrayList<MessageBase>();
                Trace.T("yuan msglist new");
            }
            if (templist != null) {
                mMsgList.addAll(templist);
                Trace.T("yuan msglist addall");
            }
        }
        int index = 0;
        for (; index < mMsgList.size(); index++)
        {
            String messageId1 = mMsgList.get(index).getMessageId();
            if (messageId1 != null && messageId1.equals(messageId))
            {
                MessageBase message = mMsgList.get(index);
                deleteMessage(message, sessionId, index, true);
                deleteFiles(message);

                break;
            }
        }

        return result;
    }

    /**
     * Deletes attachment files by type: 2 and 10 handle both MessageMultiple and MessageImages, 14
     * every image-text entry, 15 the article image. MessageMultiple originals are removed only
     * when ready; other types keep their files.
     */
    private void deleteFiles(MessageBase message) {
        switch (message.getType())
        {
            case 2:
            case 10:
                if (message instanceof MessageMultiple) {
                    MessageMultiple messageMultiple = (MessageMultiple)message;
                    if (messageMultiple.hasOriginImage()
                            && messageMultiple.isOriginReady()) {
                        FileUtils.delete(messageMultiple.getOriginPath());
                    }
                    FileUtils.delete(messageMultiple.getFilePath());
                    FileUtils.delete(messageMultiple.getThumbPath());
                }
                else if (message instanceof MessageImages) {
                     MessageImages messageImages = (MessageImages)message;
                     for (ClientImageInfo info : messageImages.getImgInfos())
                     {
                      FileUtils.delete(info.getThumbPath());
                      FileUtils.delete(info.getFilePath());
                      }
                 }

                break;
            case 14:
                MessageImageText imageText = (MessageImageText)message;
                if (imageText.getList() != null && imageText.getList().size() > 0) {
                    for (ImageTextEntity entity : imageText.getList())
                    {
                        FileUtils.delete(entity.getImagePath());
                    }
                }
                break;
            case 15:
                MessageForward messageForward = (MessageForward)message;
                FileUtils.delete(messageForward.getImagePath());
                break;
            default:
                break;
        }
    }

    /**
     * Prepares a deletion without removing anything: when index is the last of several cached
     * messages, the one before it becomes the session's last message, and the time header is
     * passed on as in the four-argument overload.
     */
    private synchronized void deleteMessage(MessageBase message, String sessionId, int index)
    {
        Trace.T();
        if (index == mMsgList.size() - 1 && mMsgList.size() > 1
                && RCSAppContext.getInstance().getSessionManager() != null) {
            RCSSession session = RCSAppContext.getInstance()
                    .getSessionManager()
                    .findSessionBySessionId(sessionId);
            // findSessionBySessionId has to find the session, as its result is used directly.
            session.setLastMessage(mMsgList.get(mMsgList.size() - 2));
        }

        if (index < mMsgList.size() - 1 && message.isShowTime())
        {
            int i = index + 1;

            MessageBase tmpMessage = null;
            while (i < mMsgList.size() - 1)
            {
                MessageBase message2 = mMsgList.get(i);
                if (message2.getType() != 1)
                {
                    tmpMessage = message2;
                    break;
                }
                else
                {
                    i++;
                }
            }

            if (tmpMessage != null)
            {
                tmpMessage.setShowTime(true);
                RCSSession session = null;
                if (RCSAppContext.getInstance().getSessionManager() != null) {
                    session = RCSAppContext.getInstance()
                            .getSessionManager()
                            .getCurrentSession();
                }
                if (session != null && message.getMessageId().equals(
                        session.getLastShowTimeMessage().getMessageId()))
                {
                    session.setLastShowTimeMessage(tmpMessage);
                }
            }

        }
    }

    /**
     * Replaces the cache with every stored message of the session, in DAO order, and refreshes
     * maxLocalSequence, with 0 becoming 100. Lists returned earlier still refer to the old cache
     * object.
     */
    public synchronized List<MessageBase> getAllMessages(String sessionId)
    {
        Trace.T();
        if (mLastSessionId != null && sessionId != null
                && !mLastSessionId.equalsIgnoreCase(sessionId)) {
            clearMsgList();
        }
        mLastSessionId = sessionId;

        List<MessageBase> msgList = new ArrayList<MessageBase>();

        maxLocalSequence = MessageDAO.getMaxLocalSequence(mCr, sessionId);
        if (maxLocalSequence > 0)
        {
            long min = (maxLocalSequence / 100 - PAGE_MAX_COUNT) * 100;
            if (min < 0)
            {
            }
            if (min == 0)
            {
            }
        }


        msgList = MessageDAO.getAllSessionMessage(mCr, sessionId);
        mMsgList = new ArrayList<MessageBase>();
        if (maxLocalSequence == 0)
        {
            maxLocalSequence = 100;
        }
        if (msgList != null)
        {
            mMsgList.addAll(msgList);
        }

        return mMsgList;
    }

    /**
     * Like getAllMessages but limited to restrictcount rows from getSessionMessageByCount. The
     * cache is set to null before the check, so it reloads on every call.
     */
    public synchronized List<MessageBase> getMessagesLimitcount(String sessionId,int restrictcount)
    {
        Trace.T();
        if (mLastSessionId != null && sessionId != null
                && !mLastSessionId.equalsIgnoreCase(sessionId)) {
            clearMsgList();
        }
        mLastSessionId = sessionId;
        mMsgList = null;

        List<MessageBase> msgList = new ArrayList<MessageBase>();

        if (mMsgList == null || mMsgList.size() == 0)
        {
            maxLocalSequence = MessageDAO.getMaxLocalSequence(mCr, sessionId);
            if (maxLocalSequence > 0)
            {
                long min = (maxLocalSequence / 100 - PAGE_MAX_COUNT) * 100;
                if (min < 0)
                {
                }
                if (min == 0)
                {
                }
            }

            msgList = MessageDAO.getSessionMessageByCount(mCr, sessionId,restrictcount);
            mMsgList = new ArrayList<MessageBase>();
        }
        if (maxLocalSequence == 0)
        {
            maxLocalSequence = 100;
        }
        if (msgList != null)
        {
            mMsgList.addAll(msgList);
        }

        return mMsgList;
    }

    /**
     * Marks the cached message with this id as listened, skipping and logging cached messages that
     * have no id.
     */
    public synchronized void setCacheVoiceListen(String messageId)
    {
        if (mMsgList != null)
        {
            if (mMsgList == null || (mMsgList != null && !mMsgList.isEmpty()))
            {
                for (MessageBase messageBase : mMsgList)
                {
                    if (TextUtils.isEmpty(messageBase.getMessageId()))
                    {
                        Trace.T("error messageid empty " + messageBase.getFrom() + " " + messageBase.getTo() + " " + messageBase.getType());
                        continue;
                    }

                    if (messageBase.getMessageId().equals(messageId))
                    {
                        messageBase.setListen(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates a type 56 share message with a caller-supplied id, saves it, and caches it unless
     * the session type is SESSION_TYPE_MULTIPLE.
     */
    public MessageMultiple createMessageOutLink(RCSSession session,
            String messageId,
            byte type, String title, long fileSize, String shareUrl,
            String description, String contentId, String extra, String shareFrom, String thumbUrl) {
        MessageMultiple message = (MessageMultiple)MessageFactory
                .createMessage(56);
        message.setFrom(RCSAppContext.getInstance().mAccount.userId);

        if (session.getPeerId() > 0)
        {
            message.setTo(session.getPeerId());
        }
        else
        {
            message.setTo(RCSAppContext.getInstance().mAccount.userId);
        }
        message.setShareType(type);
        message.setMessageId(messageId);
        message.setMsgStatus(5);

        message.setLocalSequence(getNextLocalSequence(session));
        message.setTitle(title);
        message.setSize(fileSize);
        message.setShareFrom(shareFrom);
        message.setThumbFileSize((int) fileSize);
        message.setUrl(shareUrl);
        // One random hex UUID serves as file, image and thumbnail id, and fileSize is also stored
        // as the thumbnail size, cast to int.
        message.setFileId(CinHelper.getHexUUID());
        message.setImageId(message.getFileId());
        message.setThumbId(message.getFileId());
        if (!TextUtils.isEmpty(thumbUrl)) {
            message.setThumbPath(thumbUrl);
        }

        message.setFileType(contentId);
        if (!TextUtils.isEmpty(description))
        {
            message.setShareContent(description);
        }

        MessageDAO.insert(mCr, message, session.getSessionId());
        if (session.getSessionType() != RCSSession.SESSION_TYPE_MULTIPLE)
        {
            insertCache(session, message);
        }
        return message;
    }

    /**
     * Creates a message carrying name, department, head id, mobile number, uri and user id; the
     * factory must produce a MessageText for the given type. Its content is the decimal text of
     * long1, so 1024 becomes "1024", and long1 is also stored as the user id.
     */
    public MessageBase createMessage(RCSSession session, int type, String name, long long1, String department,
                                    String headId, String uri, String mobileNum) {
        Trace.T();
        MessageText messageText = (MessageText) MessageFactory.caeateMessage(type, null, null);
        if (RCSAppContext.getInstance().mAccount != null) {
            messageText.setFrom(RCSAppContext.getInstance().mAccount.userId);
        }
        if (session.getPeerId() > 0) {
            messageText.setTo(session.getPeerId());
        } else {
            if (RCSAppContext.getInstance().mAccount != null) {
                messageText.setTo(RCSAppContext.getInstance().mAccount.userId);
            }
        }

        messageText.setMsgStatus(5);
        messageText.setContent(String.valueOf(long1));
        messageText.setName(name);
        messageText.setUserId(long1);
        messageText.setHeadId(headId);
        messageText.setDepartment(department);
        messageText.setMobileNum(mobileNum);

        messageText.setUri(uri);
        messageText.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, messageText, session.getSessionId());
        insertCache(session, messageText);
        return messageText;
    }

    /**
     * Deletes every stored message of the session, recomputes its last message, and empties the
     * cache and refreshes when it is the open session.
     */
    public void removeAllMessages(RCSSession session) {
        if (session == null) {
            return;
        }
            MessageDAO.delete(mCr, session.getSessionId());

            if (RCSAppContext.getInstance().getSessionManager() != null) {
                RCSAppContext
                        .getInstance()
                        .getSessionManager()
                        .updateSessionLastMessage(session.getSessionId());
            }

            synchronized (this) {
                RCSSession currentSession = RCSAppContext.getInstance()
                        .getSessionManager().getCurrentSession();
                if (currentSession != null
                        && currentSession.getSessionId().equals(session.getSessionId())
                        && mMsgList != null) {
                    Trace.T("aaa 72 -->" + mMsgList.size());
                    mMsgList.clear();

                    Trace.T("send NOTIFY_CHAT_MESSAGE_LIST_REFRESH");
                    RCSAppContext
                            .getInstance()
                            .getBroadcast()
                            .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH",
                                    1048581);
                }
        }
    }

    /**
     * Favorites a forwarded article from a post as a type 14 wrapper, as collectTwo does, but with
     * an id from the MD5 of image path plus author id and with the post's author and time. Returns
     * 0, 1 or 2 under the same rules as collectTopicContent.
     */
    public int collectTopicMessageForward(SocialTopicInfo msgInfo, MessageForward messageForward)
    {
        int result = 0;
        long accountId = RCSAppContext.getInstance().mAccount.userId;
        String md5Id = buildMd5ID(messageForward.getImagePath() + msgInfo.userId);

        MessageImageText m = new MessageImageText();
        m.setMessageId(md5Id);
        m.setType(14);
        m.setFrom(msgInfo.userId);
        m.setTo(messageForward.getTo());
        m.setDatetime(msgInfo.dateTime);
        m.setMobiles(messageForward.getMobiles());
        m.setUserIds(messageForward.getUserIds());
        m.setDirection(messageForward.getDirection());
        ArrayList<ImageTextEntity> list = new ArrayList<ImageTextEntity>();
        ImageTextEntity entity = new ImageTextEntity();
        entity.setTitle(messageForward.getTitle());
        entity.setImageId(messageForward.getImageId());
        entity.setImageSize(messageForward.getImageSize());
        entity.setDate(messageForward.getDateTime());
        entity.setImagetextType(messageForward.getImagetextType());
        entity.setImagePath(messageForward.getImagePath());
        entity.setThumbStatus(messageForward.getThumbStatus());
        entity.setUrl(messageForward.getUrl());
        entity.setDescription(messageForward.getDescription());
        entity.setMessageId(messageForward.getPublicMessageId());
        list.add(entity);
        m.setList(list);


        FavoriteMsgInfo info = FavoriteMsgDAO.get(mCr, m.getMessageId(),
                accountId);
        if (info == null)
        {
            info = FavoriteMsgFactory.getInfo(false, null, m,
                    2);
            long remainSize = RCSAppContext.getInstance().getSettingManager()
                    .getUserSetting().getFavoriteRemain();
            if ((remainSize >= 0) && (info.getSize() > remainSize))
            {
                Trace.T("no space " + m.getMessageId());
                return 1;
            }
            else
            {
                Trace.T("inert " + m.getMessageId());
                FavoriteMsgDAO.insert(mCr, info, accountId);
                RCSAppContext.getInstance().getAidlManager()
                        .syncFavoriteMsg();
            }
        }
        else if (info.status == 3)
        {
            FavoriteMsgDAO.updateStatus(mCr, md5Id,
                    2);
            RCSAppContext.getInstance().getAidlManager().syncFavoriteMsg();
        }
        else if (info.status == 2
                || info.status == 1)
        {
            result = 2;
        }

        return result;
    }

    /**
     * Records the end of a call in session. Single sessions get a MessageAV of type 22 for video
     * or 21 for voice, with direction from flag and a state-dependent text; group and organize
     * sessions get a type 1 message with a fixed text chosen by isVideo. The message is stored
     * with status 2, read, timestamped now, and cached.
     */
    public MessageBase createMessageAV(RCSSession session, boolean flag, boolean isVideo, int type, String time, boolean soAccountMsg)
    {
        Trace.T();
        MessageBase avBase = null;

        if (session.getSessionType() == RCSSession.SESSION_TYPE_SINGLE)
        {
            int prevType = isVideo ? 22 : 21;

            avBase = new MessageAV();
            MessageAV messageAV = (MessageAV)avBase;
            messageAV.setTimeLength(time);
            messageAV.setState(type);
            avBase.setDirection(flag ? 1 : 0);
            if (RCSAppContext.getInstance().mAccount != null) {
                avBase.setFrom(RCSAppContext.getInstance().mAccount.userId);
            }
            avBase.setType(prevType);
            avBase.setMessageId(CinHelper.getHexUUID());
            if (session.getPeerId() > 0) {
                avBase.setTo(session.getPeerId());
            } else {
                if (RCSAppContext.getInstance().mAccount != null) {
                    avBase.setTo(RCSAppContext.getInstance().mAccount.userId);
                }
            }
            // type is the call state: 0 puts the duration after a fixed prefix, 1 a fixed text, 2
            // one of four texts chosen by flag and soAccountMsg; other states leave the content
            // unset.
            switch (type)
            {
                case 0:
                    avBase.setContent("通话时长 " + time);
                    break;
                case 1:
                    avBase.setContent("连接失败");
                    break;
                case 2:
                    avBase.setContent(flag ? (soAccountMsg ? "已拒绝" : "对方已取消") : (soAccountMsg ? "已取消" : "对方已拒绝"));
                    break;
                default:
                    break;
            }
        }
        else if (session.getSessionType() == RCSSession.SESSION_TYPE_GROUP)
        {
            // Group and organize messages get a fresh hex UUID as id from the factory.
            avBase = MessageFactory.createMessage(1, CinHelper.getHexUUID());
            avBase.setContent(isVideo ? "视频通话已结束" : "语音通话已结束");
        }
        else if (session.getSessionType() == RCSSession.SESSION_TYPE_ORGANIZE) {
            avBase = MessageFactory.createMessage(1, CinHelper.getHexUUID());
            avBase.setContent(isVideo ? "视频通话已结束" : "语音通话已结束");
        }

        avBase.setLocalDatetime(System.currentTimeMillis());
        avBase.setDatetime(System.currentTimeMillis());
        avBase.setMsgStatus(2);
        avBase.setRead(true);
        // The sequence is set after the type-specific fields and before the insert, as in the
        // other create paths.
        avBase.setLocalSequence(getNextLocalSequence(session));
        MessageDAO.insert(mCr, avBase, session.getSessionId());
        insertCache(session, avBase);

        return avBase;
    }
}
