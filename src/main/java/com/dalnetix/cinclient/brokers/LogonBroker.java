/*
 * Runs the client's logon handshake and logoff over method-7 requests and feeds the results to the
 * client's event handler. setUser must be called before challenge(). A successful challenge stores
 * the server key from response header 18 and immediately calls logon(), which adds a password
 * digest built from the user id, token and that key, plus a device-information body. A successful
 * logon response is unpacked into session values and settings from its body headers and passed to
 * three event callbacks before app-state listening starts. Failures are mapped by event and
 * response code to logon failure, re-registration or a forced update.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.CinUser;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSApplication;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class LogonBroker extends BaseBroker {

    public static final byte EVENT_CHALLENGE = 0x01;
    public static final byte EVENT_LOGON = 0x02;
    public static final byte EVENT_KICK_OTHER_CLIENT = 0x3;
    public static final byte EVENT_LOGOFF = 0x5;
    public static final byte EVENT_RECONNECT = 0x7f;

    /**
     * Header types found inside the logon response body and matched in onResponseOk; any other
     * type is ignored.
     */
    private static final byte HEADER_TYPE_CLOUD_CONTACT_TYPE = 5;
    private static final byte HEADER_TYPE_CONTACT_VERSION = 6;
    private static final byte HEADER_TYPE_REVERSE_CONTACT_VERSION = 7;
    private static final byte HEADER_TYPE_SWITCH_VALUE = 8;
    private static final byte HEADER_TYPE_SWITCH_VERSION = 9;
    private static final byte HEADER_TYPE_DND_START = 10;
    private static final byte HEADER_TYPE_DND_INTERVAL = 11;
    private static final byte HEADER_TYPE_BLOCK_LIST_VERSION = 13;
    private static final byte HEADER_TYPE_SELECTED_MSG_VERSION = 15;
    private static final byte HEADER_TYPE_OPPENID = 32;

    /**
     * Set only by a successful challenge and read by calculatePwd, so logon() relies on the
     * challenge having completed first.
     */
    private byte[] _serverKey;

    /**
     * Must be set before challenge(); every request builder and the digest read from it.
     */
    private CinUser _user;

    public void setUser(CinUser user) {
        _user = user;
    }

    public void challenge() {
        Trace.T(this.hashCode());
        // 发起challenge
        CinRequest request = getRequest((byte) 7, EVENT_CHALLENGE);
        // Only the user id (header 1) and the language (header 26) are sent; the password is not
        // used until logon.
        addHeader(request, (byte) 1, _user.getUserId());
        addHeader(request, (byte) 26, _user.getLanguage());
        sendRequest(request);
    }

    private void logon() {
        Trace.T(this.hashCode());
        // Called only from the challenge success branch.
        CinRequest request = getRequest((byte) 7, EVENT_LOGON);

        addHeader(request, (byte) 26, _user.getLanguage());
        addHeader(request, (byte) 23, _user.getDescription());
        addHeader(request, (byte) 10, _user.getClientType());
        addHeader(request, (byte) 21, _user.getClientVersion());
        addHeader(request, (byte) 19, _user.getOem());
        addHeader(request, (byte) 20, _user.getDeviceId());
        // Push token header 16 is added only when the SDK profile enables it.
        if(SDKProfile.inst().isHuaweiPushEnable()) {
            addHeader(request, (byte) 16, _user.getPushToken());
        }
        
        // Header 8 carries the 32-byte digest from calculatePwd.
        addHeader(request, (byte) 8, calculatePwd());

        
        CinMessage message = new CinMessage((byte) 1);
        // Position info is split at its first comma into headers 1 and 2, so "a,b,c" gives "a" and
        // "b,c". A null or empty string, or one without a comma, adds neither header.
        if (_user.getPositionInfo()!=null&&!_user.getPositionInfo().equals("")&&_user.getPositionInfo().contains(",")) {
            CinHeader header1 = new CinHeader((byte) 1, _user.getPositionInfo()
                    .substring(0, _user.getPositionInfo().indexOf(',')));
            CinHeader header2 = new CinHeader((byte) 2, _user.getPositionInfo()
                    .substring(_user.getPositionInfo().indexOf(',') + 1));
            message.addHeader(header1);
            message.addHeader(header2);
        }
        message.addHeader(new CinHeader((byte) 3, "Android"));
        message.addHeader(new CinHeader((byte) 4, DeviceUtil.getPhoneModel()));
        message.addHeader(new CinHeader((byte) 5, DeviceUtil.getDISPLAY()));
        message.addHeader(new CinHeader((byte) 6, DeviceUtil.getDeviceId(RCSApplication
                .getInstance().getApplicationContext())));

        // The nested message is serialized into the request's single body.
        request.addBody(message.toBytes());
        sendRequest(request);
    }

    private byte[] calculatePwd() {
        Trace.T(_user.getUserId());
        Trace.T("server key: " + _serverKey);
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // The 64-byte buffer must hold the trimmed user id, the token bytes and the server key
        // together, or put throws BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(64);

        // put userId
        int len = 8 - Long.numberOfLeadingZeros(_user.getUserId()) / 8;
        // Only the significant bytes of the id are kept. For userId 0x1234 there are 51 leading
        // zeros and 51/8 = 6, so len = 8 - 6 = 2, giving bytes 0x34 then 0x12. An id of 0
        // contributes no bytes.
        byte[] b = new byte[len];
        // put little-endian userid
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (_user.getUserId() >>> (i * 8));
        }
        buffer.put(b);

        // put token
        buffer.put(CinHelper.toByteArray(_user.getToken()));

        // put server key
        buffer.put(_serverKey);

        // get the data to calculate md5
        len = buffer.position();
        // Only the bytes actually written are copied, so the digest covers the id, token and key
        // without trailing zeros.
        b = new byte[len];
        buffer.flip();
        buffer.get(b, 0, len);

        // The first 16 bytes of the result are MD5 of the id bytes, token and server key in that
        // order.
        byte[] temp = md5.digest(b);

        buffer = ByteBuffer.allocate(32);
        buffer.put(temp);

        // The last 16 bytes are MD5 of the password bytes alone.
        temp = md5.digest(CinHelper.toByteArray(_user.getPassword()));
        buffer.put(temp);

        // The two 16-byte digests exactly fill the 32-byte backing array that is returned.
        return buffer.array();
    }

    public void logoff() {
        Trace.T(this.hashCode());
        CinRequest request = getRequest((byte) 7, EVENT_LOGOFF);
        sendRequest(request);
    }

    @Override
    public void onResponseOk(CinTransaction t, CinResponse r) {
        Trace.T(this.hashCode());
        // Other events, including kick-other-client and reconnect, produce no action here.
        switch (getEvent(t)) {
            case EVENT_CHALLENGE:
                Trace.T(this.hashCode() + " 1");
                // The key must be stored before logon() runs, because calculatePwd reads it.
                _serverKey = this.getValue(r, (byte) 18);
                logon();
                break;
            case EVENT_LOGON:
                Trace.T(this.hashCode() + " 2");
                long userid = getLong(r, (byte) 11);
                int sessionTimeout = (int) getLong(r, (byte) 12);
                byte[] sessionKey = getValue(r, (byte) 9);
                // The body must hold a parsable message. Its headers are scanned once in order,
                // and if a type repeats, the last value wins.
                CinMessage msg = CinHelper.parseMsgFromBody(r.getBody());
                Iterator<CinHeader> it = msg.getHeaders().iterator();
                int cloudContactType = 0;
                long contactVersion = 0;
                int contactOpenedVersion = 0;
                long blcackListVersion = 0L;
                long switchVersion = 0;
                long dndStartTime = 0;
                long dndInterval = 0;
                // switchValue defaults to -1 when header 8 is absent; the other fields default to
                // 0 or null.
                long switchValue = -1;
                long selectedMsgVersion = 0;
                String openId = null;
                for (; it.hasNext();) {
                    CinHeader header = it.next();

                    byte headerType = header.getType();
                    switch (headerType) {
                        case HEADER_TYPE_CLOUD_CONTACT_TYPE:
                            cloudContactType = (int) header.getInt64();
                            break;

                        case HEADER_TYPE_CONTACT_VERSION:
                            contactVersion = header.getInt64();
                            break;
                        case HEADER_TYPE_REVERSE_CONTACT_VERSION:
                            contactOpenedVersion = (int) header.getInt64();
                            break;
                        case HEADER_TYPE_SWITCH_VALUE:
                            switchValue = header.getInt64();
                            break;
                        case HEADER_TYPE_SWITCH_VERSION:
                            switchVersion = header.getInt64();
                            break;
                        case HEADER_TYPE_DND_START:
                            dndStartTime = header.getInt64();
                            break;
                        case HEADER_TYPE_DND_INTERVAL:
                            dndInterval = header.getInt64();
                            break;
                        case HEADER_TYPE_BLOCK_LIST_VERSION:
                            blcackListVersion = header.getInt64();
                            break;
                        case HEADER_TYPE_SELECTED_MSG_VERSION:
                            selectedMsgVersion = header.getInt64();
                            break;
                        case HEADER_TYPE_OPPENID:
                            openId = header.getString();
                            break;

                    }
                }
                // Callbacks run in this order: logon result, then server info versions, then
                // settings; only after them does app-state listening start.
                _client.getEvent().onLogonOK(sessionTimeout, sessionKey, dndStartTime, dndInterval, switchValue,
                        openId);
                _client.getEvent().getInfoFromServer(userid, cloudContactType, contactOpenedVersion, contactVersion,
                        blcackListVersion, selectedMsgVersion);
                _client.getEvent().getSettingFromServer(switchValue, switchVersion, dndStartTime, dndInterval);
                CoreContext.getInstance().startListenAppState();
                break;
            case EVENT_LOGOFF:
                // when logoff is received
                CoreContext.getInstance().logout();
                Trace.T(this.hashCode() + " dbg logoff");
                break;

        }
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        Trace.T(this.hashCode() +" ");
        // Failures of requests with any other method are dropped without a callback.
        if (transaction.request().isMethod((byte) 7)) {
            switch (getEvent(transaction)) {
                case EVENT_CHALLENGE:
                    Trace.T(this.hashCode() + " 1");
                    _client.getEvent().onLogonFailed();
                    break;
                case EVENT_LOGON:
                    Trace.T(this.hashCode() +" 2");
                    // A null response skips both code checks and ends in the final else branch as
                    // a plain logon failure.
                    if (transaction.response()!=null&&(
                    		transaction.response().isResponseCode((byte) -124)
                    			|| transaction.response().isResponseCode((byte) -127)
                    		)) {
                        // authentication failed
                    	Trace.T("zt11onResponseNotOk----logon--2 "+String.valueOf(transaction.response().getMethod()));
                        // Of the two authentication codes, -127 asks the user to register again
                        // with a fixed message, while -124 reports an ordinary logon failure.
                        if (transaction.response().isResponseCode((byte) -127)) {
                            _client.getEvent().needToRegister("密码错误或账号已过期，请重新登录");
                        } else {
                            _client.getEvent().onLogonFailed();
                        }
                    } else if (transaction.response()!=null&&transaction.response().isResponseCode((byte) -123)) {
                        // force update.
                        String okData = transaction.response().getBodys().get(1).getString();
                        // okData comes from the second body, so a force-update response must carry
                        // at least two bodies or get(1) throws.
                        Trace.T("zt11onResponseNotOk----logon--3");
                        _client.getEvent().forceUpdate(getErrMsg(transaction), okData);
                    } else {
                        // else treated as logon failed
                        Trace.T("zt11onResponseNotOk----logon--4");
                        _client.getEvent().onLogonFailed();
                    }
                    break;

                // A failed logoff is ignored, so CoreContext logout happens only on success.
                case EVENT_LOGOFF:
                    break;
            }
        }
    }
}
