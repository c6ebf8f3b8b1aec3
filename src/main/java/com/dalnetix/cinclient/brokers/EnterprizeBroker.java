/*
 * Delivers the outcomes of enterprise requests to an EnterprizeBrokerListener: email binding
 * queries, binding, deletion checks and deletion, department add, join and membership queries, and
 * address book and profile downloads. sendRequest fills in header 1 from the listener's
 * get_from_id when it is missing, then hands the request to the base broker. When a transaction
 * finishes, onResponseOk or onRespNotOk takes its event code from getEvent and switches to one
 * handler per event. Each handler reads values from the response, and sometimes from the original
 * request, through small readers that return defaults on null, then calls the matching listener
 * method. Neither switch has a case for the notify, inner-download, restore, test or fetch-profile
 * codes, so those produce no callback here.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

/**
 * 机构接口的broker
 */
public class EnterprizeBroker extends BaseBroker {

	/**
	 * Event codes compared with the value getEvent returns for a transaction; each handled code
	 * has one case in both switches.
	 */
	public static final byte EVENT_ENTERPRIZE_QUERY_EMAIL_BINDING = 1;
	public static final byte EVENT_ENTERPRIZE_BIND_EMAIL = 3;
	public static final byte EVENT_ENTERPRIZE_QUERY_FOR_DELETE = 4;
	public static final byte EVENT_ENTERPRIZE_DELETE = 5;
	public static final byte EVENT_ENTERPRIZE_JOIN_DEPT = 6;
	public static final byte EVENT_ENTERPRIZE_ADD_DEPT = 7;
	public static final byte EVENT_NOTIFY_JOIN_INVITE = 17;
	public static final byte EVENT_ENTERPRIZE_DOWNLOAD_BYVERSION = 80;
	public static final byte EVENT_ENTERPRIZE_DOWNLOAD_PROFILE = 81;
	public static final byte EVENT_ENTERPRIZE_QUERY_IN_DEPT = 82;
	public static final byte EVENT_ENTERPRIZE_DOWNLOAD_INNER = 113;
	public static final byte ENTERPRIZE_RESTORE = 115;
	public static final byte ENTERPRIZE_TEST = 114;
	public static final byte ENTERPRIZE_FETCH_PROFILE = 116;
	
	public static final byte ENTERPRIZE_DB_OPER_ADD = 1;
	public static final byte ENTERPRIZE_DB_OPER_MODIFY = 2;
	public static final byte ENTERPRIZE_DB_OPER_DELETE = 3;
	
	/**
	 * Header 1 is added only when absent, so a sender id the caller has already set is kept. The
	 * listener must implement EnterprizeBrokerListener, or the cast fails.
	 */
	@Override
	public void sendRequest(CinRequest req) {
		if(req.getHeader((byte) 1) == null) {
			req.addHeader(new CinHeader((byte) 1, 
					((EnterprizeBrokerListener)_listener).get_from_id()));
		}
		super.sendRequest(req);
	}
	/**
	 * failedType plays no part in dispatch. Each handler gets ta.response(), which may be null;
	 * the header readers then return -1 or null rather than throwing.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction ta) {
		int event = getEvent(ta);

		switch (event) {
		case EVENT_ENTERPRIZE_QUERY_EMAIL_BINDING:
			onQueryEmailBindingFailed(ta, ta.response());
			break;

		case EVENT_ENTERPRIZE_BIND_EMAIL:
			onBindEmailFailed(ta, ta.response());
			break;

		case EVENT_ENTERPRIZE_QUERY_FOR_DELETE:
			onQueryDelEMailFailed(ta, ta.response());
			break;

		case EVENT_ENTERPRIZE_DELETE:
			onDelEmailFailed(ta, ta.response());
			break;
		case EVENT_ENTERPRIZE_ADD_DEPT:
			onAddDeptFailed(ta, ta.response());
			break;
		case EVENT_ENTERPRIZE_DOWNLOAD_BYVERSION:
			onEnterprizeAddrbookDownloadFailed(ta, ta.response());
			break;
		case EVENT_ENTERPRIZE_DOWNLOAD_PROFILE:
			onDownloadProfileFailed(ta, ta.response());
			break;
		case EVENT_ENTERPRIZE_QUERY_IN_DEPT:
			onQueryInDeptFailed(ta, ta.response());
			break;
		case EVENT_ENTERPRIZE_JOIN_DEPT:
			onJoinDeptFailed(ta, ta.response());
			break;
		}

	}

	/**
	 * Mirrors the failure switch with the same event codes, but passes the received response
	 * straight to each OK handler.
	 */
	@Override
	public void onResponseOk(CinTransaction ta, CinResponse resp) {

		int event = getEvent(ta);

		switch (event) {
		case EVENT_ENTERPRIZE_QUERY_EMAIL_BINDING:
			onQueryEmailBindingOK(ta, resp);
			break;

		case EVENT_ENTERPRIZE_BIND_EMAIL:
			onBindEmailOK(ta, resp);
			break;

		case EVENT_ENTERPRIZE_QUERY_FOR_DELETE:
			onQueryDelEMailOK(ta, resp);
			break;

		case EVENT_ENTERPRIZE_DELETE:
			onDelEmailOK(ta, resp);
			break;
		case EVENT_ENTERPRIZE_ADD_DEPT:
			onAddDeptOK(ta, resp);
			break;
		case EVENT_ENTERPRIZE_DOWNLOAD_BYVERSION:
			onEnterprizeAddrbookDownloaded(ta, resp);
			break;
		case EVENT_ENTERPRIZE_DOWNLOAD_PROFILE:
			onDownloadProfileOK(ta, resp);
			break;
		case EVENT_ENTERPRIZE_QUERY_IN_DEPT:
			onQueryInDeptOK(ta, resp);
			break;
		case EVENT_ENTERPRIZE_JOIN_DEPT:
			onJoinDeptOK(ta, resp);
			break;
		}
	}

	/**
	 * Returns null both when the message is null and when the header is absent, so callers cannot
	 * tell the two apart.
	 */
	String getHeader(CinMessage msg, byte headerId) {
		if (msg == null) {
			return null;
		}

		CinHeader header = msg.getHeader(headerId);

		if (header == null)
			return null;
		else {

			return header.getString();
		}

	}

	/**
	 * Reads the header as a 64-bit value, with -1 as the missing marker; a header that really
	 * holds -1 looks the same as a missing one.
	 */
	long getHeaderInt(CinMessage msg, byte headerId) {
		if (msg == null) {
			return -1;
		}

		CinHeader header = msg.getHeader(headerId);

		if (header == null)
			return -1;
		else {

			return header.getInt64();
		}

	}

	/**
	 * Same as the reader above but with a caller-chosen default; onAddDeptOK passes 0, so a
	 * missing id header is reported as id 0.
	 */
	long getHeaderLong(CinMessage msg, byte headerId, long def) {
		if (msg == null) {
			return def;
		}

		CinHeader header = msg.getHeader(headerId);

		if (header == null)
			return def;
		else {

			return header.getInt64();
		}

	}

	/**
	 * Returns only the first byte of the raw value. A failure with no response therefore reaches
	 * the listener as error -1.
	 */
	byte getHeaderByte(CinMessage msg, byte headerId) {
		if (msg == null) {
			return -1;
		}

		CinHeader header = msg.getHeader(headerId);

		if (header == null)
			return -1;
		else {

			return header.getValue()[0];
		}

	}

	int getStatusCode(CinResponse response) {
		if (response == null) {
			return -1;
		}

		return response.getStatusCode();
	}

	void onBindEmailOK(CinTransaction ta, CinResponse resp) {
		((EnterprizeBrokerListener) _listener).onBindEmailOK(ta);
	}

	/**
	 * The error code comes from header 19 and the text from header 23; either may be the -1 or
	 * null default.
	 */
	void onBindEmailFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);
		String errMsg = getHeader(resp, (byte) 23);
		((EnterprizeBrokerListener) _listener).onBindEmailFailed(ta, error,
				errMsg);
	}

	/**
	 * The bound email comes from response header 18 and the email that was asked about from
	 * request header 25, so the listener gets both. qid is -1 when header 22 is absent.
	 */
	void onQueryEmailBindingOK(CinTransaction ta, CinResponse resp) {
		String email = getHeader(resp, (byte) 18);
		long qid = getHeaderLong(resp, (byte) 22, -1);
		String request_email = getHeader(ta.request(), (byte) 25);

		((EnterprizeBrokerListener) _listener).onQueryEmailOk(ta, request_email,
				email, qid);
	}

	/**
	 * Reads the queried email from the request, so it is available even when the response is null.
	 */
	void onQueryEmailBindingFailed(CinTransaction ta, CinResponse resp) {
		String errDsc = getHeader(resp, (byte) 23);
		String email = getHeader(ta.request(), (byte) 25);
		byte error = getHeaderByte(resp, (byte) 19);
		((EnterprizeBrokerListener) _listener).onQueryEmailFailed(ta, email,error, errDsc);
	}

	/**
	 * Only a header 10 value of exactly 1 sets canrestore; any other value, 0 or 2 for example,
	 * gives false. All response bodies are passed on unparsed.
	 */
	void onEnterprizeAddrbookDownloaded(CinTransaction ta, CinResponse resp) {
		long version = getLong(resp, (byte) 21);
		boolean canrestore = getLong(resp, (byte) 10) == 1 ? true
				: false;

		((EnterprizeBrokerListener) _listener).onDownloadEnterprizeOk(version,
				canrestore, resp.getBodys());
	}

	void onEnterprizeAddrbookDownloadFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);

		((EnterprizeBrokerListener) _listener).onDownloadEnterprizeFailed(error);
	}

	/**
	 * Both flags compare a single byte with 1, so a missing header (-1) counts as false. The email
	 * here comes from header 23.
	 */
	void onQueryDelEMailOK(CinTransaction ta, CinResponse resp) {
		byte candel = getHeaderByte(resp, (byte) 10);
		byte canew = getHeaderByte(resp, (byte) 22);
		String email = getHeader(resp, (byte) 23);
		((EnterprizeBrokerListener) _listener).onQueryDelEMailOK(candel == 1 ? true
				: false, canew == 1 ? true : false, email);
	}

	void onQueryDelEMailFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);

		((EnterprizeBrokerListener) _listener).onQueryDelEMailFailed(error);
	}

	/**
	 * No response data is forwarded; success alone is reported.
	 */
	void onDelEmailOK(CinTransaction ta, CinResponse resp) {
		((EnterprizeBrokerListener) _listener).onDelEmailOK();
	}

	void onDelEmailFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);
		String errorMsg = getHeader(resp, (byte) 23);

		((EnterprizeBrokerListener) _listener).onDelEmailFailed(error, errorMsg);
	}

	/**
	 * A response without header 22 reports id 0.
	 */
	void onAddDeptOK(CinTransaction ta, CinResponse resp) {
		long id = getHeaderLong(resp, (byte) 22, 0);

		((EnterprizeBrokerListener) _listener).onAddDeptOK(id);
	}

	/**
	 * No message header is read, so the listener always gets an empty string as the text.
	 */
	void onAddDeptFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);

		((EnterprizeBrokerListener) _listener).onAddDeptFailed(error, "");
	}

	void onJoinDeptOK(CinTransaction ta, CinResponse resp) {

		((EnterprizeBrokerListener) _listener).onJoinDeptOK();
	}

	/**
	 * The six profile strings come from a nested message parsed out of the single body. Without a
	 * body they all stay null, but the user id, version and result are still reported, with 0 or
	 * -1 as defaults.
	 */
	void onDownloadProfileOK(CinTransaction ta, CinResponse resp) {
		byte result = getHeaderByte(resp, (byte) 19);
		long ecVersion = getHeaderLong(resp, (byte) 21, 0);
		CinBody body = resp.getBody();
		String imgUrl = null;
		String brief = null, cinId = null, corpName = null, hphone = null;
		String ophone = null;
		long euser_id = getHeaderLong(resp, (byte) 2, 0);

		if (body != null) {
			CinMessage msg = CinHelper.parseMsgFromBody(body);
			cinId =getHeader(msg, (byte) 65);
			corpName =getHeader(msg, (byte) 66);
			brief =getHeader(msg, (byte) 67);
			imgUrl  = getHeader(msg, (byte) 68);
			hphone = getHeader(msg, (byte) 69);
			ophone = getHeader(msg, (byte) 70);
		}

		((EnterprizeBrokerListener) _listener).onDownloadProfileOK(euser_id,ecVersion,
				cinId,corpName,brief,imgUrl,hphone,ophone,result);

	}
	
	/**
	 * Success and failure of the membership query both collapse to one boolean callback.
	 */
	void onQueryInDeptOK(CinTransaction ta, CinResponse resp) {
		((EnterprizeBrokerListener) _listener).onQueryInDetp(true);
	}
	
	void onQueryInDeptFailed(CinTransaction ta, CinResponse resp) {
		((EnterprizeBrokerListener) _listener).onQueryInDetp(false);
	}
	/**
	 * The user id is read from response header 1 here, with default 0.
	 */
	void onDownloadProfileFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);
		long euser_id = getHeaderLong(resp, (byte) 1, 0);
		((EnterprizeBrokerListener) _listener).onDownloadProfileFailed(euser_id,error, "");


	}

/**
 * The error is a single byte from header 19; the text is always empty.
 */
void onJoinDeptFailed(CinTransaction ta, CinResponse resp) {
		byte error = getHeaderByte(resp, (byte) 19);
		((EnterprizeBrokerListener) _listener).onJoinDeptFailed(error, "");
	}

	/**
	 * Callback contract for every handler above; _listener is cast to this type on every call.
	 */
	public interface EnterprizeBrokerListener extends BaseBrokerListener {
		// query email binding
		public void onQueryEmailOk(CinTransaction ta, String source_email,
				String cin_user_synth_id, long qemail_id);

		public void onQueryEmailFailed(CinTransaction ta, String request_email,int error,
				String errMsg);

		// bind email
		public void onBindEmailOK(CinTransaction ta);

		public void onBindEmailFailed(CinTransaction ta, int error,
				String errMsg);

		// download enterprize
		public void onDownloadEnterprizeOk(long version, boolean drop_history,
				ArrayList<CinBody> bodys);

		public void onDownloadEnterprizeFailed(int error);

		// query for delete
		public void onQueryDelEMailOK(boolean delete, boolean query_email_id,
				String userSynthId);

		public void onQueryDelEMailFailed(int error);

		public void onDelEmailOK();

		public void onDelEmailFailed(int error, String errMsg);

		public void onAddDeptFailed(int error, String errMsg);

		public void onAddDeptOK(long id);

		public void onJoinDeptOK();

		public void onJoinDeptFailed(int error, String errMsg);

		public void onDownloadProfileOK(long euser_id, long ecVersion,String imgUrl,String ophone,String hphone,
				String corpMail,String corpName,String brief,
				byte result);

		public void onDownloadProfileFailed(long euser_id, int error,
				String errMsg);
		public void onQueryInDetp(boolean inDept);
		/**
		 * Supplies the value that sendRequest writes into header 1.
		 */
		long get_from_id();

	}
}
