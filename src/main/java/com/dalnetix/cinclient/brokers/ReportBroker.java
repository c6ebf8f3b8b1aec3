/*
 * Builds the request messages for feedback, social reports, registration reports and two kinds of
 * buried-point reports, and turns transaction outcomes into calls on a ReportListener. Each static
 * builder gets a request from getRequest with type 25 and its own event constant, then adds
 * headers and bodies. The buried-point body helpers instead encode a whole CinMessage into bytes,
 * so many of them can be attached to one request. When a transaction ends, onResponseOk or
 * onRespNotok read the event back with getEvent to pick the listener method, so _listener must
 * hold a ReportListener by then.
 */
package com.dalnetix.cinclient.brokers;

import android.text.TextUtils;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.teatalk.application.CoreContext;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ReportBroker extends BaseBroker {

    /**
     * Event codes passed to getRequest by the builders; the two response handlers compare
     * getEvent(tran) against the same constants to choose the listener method.
     */
    private static final int EVENT_FEEDBACK = 1;
    private static final int EVENT_SOCIAL_REPORT = 2;
    private static final int EVENT_BURIED_POINTR_EPORT = 3;
    private static final int EVENT_REG_REPORT = 4;

    private static final int EVENT_REG_REPORT_PUBLIC_FORWARD = 10;

    public static CinRequest feedback(String version, String feet_message) {
        CinRequest req = getRequest((byte) 25, EVENT_FEEDBACK);
        addHeader(req, (byte) 21, version);
        req.addBody(new CinBody(feet_message));
        return req;
    }

    public static CinRequest socialReport(long usr_id, long post_id, String report_message) {
        CinRequest req = getRequest((byte) 25, EVENT_SOCIAL_REPORT);
        addHeader(req, (byte) 2, usr_id);
        addHeader(req, (byte) 18, post_id);
        req.addBody(new CinBody(report_message));
        return req;
    }

    /**
     * Takes bodies such as those built by getBuriedPointBody, so one request can carry several
     * encoded records.
     */
    public static CinRequest buriedPointReport(ArrayList<CinBody> bodys) {
        CinRequest req = getRequest((byte) 25, EVENT_BURIED_POINTR_EPORT);
        req.addBodys(bodys);
        return req;
    }

    /**
     * Packs the eleven fields into header types 1 to 9, 16 and 17 of a standalone type-25 message
     * and wraps its serialized bytes as one body; no request or event is created here.
     */
    public static CinBody getBuriedPointBody(byte report_type, String actionType, String loginType, long counts, long success, long fail, long mobile_center, long ID, long activeStaus, String downNet,
            String ver) {
        CinMessage msg = new CinMessage((byte) 25);
        addHeader(msg, (byte) 1, report_type);
        addHeader(msg, (byte) 2, actionType);
        addHeader(msg, (byte) 3, loginType);
        addHeader(msg, (byte) 4, counts);
        addHeader(msg, (byte) 5, success);
        addHeader(msg, (byte) 6, fail);
        addHeader(msg, (byte) 7, mobile_center);
        addHeader(msg, (byte) 8, ID);
        addHeader(msg, (byte) 9, activeStaus);
        addHeader(msg, (byte) 16, downNet);
        addHeader(msg, (byte) 17, ver);

        return new CinBody(msg.toBytes());
    }

    public static CinRequest regReport(long UserId, long DeviceId, String Error, byte UserJoinType, String Version, String Imei) {
        CinRequest req = getRequest((byte) 25, EVENT_REG_REPORT);
        addHeader(req, (byte) 1, UserId);
        addHeader(req, (byte) 22, DeviceId);
        addHeader(req, (byte) 23, Error);
        addHeader(req, (byte) 10, UserJoinType);
        addHeader(req, (byte) 21, Version);
        addHeader(req, (byte) 19, Imei);
        return req;
    }

    /**
     * Maps the event back to its listener method with success true and a null error message.
     */
    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        int event = getEvent(tran);
        switch (event) {
        case EVENT_FEEDBACK:
            ((ReportListener) _listener).onReportResult(true, tran, null);
            break;
        case EVENT_SOCIAL_REPORT:
            ((ReportListener) _listener).onSocialReportResult(true, tran, null);
            break;
        case EVENT_BURIED_POINTR_EPORT:
            ((ReportListener) _listener).onBuriedPointReportResult(true, tran, null);
            break;
        case EVENT_REG_REPORT:
            ((ReportListener) _listener).onRegReportResult(true, tran, null);
        }
    }

    /**
     * Same mapping as onResponseOk, but with success false and the text from getErrMsg; failedType
     * is not consulted.
     */
    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);
        switch (event) {
        case EVENT_FEEDBACK:
            ((ReportListener) _listener).onReportResult(false, tran, getErrMsg(tran));
            break;
        case EVENT_SOCIAL_REPORT:
            ((ReportListener) _listener).onSocialReportResult(false, tran, getErrMsg(tran));
            break;
        case EVENT_BURIED_POINTR_EPORT:
            ((ReportListener) _listener).onBuriedPointReportResult(false, tran, getErrMsg(tran));
            break;
        case EVENT_REG_REPORT:
            ((ReportListener) _listener).onRegReportResult(false, tran, getErrMsg(tran));
            break;
        }
    }

    public interface ReportListener extends BaseBrokerListener {
        public void onReportResult(boolean success, CinTransaction tran, String errMsg);

        public void onSocialReportResult(boolean success, CinTransaction tran, String errMsg);

        public void onBuriedPointReportResult(boolean success, CinTransaction tran, String errMsg);

        public void onRegReportResult(boolean success, CinTransaction tran, String errMsg);

    }

    public static CinRequest buriedPointReportPublic(ArrayList<CinBody> bodys, long UserId) {
        // Unlike buriedPointReport, this adds the user id as header 1 next to the bodies.
        CinRequest req = getRequest((byte) 25, EVENT_REG_REPORT_PUBLIC_FORWARD);
        addHeader(req, (byte) 1, UserId);
        req.addBodys(bodys);
        return req;
    }

    /**
     * Splits UserAction on ':' in a way chosen by UserActionType and encodes the parts as a
     * serialized type-25 message. UserAction must contain a ':' or substring throws, and the
     * object id part must parse as a long at the end or Long.parseLong throws
     * NumberFormatException.
     */
    public static CinBody getBuriedPointBodyPublic(int UserActionType, long UserId, String UserAction, long UserActionCode, long ActionTime) {
        String ActionType = "";
        String ActionObjectId = "";
        String ActionPageId = "";
        long ActionCode = 0;
        // Type 11 splits at the last colon, so "a:b:42" gives type "a:b" and object id "42".
        if (11 == UserActionType) {
            ActionType = UserAction.substring(0, UserAction.lastIndexOf(":"));
            ActionObjectId = UserAction.substring(UserAction.lastIndexOf(":") + 1);
        } else if (UserActionType >= 6) {
            ActionType = UserAction.substring(0, UserAction.indexOf(":"));
            ActionObjectId = UserAction.substring(UserAction.indexOf(":") + 1);
        } else {
            ActionType = UserAction.substring(0, UserAction.indexOf(":"));
            ActionObjectId = UserAction.substring(UserAction.lastIndexOf(":") + 1);
            if (UserAction.indexOf(":") != UserAction.lastIndexOf(":")) {
                ActionPageId = UserAction.substring(UserAction.indexOf(":") + 1, UserAction.lastIndexOf(":"));
                // Only a signed digit string is parsed, so a page id such as "list" leaves
                // ActionCode at 0.
                if (!TextUtils.isEmpty(ActionPageId) && isInteger(ActionPageId)) {
                    ActionCode = Long.parseLong(ActionPageId);
                }
            }
        }
        CinMessage msg = new CinMessage((byte) 25);
        addHeader(msg, (byte) 1, UserActionType);
        addHeader(msg, (byte) 2, UserId);
        // Types 6 and 7 send the action type as a number, so their text before the colon must be
        // numeric.
        if (6 == UserActionType || 7 == UserActionType) {
            addHeader(msg, (byte) 3, Long.parseLong(ActionType));
        } else {
            addHeader(msg, (byte) 3, ActionType);
        }
        addHeader(msg, (byte) 4, UserActionCode);
        addHeader(msg, (byte) 5, ActionTime);
        addHeader(msg, (byte) 6, Long.parseLong(ActionObjectId));

        // Header 7 carries the active user's id only for type 11 and only while a user is active.
        if (11 == UserActionType && null != CoreContext.getInstance().mActiveUser) {
            addHeader(msg, (byte) 7, CoreContext.getInstance().mActiveUser.userId);
        }

        // ActionCode is sent only for the types that computed it, including 0 when no numeric page
        // id was found.
        if (UserActionType < 6) {
            addHeader(msg, (byte) 8, ActionCode);
        }
        return new CinBody(msg.toBytes());
    }

    /**
     * Accepts an optional sign followed by digits only: "+12" and "-3" pass, "1.5" and "" fail.
     * Length is not limited, so a digit string beyond the long range passes here and then throws
     * in Long.parseLong.
     */
    public static boolean isInteger(String value) {
        return Pattern.compile("^[+-]?[0-9]+$").matcher(value).find();
    }
}
