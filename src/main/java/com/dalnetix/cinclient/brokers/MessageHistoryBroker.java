/*
 * Builds requests for offline-message counts, offline and history messages, session clearing,
 * missing sequences, single-message deletion and public-account history, and reports each outcome
 * to a MessageHistoryListener by event code. Most requests use method 2; the email-notice count
 * uses method 86 and public history uses method 31. SDKProfile.isNewVersionHistoryMsg() chooses
 * the offline-message request layout: the new layout sends the message id in header 18, and the
 * old one packs id, version and limit into a body message. The response handlers query the same
 * flag again to decide how to read the request back, so the flag must not change while such a
 * request is pending.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.ConversionInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageHistoryBroker extends BaseBroker {
    /**
     * Event codes put in each request by getRequest and read back by getEvent; the value 2 is
     * shared by EVENT_PUBLIC_OFFLINE_MESSAGE, EVENT_ENAIL_NOTICE_OFFLINE_MESSAGE and
     * EVENT_MESSAGE_VERSION, so the handlers also check the request method to tell them apart.
     */
    public static final byte GET_OFFLINE_SOCIAL_MESSAGE = 7;

    public static final byte EVENT_PUBLIC_OFFLINE_MESSAGE = 2;
    public static final byte EVENT_ROBOTORPUBLIC_ID = 1;

    public static final byte EVENT_ENAIL_NOTICE_OFFLINE_MESSAGE = 2;
    public static final int EVENT_GET_HISTORY_COUNT = 3;
    public static final int EVENT_GET_OFFLINE_MSG = 4;
    public static final int EVENT_CLEAR_SESSION = 5;
    public static final int EVENT_GET_UN_ARRIVED_SEQUENCE = 6;
    public static final int EVENT_DELETE_SINGLE_MESSAGE = 8;
    public static final byte EVENT_MESSAGE_VERSION = 2;

    /* 获取离线消息个数 */
    public static CinRequest getHistoryCount() {
        // Header 18 is set to 1 only under the new history layout, while header 25 is always set
        // to 1.
        CinRequest req = getRequest((byte) 2,
                EVENT_GET_HISTORY_COUNT);
        if (SDKProfile.inst().isNewVersionHistoryMsg()) {
            addHeader(req, (byte) 18, 1L);
        }
        addHeader(req, (byte) 25, 1L);
        Trace.T("yuan req:" + req);
        return req;
    }

    public static CinRequest getEmailNoticeHistoryCount() {
        FinLog.e("login",
                "login EMailPublicNotification start:"
                        + System.currentTimeMillis());
        // Method 86 with event 2; the response handlers act on event 2 only when the method is 86,
        // which is how this request is told apart from other event-2 requests.
        CinRequest req = getRequest((byte) 86,
                EVENT_ENAIL_NOTICE_OFFLINE_MESSAGE);
        if (SDKProfile.inst().isNewVersionHistoryMsg()) {
            addHeader(req, (byte) 18, 1L);
        }
        return req;
    }

    public static CinRequest getOfflineMsg(boolean more, long messageId,
                                           long version, int limit) {
        CinRequest req = getRequest((byte) 2, EVENT_GET_OFFLINE_MSG);
        // Header 19 marks a request for more messages; both response handlers read it back and
        // report it as hasClear.
        if (more) {
            addHeader(req, (byte) 19, 1L);
        }
        addHeader(req, (byte) 25, 1L);
        // New layout: only the message id is sent, in header 18, and version and limit are
        // dropped. Old layout: a method-2 body message carries the id in header 1, the version in
        // header 2 only when it is zero or more, and the limit in header 3. Example: more=true, id
        // 100, version -1, limit 20 under the old layout gives headers 19 and 25 plus a body with
        // header 1 = 100 and header 3 = 20.
        if (SDKProfile.inst().isNewVersionHistoryMsg()) {
            addHeader(req, (byte) 18, messageId);
        } else {
            CinMessage msg = new CinMessage((byte) 2);
            addHeader(msg, (byte) 1, messageId);
            if (version >= 0) {
                addHeader(msg, (byte) 2, version);
            }
            addHeader(msg, (byte) 3, limit);
            req.addBody(msg.toBytes());
        }
        Trace.T("yuan req:" + req);
        return req;
    }

    public static CinRequest getOfflineSocialMessage(long version) {
        CinRequest req = getRequest((byte) 2, GET_OFFLINE_SOCIAL_MESSAGE);
        addHeader(req, (byte) 1, version);
        return req;
    }

    public static CinRequest clearSession(long msgId) {
        CinRequest req = getRequest((byte) 2,
                EVENT_CLEAR_SESSION);
        // The message id in header 2 is read back by both response handlers and passed to the
        // listener.
        addHeader(req, (byte) 2, msgId);
        return req;
    }

    public static CinRequest getUnArrivedSequence(long msgId) {
        CinRequest req = getRequest((byte) 2,
                EVENT_GET_UN_ARRIVED_SEQUENCE);
        addHeader(req, (byte) 2, msgId);
        return req;
    }

    public static CinRequest deleteSingleMessage(long msgId, long toUserId,
                                                 int messageCount, String uniqueMsgId) {
        CinRequest req = getRequest((byte) 2,
                EVENT_DELETE_SINGLE_MESSAGE);
        // All four arguments are stored as headers 2, 21, 22 and 7, so both response handlers can
        // hand the listener the original values without keeping any state of their own.
        addHeader(req, (byte) 2, msgId);
        addHeader(req, (byte) 21, toUserId);
        addHeader(req, (byte) 22, messageCount);
        addHeader(req, (byte) 7, uniqueMsgId);
        return req;
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);
        switch (event) {
            case EVENT_GET_HISTORY_COUNT:
                Trace.T("yuan on notok");
                ((MessageHistoryListener) _listener).onGetHistoryCountFailed();
                break;
            case EVENT_GET_OFFLINE_MSG:
                // True exactly when getOfflineMsg was called with more=true, since only then is
                // header 19 added.
                boolean hasClear = tran.request().containsHeader(
                        (byte) 19);
                if (SDKProfile.inst().isNewVersionHistoryMsg()) {
                    // Under the new layout only the message id is known, so version and limit are
                    // reported as 0.
                    long messageId = getLong(tran.request(), (byte) 18);
                    ((MessageHistoryListener) _listener).onGetHistoryMsgFailed(
                            hasClear, messageId, 0, 0);
                } else {
                    // Old layout: id, version and limit are recovered from the body message built
                    // by getOfflineMsg.
                    CinMessage msg = CinHelper.parseMsgFromBody(tran
                            .request().getBody());
                    long msgId = getLong(msg,
                            (byte) 1);
                    // EVENT_MESSAGE_VERSION equals 2, so this reads the same header 2 that
                    // getOfflineMsg writes for the version.
                    long time = getLong(msg, EVENT_MESSAGE_VERSION);
                    int limit = (int) getLong(msg,
                            (byte) 3);
                    ((MessageHistoryListener) _listener).onGetHistoryMsgFailed(
                            hasClear, msgId, time, limit);
                }
                break;
            case EVENT_CLEAR_SESSION:
                long msgId = getLong(tran.request(),
                        (byte) 2);
                ((MessageHistoryListener) _listener).onClearSessionFailed(tran,
                        msgId);
                break;
            case EVENT_GET_UN_ARRIVED_SEQUENCE:
                msgId = getLong(tran.request(), (byte) 2);
                ((MessageHistoryListener) _listener)
                        .onGetUnArrivedSequenceFailed(msgId);
                break;
            case EVENT_DELETE_SINGLE_MESSAGE:
                msgId = getLong(tran.request(), (byte) 2);
                int messageCount = (int) getLong(tran.request(), (byte) 22);
                long toUserId = getLong(tran.request(),
                        (byte) 21);
                String uniqueMsgId = getString(tran.request(),
                        (byte) 7);
                ((MessageHistoryListener) _listener).onDeleteSingleMessageFailed(
                        msgId, messageCount, toUserId, uniqueMsgId, tran);
                break;

            // Event 2 is shared by several request kinds, so only a method-86 request reaches the
            // listener. Its failure is reported through the same onGetHistoryCountFailed used for
            // the plain count request.
            case EVENT_ENAIL_NOTICE_OFFLINE_MESSAGE:
                if (getMethod(tran) == 86) {
                    FinLog.e("login",
                            "login getEMailPublicNotification failed:" + System.currentTimeMillis());
                    ((MessageHistoryListener) _listener).onGetHistoryCountFailed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        int event = getEvent(tran);
        switch (event) {
            case EVENT_GET_HISTORY_COUNT:
                Trace.T("yuan on ok");
                ((MessageHistoryListener) _listener).onGetHistoryCountOk(resp
                        .toBytes());
                break;
            case EVENT_GET_OFFLINE_MSG:
                boolean hasClear = tran.request().containsHeader(
                        (byte) 19);
                long messageId;
                long version;
                int limit;
                // The layout chosen at send time is recovered by querying the flag again;
                // new-layout responses report version and limit as 0.
                if (SDKProfile.inst().isNewVersionHistoryMsg()) {
                    messageId = getLong(tran.request(), (byte) 18);
                    version = 0;
                    limit = 0;
                } else {
                    CinMessage msg = CinHelper.parseMsgFromBody(tran
                            .request().getBody());
                    messageId = getLong(msg, (byte) 1);
                    version = getLong(msg, (byte) 2);
                    limit = (int) getLong(msg, (byte) 3);
                }
                List<CinMessage> msgs = new ArrayList<>();
                // Bodies are parsed only when the response has one; otherwise the listener gets an
                // empty list.
                if (resp.getBody() != null) {
                    for (CinBody body : resp.getBodys()) {
                        msgs.add(CinHelper.parseMsgFromBody(body));
                    }
                }
                // Whatever object the sender attached to the transaction is passed on as the
                // message count; the cast requires it to be an Integer or null.
                Integer stateCount = (Integer) tran.getStateObject();
                ((MessageHistoryListener) _listener).onGetHistoryMsgOk(hasClear,
                        messageId, version, limit, msgs, stateCount);
                break;
            case EVENT_CLEAR_SESSION:
                long msgId = getLong(tran.request(), (byte) 2);
                ((MessageHistoryListener) _listener).onClearSessionOk(msgId);
                break;
            case EVENT_GET_UN_ARRIVED_SEQUENCE:
                msgId = getLong(tran.request(), (byte) 2);
                ArrayList<Long> msgIds = new ArrayList<Long>();
                // Collects the int64 value of every header 21 in the response, in header order, as
                // the list of message ids.
                for (CinHeader header : resp
                        .getHeaders((byte) 21)) {
                    msgIds.add(header.getInt64());
                }
                ((MessageHistoryListener) _listener).onGetUnArrivedSequenceOk(
                        msgId, msgIds);
                break;
            case EVENT_DELETE_SINGLE_MESSAGE:
                msgId = getLong(tran.request(), (byte) 2);
                int messageCount = (int) getLong(tran.request(), (byte) 22);
                long toUserId = getLong(tran.request(),
                        (byte) 21);
                String uniqueMsgId = getString(tran.request(),
                        (byte) 7);
                ((MessageHistoryListener) _listener).onDeleteSingleMessageOk(
                        msgId, messageCount, toUserId, uniqueMsgId, tran);
                break;
            case EVENT_ENAIL_NOTICE_OFFLINE_MESSAGE:
                // Only the method-86 request triggers the email-notice callback; other event-2
                // responses are ignored.
                if (getMethod(tran) == 86) {
                    FinLog.e("login",
                            "login getEMailPublicNotificationCount ok:" + System.currentTimeMillis());
                    ((MessageHistoryListener) _listener).onGetHistoryCountEMailOfflineNotificationsOk(resp
                            .toBytes());
                }
                break;
            default:
                break;
        }
    }

    public static List<ConversionInfo> getInfos(byte[] bytes) {
        // Parses raw message bytes and turns each body into a ConversionInfo through parseFromMsg;
        // a message without a body yields an empty list.
        CinMessage msg = CinMessageReader.parse(bytes);
        List<ConversionInfo> infos = new ArrayList<>();
        if (msg.getBody() != null) {
            for (CinBody body : msg.getBodys()) {
                ConversionInfo info = new ConversionInfo();
                info.parseFromMsg(CinHelper.parseMsgFromBody(body));
                infos.add(info);
            }
        }
        return infos;
    }

    public static CinRequest getPublicHistoryMessage(Long userId, HashMap<Long, Long> msgVersion) {
        // Method 31, event 2; the user id is written to both header 1 and header 2. Each map entry
        // becomes one body holding the public id in header 1 and its message version in header 2.
        // Example: a map {10→3, 11→7} gives two bodies, in the HashMap's iteration order. A null
        // version value throws NullPointerException at longValue.
        CinRequest req = getRequest((byte) 31, EVENT_PUBLIC_OFFLINE_MESSAGE);
        addHeader(req, (byte) 1, userId.longValue());
        addHeader(req, (byte) 2, userId.longValue());
        ArrayList<CinBody> bodys = new ArrayList<CinBody>();
        for (Long publicId : msgVersion.keySet()) {
            CinMessage msg = new CinMessage((byte) 31);
            addHeader(msg, (byte) 1, publicId.longValue());
            addHeader(msg, (byte) 2, msgVersion.get(publicId).longValue());
            Trace.T("yuan publicId:" + publicId + ", messageversion:" + msgVersion.get(publicId));
            bodys.add(new CinBody(msg.toBytes()));
        }
        req.addBodys(bodys);
        return req;
    }

    public interface MessageHistoryListener extends BaseBrokerListener {
        void onClearSessionFailed(CinTransaction tran, long msgId);

        void onClearSessionOk(long msgId);

        void onDeleteSingleMessageOk(long msgId, int messageCount,
                                     long toUserId, String uniqueMsgId, CinTransaction tran);

        void onDeleteSingleMessageFailed(long msgId, int messageCount,
                                         long toUserId, String uniqueMsgId, CinTransaction tran);

        void onGetHistoryCountEMailOfflineNotificationsOk(byte[] response);

        void onGetHistoryCountFailed();

        void onGetHistoryCountOk(byte[] ok);

        void onGetHistoryMsgFailed(boolean hasClear, long messageId,
                                   long version, int limit);

        void onGetHistoryMsgOk(boolean hasClear, long messageId,
                               long version, int limit, List<CinMessage> msgs, Integer messageCount);

        void onGetUnArrivedSequenceFailed(long msgId);

        void onGetUnArrivedSequenceOk(long msgId, ArrayList<Long> msgIds);
    }

}
