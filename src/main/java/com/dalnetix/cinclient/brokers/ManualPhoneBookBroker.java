/*
 * Builds the upload, version-query and download requests of request method 26 for a manually kept
 * phone book, and routes their responses to a ManualPhoneBookListener. Each static builder tags
 * its request with an event code. On completion, onResponseOk and onRespNotOk read that code back
 * from the transaction to pick a listener callback. The download path re-reads offset and version
 * from the original request, so the listener learns which page arrived. A failed download whose
 * response carries code -79 is still passed on as a download result, with cleared set to true.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.PhoneBookBatch;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

public class ManualPhoneBookBroker extends BaseBroker {

    /**
     * Event codes stored in each request and recovered by getEvent in the response handlers; the
     * three values must stay distinct, or two requests would share one callback.
     */
    private static final byte EVENT_MANUAL_UPLOAD = 5;
    public static final byte EVENT_GET_VERSION = 6;
    private static final byte EVENT_MANUAL_DOWNLOAD = 7;

    public static CinRequest upload(boolean clear, ArrayList<CinBody> bs) {
        // Header 19 is always sent as 1, while header 10 is added only for a clearing upload;
        // onResponseOk later checks header 10 to report whether the upload carried the clear flag.
        CinRequest req = getRequest((byte) 26, EVENT_MANUAL_UPLOAD);
        addHeader(req, (byte) 19, 1L);
        if (clear) {
            addHeader(req, (byte) 10, 1L);
        }
        req.addBodys(bs);
        return req;
    }

    public static CinRequest getVersion() {
        return getRequest((byte) 26, EVENT_GET_VERSION);
    }

    public static CinRequest download(int offset, long version) {
        // Version goes in header 22 and offset in header 18; parseDownloadResp reads both back
        // from the request, so these header codes must change together with it.
        CinRequest req = getRequest((byte) 26, EVENT_MANUAL_DOWNLOAD);
        addHeader(req, (byte) 22, version);
        addHeader(req, (byte) 18, offset);
        return req;
    }

    public CinBody getUploadAddBody(byte[] phoneNumber, byte[] name) {
        // Packs one entry as a method-26 message, with the number in header 1 and the name as its
        // body, then serializes it into a CinBody for the list given to upload.
        CinMessage msg = new CinMessage((byte) 26);
        addHeader(msg, (byte) 1, phoneNumber);
        msg.addBody(name);
        return new CinBody(msg.toBytes());
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);
        switch (event) {
            case EVENT_GET_VERSION:
                ((ManualPhoneBookListener) _listener).onGetVersionFailed(tran);
                break;
            case EVENT_MANUAL_DOWNLOAD:
                // The response may be null when the failure produced none; only a -79 response is
                // parsed, and every other failure goes to onDownloadFailed.
                if (tran.response() != null && tran.response().isResponseCode((byte) -79)) {
                    parseDownloadResp(true, tran, tran.response());
                } else {
                    ((ManualPhoneBookListener) _listener).onDownloadFailed(tran);
                }
                break;
            case EVENT_MANUAL_UPLOAD:
                ((ManualPhoneBookListener) _listener).onUploadFailed(tran);
                break;
        }
    }

    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        int event = getEvent(tran);
        switch (event) {
            case EVENT_GET_VERSION:
                ((ManualPhoneBookListener) _listener).onGetVersionOk(resp);
                break;
            case EVENT_MANUAL_DOWNLOAD:
                parseDownloadResp(false, tran, resp);
                break;
            case EVENT_MANUAL_UPLOAD:
                boolean cleared = tran.request().containsHeader((byte) 10);
                ((ManualPhoneBookListener) _listener).onUploadOk(cleared, resp);
                break;
        }
    }

    private void parseDownloadResp(boolean cleared, CinTransaction tran, CinResponse resp) {
        // The offset and version come from the sent request, not the response, and header 19 of
        // the response gives the total count. Example: a request with offset 200 and version 5,
        // answered with header 19 = 1000, yields onDownloadOk(cleared, 200, 5, bodies, 1000).
        long clientVersion = getLong(tran.request(), (byte) 22);
        int offset = (int) getLong(tran.request(), (byte) 18);
        int countUint = (int) getLong(resp, (byte) 19);
        ((ManualPhoneBookListener) _listener).onDownloadOk(cleared, offset,
                clientVersion, resp.getBodys(), countUint);
    }

    public static ArrayList<PhoneBookBatch> parsrBodys(CinMessage msg) {
        ArrayList<PhoneBookBatch> pbs = new ArrayList<PhoneBookBatch>();
        for (CinBody body : msg.getBodys()) {
            // Each body is itself a serialized message whose headers 1, 2 and 3 hold the batch's
            // version, insert time and count, in that order.
            CinMessage bodyMsg = CinHelper.parseMsgFromBody(body);
            PhoneBookBatch pb = new PhoneBookBatch();
            pb.version = bodyMsg.getHeader((byte) 1)
                    .getInt64();
            pb.insertTime = bodyMsg.getHeader((byte) 2)
                    .getInt64();
            pb.count = (int) bodyMsg.getHeader(
                    (byte) 3).getInt64();
            pbs.add(pb);
        }
        return pbs;
    }

    public interface ManualPhoneBookListener extends BaseBrokerListener {

        void onDownloadFailed(CinTransaction tran);

        /**
         * 下载服务器号码
         */
        void onDownloadOk(boolean cleared, int offset, long clientVersion,
                ArrayList<CinBody> bodys, int totalCount);

        void onGetVersionFailed(CinTransaction tran);

        void onGetVersionOk(CinResponse resp);

        void onUploadFailed(CinTransaction tran);

        /*
         * cleared: 上传请求是否带有清空标记
         */
        void onUploadOk(boolean cleared, CinResponse resp);
    }

}
