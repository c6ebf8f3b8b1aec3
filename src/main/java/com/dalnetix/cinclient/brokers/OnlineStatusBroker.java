/*
 * Builds method-15 requests that change the current user's online status or query other users'
 * statuses, and routes the results to an OnlineStatusListener. Both response handlers ignore any
 * transaction whose request is not method 15 and then choose a callback by event code; unknown
 * events are dropped. A status query answer is turned into a map from user id to a one-byte
 * status, built from the response bodies.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 在线状态Broker<br>
 */
public class OnlineStatusBroker extends BaseBroker {
    /**
     * Event codes kept in each request and read back by getEvent; 0x10 is 16.
     */
    public static final int EVENT_CHANGE_SELF_ONLINE_STATUS = 4;
    public static final int EVENT_GET_USERS_ONLINE_STATUS = 5;
    public static final int EVENT_NOTIFY_OTHER_CLIENT = 0x10;

    /**
     * 更改自己的在线状态
     */
    public static CinRequest changeSelfOnlineStatus(long userId, byte onlineStatus) {
        // The user id fills both header 1 and header 2, and the status goes in header 19, whose
        // first byte onResponseOk later reports back.
        CinRequest req = getRequest((byte) 15, EVENT_CHANGE_SELF_ONLINE_STATUS);
        addHeader(req, (byte) 1, userId);
        addHeader(req, (byte) 2, userId);
        addHeader(req, (byte) 19, onlineStatus);
        return req;
    }

    public static CinRequest getUsersOnlineStatus(long userId, List<Long> userIds) {
        CinRequest req = getRequest((byte) 15, EVENT_GET_USERS_ONLINE_STATUS);
        addHeader(req, (byte) 1, userId);
        addHeader(req, (byte) 2, userId);
        // Each queried id gets its own header 22; a null or empty list leaves only headers 1 and
        // 2.
        if (userIds != null && userIds.size() > 0) {
            for (Long uid : userIds) {
                addHeader(req, (byte) 22, uid.longValue());
            }
        }
        return req;
    }

    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        // Transactions of other methods are ignored before the event code is checked.
        if (!tran.request().isMethod((byte) 15)) {
            return;
        }
        int event = getEvent(tran);
        switch (event) {
            case EVENT_CHANGE_SELF_ONLINE_STATUS:
                // The status is not taken from the response: it is the first byte of header 19 in
                // the sent request.
                byte onlineStatus = getValue(tran.request(), (byte) 19)[0];
                ((OnlineStatusListener) _listener).onChangeSelfOnlineStatusOk(onlineStatus);
                break;
            case EVENT_GET_USERS_ONLINE_STATUS:
                HashMap<Long, Byte> onlineStatuses = new HashMap<Long, Byte>();
                if (resp.getBody() != null) {
                    for (CinBody body : resp.getBodys()) {
                        CinMessage msg = CinHelper.parseMsgFromBody(body);
                        // Bodies lacking header 1 or header 2 are skipped, and a repeated user id
                        // keeps the last status seen. Example: bodies (7, 1) and (7, 2) leave the
                        // map as {7→2}.
                        if (msg.containsHeader((byte) 1)
                                && msg.containsHeader((byte) 2)) {
                            long userId = msg.getHeader((byte) 1).getInt64();
                            byte status = msg.getHeader((byte) 2).getValue()[0];
                            onlineStatuses.put(userId, status);
                        }
                    }
                }
                ((OnlineStatusListener) _listener).onGetUsersOnlineStatusOk(onlineStatuses);
                break;
            case EVENT_NOTIFY_OTHER_CLIENT:
                ((OnlineStatusListener) _listener).onNotifyOtherClientOk();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        // Transactions of other methods are ignored here as well.
        if (!tran.request().isMethod((byte) 15)) {
            return;
        }
        int event = getEvent(tran);
        switch (event) {
            case EVENT_CHANGE_SELF_ONLINE_STATUS:
                ((OnlineStatusListener) _listener).onChangeSelfOnlineStatusFailed();
                break;
            case EVENT_GET_USERS_ONLINE_STATUS:
                ((OnlineStatusListener) _listener).onGetUsersOnlineStatusFailed();
                break;
            case EVENT_NOTIFY_OTHER_CLIENT:
                ((OnlineStatusListener) _listener).onNotifyOtherClientFailed();
                break;
            default:
                break;
        }
    }

    public interface OnlineStatusListener extends BaseBrokerListener {

        public void onChangeSelfOnlineStatusOk(byte onlineStatus);

        public void onChangeSelfOnlineStatusFailed();

        public void onGetUsersOnlineStatusOk(HashMap<Long, Byte> onlineStatuses);

        public void onGetUsersOnlineStatusFailed();

        public void onNotifyOtherClientOk();

        public void onNotifyOtherClientFailed();

    }

}
