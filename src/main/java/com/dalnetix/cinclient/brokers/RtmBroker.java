/*
 * Builds the type-28 requests that drive a real-time media session and reports their outcomes to
 * an RtmListener. These requests cover creating a session, invites, quitting, status, audio/video
 * switching, showing, keep/restore, device switching, video quality, packet counts, busy and
 * stop-receive. Every builder except createSession puts the session key, converted by
 * CinHelper.toByteArray, into header 18, and both response handlers depend on that to read the key
 * back from the original request. Many results also recover the caller's flag by testing header 10
 * of the request rather than anything in the response. Only creation, invite and session-info
 * results read data from the response itself.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.RtmUserInfo;
import com.dalnetix.cinclient.entity.VideoQuality;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class RtmBroker extends BaseBroker {
    /**
     * Event codes passed to getRequest; onResponseOk and onRespNotOk switch on them to choose the
     * listener method.
     */
    private static final byte EVENT_CREATE_SESSION = 1;
    private static final byte EVENT_INVITE = 2;
    private static final byte EVENT_KICK_MEMBER = 3;
    private static final byte EVENT_GET_SESSION_INFO = 4;
    private static final byte EVENT_SWITCH_NEGOTIATION = 5;
    private static final byte EVENT_SWITCH_NEGOTIATION_RESP = 6;
    private static final byte EVENT_ENTER_SESSION = 7;
    private static final byte EVENT_USER_ONSHOW_APPLY = 8;
    private static final byte EVENT_KEEP_OR_RESORE_SESSION = 9;
    private static final byte EVENT_SWTICH_DEVICE_APPLY = 10;
    private static final byte EVENT_VIDOE_QUALITY_SETTING = 11;
    private static final byte EVENT_VIDOE_SENT_RTP_PACKAGE_COUNT = 12;
    private static final byte EVENT_VIDOE_IS_BUSY = 13;
    private static final byte EVENT_VIDOE_STOP_RECV_MEDIA = 80;

    /**
     * Header 19 is 2 for an official session and 1 otherwise; the int overload below writes a
     * caller-chosen role into the same header.
     */
    public static CinRequest createSession(int inteflowflag, boolean isOfficial) {
        CinRequest req = getRequest((byte) 28, EVENT_CREATE_SESSION);
        addHeader(req, (byte) 10, inteflowflag);
        addHeader(req, (byte) 19, isOfficial ? 2L : 1L);
        return req;
    }

    public static CinRequest createSession(int inteflowflag, int sessionRole) {
        CinRequest req = getRequest((byte) 28, EVENT_CREATE_SESSION);
        addHeader(req, (byte) 10, inteflowflag);
        addHeader(req, (byte) 19, sessionRole);
        return req;
    }

    /**
     * A sessionId of 0 means none, and header -5 is then omitted. onResponseOk reads the same
     * header type from session-info responses and reports 0 when it is absent.
     */
    public static CinRequest createSession(int inteflowflag, int sessionRole, long sessionId) {
        CinRequest req = createSession(inteflowflag, sessionRole);
        if (sessionId != 0) {
            addHeader(req, (byte) -5, sessionId);
        }
        return req;
    }

    /**
     * Adds one header 22 per invitee; on failure onRespNotOk collects these headers back so the
     * listener learns who was being invited. An empty list sends no header 22 and yields an empty
     * list on failure, and a null list throws NullPointerException in the loop.
     */
    public static CinRequest invite(String sessionKey, long requestID, String subject, String displayID, List<Long> invitees) {
        CinRequest req = getRequest((byte) 28, EVENT_INVITE);
        addHeader(req, (byte) 1, requestID);
        addHeader(req, (byte) 11, subject);
        addHeader(req, (byte) 23, displayID);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        for (Long uin : invitees) {
            addHeader(req, (byte) 22, uin);
        }
        return req;
    }

    /**
     * Single-invitee form that also carries callID as header 2; on failure the one header 22 comes
     * back as a one-element list.
     */
    public static CinRequest invite(String sessionKey, long requestID, String subject, String displayID, String callID, Long uid) {
        CinRequest req = getRequest((byte) 28, EVENT_INVITE);
        addHeader(req, (byte) 1, requestID);
        addHeader(req, (byte) 11, subject);
        addHeader(req, (byte) 23, displayID);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 2, callID);
        addHeader(req, (byte) 22, uid);
        return req;
    }

    /**
     * Header 10 is 1 for a forced quit and 0 otherwise.
     */
    public static CinRequest quitSession(String sessionKey, boolean bForce) {
        CinRequest req = getRequest((byte) 28, EVENT_KICK_MEMBER);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        if (bForce) {
            addHeader(req, (byte) 10, 1L);
        }
        else {
            addHeader(req, (byte) 10, 0L);
        }
        return req;
    }

    public static CinRequest getSessionInfo(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_GET_SESSION_INFO);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        return req;
    }

    //switch_type - request: 1-audio switch to video; 2-video switch to audio
    public static CinRequest switchNegotiate(String sessionKey, boolean bVideo) {
        CinRequest req = getRequest((byte) 28, EVENT_SWITCH_NEGOTIATION);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, bVideo ? 1L : 2L);
        return req;
    }

    //switch_result - request: 1-agree, 2-disagree
    public static CinRequest switchNegotiationResp(String sessionKey, boolean bVideo, boolean bAgree) {
        CinRequest req = getRequest((byte) 28, EVENT_SWITCH_NEGOTIATION_RESP);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, bVideo ? 1L : 2L);
        addHeader(req, (byte) 19, bAgree ? 1L : 2L);
        return req;
    }

    public static CinRequest enterSession(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_ENTER_SESSION);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        return req;
    }

    /**
     * Header 10 is 1 to show and 2 otherwise; the result callback gets bShow back by testing it
     * for 1.
     */
    public static CinRequest onShowApply(String sessionKey, boolean bShow) {
        CinRequest req = getRequest((byte) 28, EVENT_USER_ONSHOW_APPLY);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, bShow ? 1L : 2L);
        return req;
    }

    /**
     * Shares its event with restoreSession; header 10 tells them apart, 1 here and 2 there.
     */
    public static CinRequest keepSession(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_KEEP_OR_RESORE_SESSION);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, 1L);
        return req;
    }

    public static CinRequest restoreSession(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_KEEP_OR_RESORE_SESSION);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, 2L);
        return req;
    }

    /**
     * Shares its event with executeSwitchDevice; header 10 is 1 here and 2 there, and the result
     * callback reports isApply true only for 1.
     */
    public static CinRequest applySwitchDevice(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_SWTICH_DEVICE_APPLY);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, 1L);
        return req;
    }

    public static CinRequest executeSwitchDevice(String sessionKey) {
        CinRequest req = getRequest((byte) 28, EVENT_SWTICH_DEVICE_APPLY);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, 2L);
        return req;
    }

    /**
     * Each quality entry becomes its own body through toBody, in list order; an empty list sends
     * only the session key.
     */
    public static CinRequest settingVideoQuality(String sessionKey, List<VideoQuality> videoQuality) {
        CinRequest req = getRequest((byte) 28, EVENT_VIDOE_QUALITY_SETTING);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        for (VideoQuality aVq : videoQuality) {
            req.addBody(aVq.toBody());
        }
        return req;
    }

    public static CinRequest sentPackageCount(String sessionKey, long rtpId, long packageCount) {
        CinRequest req = getRequest((byte) 28, EVENT_VIDOE_SENT_RTP_PACKAGE_COUNT);
        addHeader(req, (byte) 1, rtpId);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 22, packageCount);
        return req;
    }

    /**
     * type goes into header 10; both response handlers take no listener action for this event.
     */
    public static CinRequest sendBusy(String sessionKey, long requestID, long callID, int type) {
        CinRequest req = getRequest((byte) 28, EVENT_VIDOE_IS_BUSY);
        addHeader(req, (byte) 1, requestID);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 2, callID);
        addHeader(req, (byte) 10, type);
        return req;
    }

    /**
     * The flag is inverted: stopping sends 0 and resuming sends 1. Each peer gets its own header
     * 22, and the response handlers have no case for this event.
     */
    public static CinRequest stopRecvMedia(String sessionKey, ArrayList<Long> peerList, long requestId, boolean bStop) {
        long flag = bStop ? 0L : 1L;
        CinRequest req = getRequest((byte) 28, EVENT_VIDOE_STOP_RECV_MEDIA);
        addHeader(req, (byte) 1, requestId);
        addHeader(req, (byte) 18, CinHelper.toByteArray(sessionKey));
        addHeader(req, (byte) 10, flag);
        for (Long uin : peerList) {
            addHeader(req, (byte) 22, uin.longValue());
        }
        return req;
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);
        if (event == EVENT_CREATE_SESSION) {
            ((RtmListener) _listener).onCreateSessionFailed();
        }
        else {
            String session_kay;
            boolean badd_invite = false;
            session_kay = tran.request().getHeader((byte) 18).getHexString();
            switch (event) {
            case EVENT_INVITE:
                // bBusy is true only when a response arrived and its code is -123; a failure
                // without any response gives false.
                badd_invite = (tran.response() != null) && tran.response().isResponseCode((byte) -123);
                ArrayList<Long> iniviteeList = getHeaderIDs(tran.request(), (byte) 22);
                ((RtmListener) _listener).onInviteFailed(session_kay, badd_invite, iniviteeList);
                break;
            case EVENT_KICK_MEMBER:
                ((RtmListener) _listener).onQuitSessionResult(false, session_kay);
                break;
            case EVENT_GET_SESSION_INFO:
                ((RtmListener) _listener).onGetSessionInfoFailed(session_kay);
                break;
            case EVENT_SWITCH_NEGOTIATION: {
                boolean bVideo = getLong(tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchNeogotiationResult(false, session_kay, bVideo);
                break;
            }
            case EVENT_SWITCH_NEGOTIATION_RESP: {
                boolean bVideo = getLong(tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchNeogtiationRespResult(false, session_kay, bVideo);
                break;
            }
            case EVENT_ENTER_SESSION:
                ((RtmListener) _listener).onEnterSessionResult(false, session_kay);
                break;
            case EVENT_USER_ONSHOW_APPLY: {
                boolean bShow = getLong(tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onOnShowApplyResult(false, session_kay, bShow);
                break;
            }
            // Keep and restore report through one callback, whose flag is true when header 10 of
            // the request is 1.
            case EVENT_KEEP_OR_RESORE_SESSION:
                boolean isRestoring = getLong(tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onKeepOrReturnResult(false, session_kay, isRestoring);
                break;
            case EVENT_SWTICH_DEVICE_APPLY:
                boolean isApply = getLong(tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchDeviceResult(false, session_kay, isApply);
                break;
            // The quality result carries no session key even though one was read above.
            case EVENT_VIDOE_QUALITY_SETTING:
                ((RtmListener) _listener).onSettingVideoQualityResult(false);
                break;
            case EVENT_VIDOE_SENT_RTP_PACKAGE_COUNT:
                ((RtmListener) _listener).onSentPackagecountResult(false, session_kay);
                break;
            case EVENT_VIDOE_IS_BUSY:
                break;
            }
        }
    }

    /**
     * Collects the 64-bit value of every header of the given type in message order, returning an
     * empty list rather than null when there is none.
     */
    private ArrayList<Long> getHeaderIDs(CinMessage msg, byte headerType) {
        ArrayList<Long> uin_list = new ArrayList<Long>();
        ArrayList<CinHeader> header_list = msg.getHeaders(headerType);
        int len = header_list.size();
        for (int i = 0; i < len; i++) {
            uin_list.add(header_list.get(i).getInt64());
        }
        return uin_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponseOk(CinTransaction _tran, CinResponse resp) {
        // Reads the event straight from the request's Event header, where onRespNotOk uses
        // getEvent.
        int event = (int) _tran.request().Event.getInt64();
        if (event == EVENT_CREATE_SESSION) {
            // The new session's key and conference URI come from response headers 18 and 7, since
            // the create request had no key.
            String session_key = resp.getHeader((byte) 18).getHexString();
            String conferenceUri = resp.getHeader((byte) 7).getString();
            ((RtmListener) _listener).onCreateSessionOK(session_key, conferenceUri);
        }
        else {
            // All other events take the key from header 18 of the request, as on the failure path.
            String session_key = _tran.request().getHeader((byte) 18).getHexString();
            switch (event) {
            case EVENT_INVITE: {
                // uid_list stays null unless the response has at least one type-22 header, so
                // onInviteOk can get null rather than an empty list; with type-22 headers holding
                // 7 and 9 it gets [7, 9].
                ArrayList<Long> uid_list = null;
                List<CinHeader> headers = resp.getHeaders();
                for (CinHeader h : headers) {
                    if (h.getType() == 22) {
                        if (null == uid_list) {
                            uid_list = new ArrayList<Long>();
                        }
                        Long uid = h.getInt64();
                        uid_list.add(uid);
                    }
                }
                ((RtmListener) _listener).onInviteOk(session_key, uid_list);
                break;
            }
            case EVENT_KICK_MEMBER:
                ((RtmListener) _listener).onQuitSessionResult(true, session_key);
                break;
            case EVENT_GET_SESSION_INFO: {
                // Each response body is parsed into one RtmUserInfo in body order; the conference
                // id is header 7 of the response and callId is header -5, or 0 when absent.
                ArrayList<RtmUserInfo> peer_list = new ArrayList<RtmUserInfo>();
                ArrayList<CinBody> body_list = resp.getBodys();
                for (CinBody b : body_list) {
                    RtmUserInfo info = new RtmUserInfo(b);
                    peer_list.add(info);
                }
                String conference_id = resp.getHeader((byte) 7).getString();
                CinHeader cinHeader = resp.getHeader((byte) -5);
                long callId = (cinHeader == null ? 0L : cinHeader.getInt64());
                ((RtmListener) _listener).onGetStatusOk(session_key, peer_list, conference_id, callId);
                break;
            }
            case EVENT_SWITCH_NEGOTIATION: {
                boolean bVideo = getLong(_tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchNeogotiationResult(true, session_key, bVideo);
                break;
            }
            case EVENT_SWITCH_NEGOTIATION_RESP: {
                boolean bVideo = getLong(_tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchNeogtiationRespResult(true, session_key, bVideo);
                break;
            }
            case EVENT_ENTER_SESSION:
                ((RtmListener) _listener).onEnterSessionResult(true, session_key);
                break;
            case EVENT_USER_ONSHOW_APPLY: {
                boolean bShow = getLong(_tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onOnShowApplyResult(true, session_key, bShow);
                break;
            }
            case EVENT_KEEP_OR_RESORE_SESSION:
                boolean isRestoring = getLong(_tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onKeepOrReturnResult(true, session_key, isRestoring);
                break;
            case EVENT_SWTICH_DEVICE_APPLY:
                boolean isApply = getLong(_tran.request(), (byte) 10) == 1;
                ((RtmListener) _listener).onSwitchDeviceResult(true, session_key, isApply);
                break;
            case EVENT_VIDOE_QUALITY_SETTING:
                ((RtmListener) _listener).onSettingVideoQualityResult(true);
                break;
            case EVENT_VIDOE_SENT_RTP_PACKAGE_COUNT:
                ((RtmListener) _listener).onSentPackagecountResult(true, session_key);
                break;
            case EVENT_VIDOE_IS_BUSY:
                break;
            }
        }
    }

    /**
     * Session outcome callbacks; all but creation failure and the quality result receive the hex
     * session key read from header 18.
     */
    public interface RtmListener extends BaseBrokerListener {
        public void onCreateSessionFailed();

        public void onCreateSessionOK(String session_key, String session_url);

        public void onInviteFailed(String session_key, boolean bBusy, ArrayList<Long> user_not_in_group);

        public void onInviteOk(String session_key, ArrayList<Long> invitees);

        public void onQuitSessionResult(boolean bOk, String session_key);

        public void onGetStatusOk(String session_key, List<RtmUserInfo> peer_list, String conferenceId, long callID);

        public void onGetSessionInfoFailed(String session_key);

        public void onSwitchNeogotiationResult(boolean bOk, String session_key, boolean bVideo);

        public void onSwitchNeogtiationRespResult(boolean bOk, String session_key, boolean bVideo);

        public void onEnterSessionResult(boolean bOk, String session_key);

        public void onOnShowApplyResult(boolean bOk, String session_key, boolean bShow);

        public void onKeepOrReturnResult(boolean bOK, String session_key, boolean isRestoring);

        public void onSwitchDeviceResult(boolean bOk, String session_key, boolean isApply);

        public void onSettingVideoQualityResult(boolean bOk);

        public void onSentPackagecountResult(boolean bOk, String session_key);
    }

}
