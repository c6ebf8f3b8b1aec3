/*
 * Builds session-scoped requests to start, pause and confirm a data download and to fetch a file
 * URL, and reports the results to a listener. The handlers cast _listener to DataDownloadListener
 * for start and confirm events and to GetFileURLListener for URL events. The listener must
 * therefore implement whichever interface matches the requests it sends. Session and message ids
 * are read back from headers 18 and 19 of the original request.
 */
package com.dalnetix.cinclient.brokers;

import android.text.TextUtils;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

public class DataDownloadBroker extends BaseBroker {
	public final static int EVENT_START = 0x21;
	public final static int EVENT_TRANSPORT = 0x22;
	public final static int EVENT_CONFIRM = 0x23;
	public final static int EVENT_PAUSE = 0x25;
  public final static int EVENT_GET_FILE_URL = 0x30;
	public interface DataDownloadListener extends BaseBrokerListener {
		void onStartOK();
		void onServerNotExist(String sessionId);
		void onConfirmResult(boolean succ, String sessionId);
	}
	
	public interface GetFileURLListener extends BaseBrokerListener {
		void onGetFileUrlOK(String sessionId, String messageId, String fileId, String fileUrl);
		void onGetFileUrlFail();
	}
	
	
	/**
	 * fileid and businesstype are each written twice into the body message, in headers 1 and 3 and
	 * in headers 2 and 4; the success handler reads fileid back from header 1 of that body.
	 */
	public static CinRequest getFileUrl(String sessionId, String messageId, String fileid, int businesstype) {
		CinRequest req = getRequest((byte) 21, EVENT_GET_FILE_URL);
		addHeader(req, (byte) 18, sessionId);
		addHeader(req, (byte) 19, messageId);
	
		
		CinMessage msg = new CinMessage((byte) 21);
		addHeader(msg, (byte) 1, fileid);
		addHeader(msg, (byte) 2, (long) businesstype);
		addHeader(msg, (byte) 3, fileid);
		addHeader(msg, (byte) 4, (long) businesstype);
		req.addBody(new CinBody(msg.toBytes()));
		Trace.T("dlog getfileurl req:" + req.toString());
		return req;
	}
	/**
	 * The three type ints go in headers 10, 19 and 12 and fileSize in header 7; on success the
	 * handler calls onStartOK with no data.
	 */
	public static CinRequest start(String sessionId, int fileSize, int type, int type2, int type3) {
		CinRequest req = getRequest((byte) 21, EVENT_START);
		addHeader(req, (byte) 18, sessionId);
		addHeader(req, (byte) 7, fileSize);
		addHeader(req, (byte) 10, type);
		addHeader(req, (byte) 19, type2);
		addHeader(req, (byte) 12, type3);
		
		return req;
	}
	
	/**
	 * Neither handler has a branch for EVENT_PAUSE, so its reply reaches no callback.
	 */
	public static CinRequest pause(String sessionId) {
		CinRequest req = getRequest((byte) 21, EVENT_PAUSE);
		addHeader(req, (byte) 18, sessionId);
		
		return req;
	}

	public static CinRequest confirm(String sessionId, int size) {
		CinRequest req = getRequest((byte) 21, EVENT_CONFIRM);
		addHeader(req, (byte) 18, sessionId);
		addHeader(req, (byte) 7, size);
		
		return req;
	}
	
	@Override
	public void onResponseOk(CinTransaction tran, CinResponse resp) {
		int event = getEvent(tran);
		if (event == EVENT_CONFIRM) {
			String s = tran.request().getHeader((byte) 18).getString();
			((DataDownloadListener) _listener).onConfirmResult(true, s);
		}
		else if (event == EVENT_START) {
			((DataDownloadListener) _listener).onStartOK();
		} else if (event == EVENT_GET_FILE_URL) {
			// Header 10 holds the primary URL; when it is null or empty, the header 11 value is
			// used instead, and that value may itself be empty.
			String fileUrl = getString(resp, (byte) 10);
			String fileUrlBackup = getString(resp, (byte) 11);
			if(TextUtils.isEmpty(fileUrl)){
				fileUrl = fileUrlBackup;
			}
			// fileid stays empty if the request body does not parse to a message.
			CinMessage request = CinHelper.parseMsgFromBody(tran.request().getBody());
			String fileid = "";
			if(request!=null){
				fileid = getString(request, (byte) 1);
			}
			String sessionId = tran.request().getHeader((byte) 18).getString();
			String messageId = tran.request().getHeader((byte) 19).getString();
			Trace.T("dlog fileurl:"+fileUrl+", fileid:"+ fileid + ", sessionId:"+sessionId+", messageId:"+messageId);
			((GetFileURLListener) _listener).onGetFileUrlOK(sessionId, messageId, fileid, fileUrl);
		}
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction tran) {
		int event = getEvent(tran);
		if (event == EVENT_CONFIRM) {
			String s = tran.request().getHeader((byte) 18).getString();
			((DataDownloadListener) _listener).onConfirmResult(false, s);
		} else if (event == EVENT_START) {
			String s = tran.request().getHeader((byte) 18).getString();
			// Responses with code -124 or -123 are reported through onServerNotExist; any other
			// failure, including one with no response at all, is reported as an unsuccessful
			// confirm for the session.
			if (tran.response() != null
					&& (tran.response().isResponseCode((byte) -124) || tran
							.response().isResponseCode(
									(byte) -123))) {
				((DataDownloadListener) _listener).onServerNotExist(s);
			} else {
				((DataDownloadListener) _listener).onConfirmResult(false, s);
			}
		} else if(event == EVENT_GET_FILE_URL){
			Trace.T("dlog getfileurl fail");
			((GetFileURLListener) _listener).onGetFileUrlFail();
		}
	}
	
}
