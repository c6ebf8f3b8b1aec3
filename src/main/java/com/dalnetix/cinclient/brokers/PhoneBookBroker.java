/*
 * Builds contact-sync requests that all use message type 26, telling operations apart by the event
 * value given to getRequest: 1 uploads, 2 downloads, 9 replies to a PC upload, and 10 is a PC
 * upload. Upload entries are CinMessage bodies made by the body helpers and then attached to a
 * request. When a transaction finishes, the two callbacks read its event and cast _listener to the
 * listener interface for that event. The listener must therefore implement the interface matching
 * the requests it sends, or the cast throws ClassCastException.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;

public class PhoneBookBroker extends BaseBroker {
    /**
     * The EVENT_ values match the events passed to getRequest and tested in the callbacks. The
     * LOG_ values are header ids or header values used inside bodies. Several share the value 1 or
     * 2, so only the place they are used tells them apart.
     */
    public static final byte LOG_HEADER_TYPE = (byte) 1;
    public static final byte LOG_PC_UPLOAD_HEADER_MD5 = (byte) 1;
    public static final byte LOG_TYPE_ADD = (byte) 1;
    public static final byte LOG_TYPE_REMOVE = (byte) 0;
    public static final byte LOG_UPLOAD_HEADER_MD5 = (byte) 2;
    public static final byte EVENT_UPLOAD = (byte) 1;
    public static final byte EVENT_REPLY_PC_UPLOAD_CONTACT = (byte) 9;
    public static final byte EVENT_PC_UPLOAD_CONTACT = (byte) 10;
    public static final byte EVENT_PC_CANCERL_UPLOAD_CONTACT = (byte) 29;
    public static final byte EVENT_DOWNLOAD = (byte) 2;
    public static final byte LOG_DOWNLOAD_HEADER_VERSION = (byte) 2;
    public static final byte LOG_DOWNLOAD_HEADER_MD5 = (byte) 3;

    /**
     * updateTime receives header 21 of the response, and index receives header 18 of the original
     * request.
     */
    public interface PhoneBookDownloadListener extends BaseBrokerListener {
        void onDownloadFailed();

        void onDownloadContactDataOk(boolean fromPCFlag, int index, long updateTime, ArrayList<CinBody> bodies);

        void onDownloadContactLogOk(boolean fromPCFlag, int index, long updateTime, ArrayList<CinBody> bodies);
    }

    public interface PhoneBookUploadListener extends BaseBrokerListener {
        void onUploadFailed();

        void onUploadOk(long newQueryTime, ArrayList<CinBody> bodies);

        void onOtherDeviceHandling(CinTransaction cinTransaction, String attacherName);

        void onServerVersionChangedWhenUpload();
    }

    public interface PCPhoneBookUploadListener extends BaseBrokerListener {
        void onPCUploadOk();

        void onPCUploadFailed();
    }

    public interface ReplyPCPhoneBookUploadListener extends BaseBrokerListener {
        void onReplyPCUploadOk();

        void onReplyPCUploadFailed();
    }

    /**
     * Event 1 with header 21 set to the client's version; on success onUploadOk gets header 21
     * back from the response.
     */
    public static CinRequest uploadContact(long aCinVersion, ArrayList<CinBody> bodies) {
        CinRequest request = getRequest((byte) 26, (long) 1);
        BaseBroker.addHeader(request, (byte) 21, aCinVersion);
        request.addBodys(bodies);
        return request;
    }

    /**
     * Header 10 with the value 1 is added only when beginFlag is true; the bodies come from
     * getPcUploadAddBody.
     */
    public static CinRequest pcUploadContact(ArrayList<CinBody> bodies, boolean beginFlag) {
        CinRequest tCinReq = getRequest((byte) 26, (long) 10);
        if (beginFlag) {
            BaseBroker.addHeader(tCinReq, (byte) 10, (long) 1);
        }
        tCinReq.addBodys(bodies);
        return tCinReq;
    }

    /**
     * Unlike getUploadAddBody, this sets no log-type header 1, only the md5 header and the vCard
     * payload, serialized into one CinBody.
     */
    public CinBody getPcUploadAddBody(byte[] md5, byte[] vCardBytes) {
        CinMessage cinMessage = new CinMessage((byte) 26);
        BaseBroker.addHeader(cinMessage, (byte) 2, md5);
        cinMessage.addBody(vCardBytes);
        return new CinBody(cinMessage.toBytes());
    }

    /**
     * Sends no bodies; the PC transaction id goes in header 1 and the count in header 18.
     */
    public static CinRequest replyPCUploadContact(long pcTransactionId, long logCount) {
        CinRequest request = getRequest((byte) 26, (long) 9);
        BaseBroker.addHeader(request, (byte) 1, pcTransactionId);
        BaseBroker.addHeader(request, (byte) 18, logCount);
        return request;
    }

    public CinBody getUploadAddBody(byte[] md5, byte[] vCardBytes) {
        CinMessage cinMessage = new CinMessage((byte) 26);
        addHeader(cinMessage, (byte) 1, LOG_TYPE_ADD);
        addHeader(cinMessage, (byte) 2, md5);
        cinMessage.addBody(vCardBytes);
        return new CinBody(cinMessage.toBytes());
    }

    /**
     * A remove entry carries the type LOG_TYPE_REMOVE and the md5 only, with no vCard payload.
     */
    public static CinBody getUploadRemoveBody(byte[] md5) {
        CinMessage cinMessage = new CinMessage((byte) 26);
        addHeader(cinMessage, (byte) 1, LOG_TYPE_REMOVE);
        addHeader(cinMessage, (byte) 2, md5);
        return new CinBody(cinMessage.toBytes());
    }

    /**
     * Header 18 is always sent so onDownloadResponse can read it back as beginIndex, while header
     * 21 is sent only for index 0. For example, (0, 5) sends 21=5 and 18=0, and (3, 5) sends only
     * 18=3.
     */
    public static CinRequest downloadContact(int index, long checkMd5) {
        CinRequest request = getRequest((byte) 26, (long) 2);
        if (index == 0) {
            BaseBroker.addHeader(request, (byte) 21, checkMd5);
        }
        BaseBroker.addHeader(request, (byte) 18, index);
        return request;
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        int event = getEvent(transaction);
        // Any event other than 9, 10 or 1 falls through to the download branches below.
        if (event == 9) {
            ((ReplyPCPhoneBookUploadListener) this._listener).onReplyPCUploadFailed();
        } else if (10 == event) {
            ((PCPhoneBookUploadListener) this._listener).onPCUploadFailed();
        } else if (event == 1) {
            // A null response means no reply arrived; it is checked first so that isResponseCode
            // is never called on null.
            if (transaction.response() == null) {
                ((PhoneBookUploadListener) this._listener).onUploadFailed();
            } else if (transaction.response().isResponseCode((byte) -125)) {
                ((PhoneBookUploadListener) this._listener).onOtherDeviceHandling(transaction, getErrMsg(transaction));
            } else if (transaction.response().isResponseCode((byte) -127)) {
                ((PhoneBookUploadListener) this._listener).onServerVersionChangedWhenUpload();
            } else {
                ((PhoneBookUploadListener) this._listener).onUploadFailed();
            }
        } else if (transaction.response() == null) {
            ((PhoneBookDownloadListener) this._listener).onDownloadFailed();
        } else if (transaction.response().isResponseCode((byte) -79)) {
            // This failure code on a download is still treated as a successful response. It is the
            // only path that passes true for the flag.
            onDownloadResponse(transaction.request(), transaction.response(), true);
        } else {
            ((PhoneBookDownloadListener) this._listener).onDownloadFailed();
        }
    }

    @Override
    public void onResponseOk(CinTransaction transaction, CinResponse response) {
        int event = getEvent(transaction);
        // The new query time is header 21 of the response, and the bodies are the ones this
        // request sent.
        if (event == 1) {
            ((PhoneBookUploadListener) this._listener).onUploadOk(getLong(response, (byte) 21), transaction.request().getBodys());
        } else if (event == 2) {
            // Normal download success always passes false for the flag.
            onDownloadResponse(transaction.request(), response, false);
        } else if (event == 9) {
            ((ReplyPCPhoneBookUploadListener) this._listener).onReplyPCUploadOk();
        } else if (10 == event) {
            ((PCPhoneBookUploadListener) this._listener).onPCUploadOk();
        }
    }

    private void onDownloadResponse(CinRequest request, CinResponse response, boolean fromPC) {
        // A response without a record number carries the contact log instead of contact data
        boolean isLogQuery;
        // A value of 0 selects the log callback; any other value selects the data callback.
        if (getLong(response, (byte) 18) == 0) {
            isLogQuery = true;
        } else {
            isLogQuery = false;
        }
        int beginIndex = (int) getLong(request, (byte) 18);
        // Header 21 of the response is what listeners receive as updateTime.
        long checkMd5 = getLong(response, (byte) 21);
        if (isLogQuery) {
            ((PhoneBookDownloadListener) this._listener).onDownloadContactLogOk(fromPC, beginIndex, checkMd5, response.getBodys());
        } else {
            ((PhoneBookDownloadListener) this._listener).onDownloadContactDataOk(fromPC, beginIndex, checkMd5, response.getBodys());
        }
    }
}
