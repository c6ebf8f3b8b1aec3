/*
 * Sends a method-91 authorization request built from a sender id, a target id and an encoded code,
 * and reports the outcome through WebIMBrokerListener. Both handlers act only when the request
 * method is 91 and the event is EVENT_WebIM_ACCREDIT; otherwise nothing is reported.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinBase64;

public class WebIMBroker extends BaseBroker {

	public static final byte EVENT_WebIM_ACCREDIT = 0x01;
	
	
	/**
	 * A null message from getMsgFromCode leaves the request without a body.
	 */
	public static CinRequest requestWebImAccredit(long from, long to, String code) {
		CinRequest request = getRequest((byte) 91, EVENT_WebIM_ACCREDIT);
		addHeader(request, (byte) 1, from);
		addHeader(request, (byte) 3, to);
		CinMessage msg = getMsgFromCode(code);
		if (msg != null) {
			request.addBody(msg.toBytes());
		}
		return request;
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		int event = getEvent(trans);
		if (trans.request().getMethod() == (byte) 91 && event == EVENT_WebIM_ACCREDIT) {
			 ((WebIMBrokerListener)_listener).onWebIMAccreditFailed(getErrMsg(trans));
		}
		
	}

	@Override
	public void onResponseOk(CinTransaction trans, CinResponse response) {
		int event = getEvent(trans);
		if (trans.request().getMethod() == (byte) 91 && event == EVENT_WebIM_ACCREDIT) {
			 ((WebIMBrokerListener)_listener).onWebIMAccreditOk();
		}
		
	}

	
	public interface WebIMBrokerListener extends BaseBrokerListener {
		public void onWebIMAccreditOk();
		public void onWebIMAccreditFailed(String errMsg);
	}
	
	// 取授权码最后一段，Base64解码后解析为消息；失败时返回null
	public static CinMessage getMsgFromCode(String code) {
		// Only the text after the last "/" is decoded, so "a/b/XYZ" decodes "XYZ", and a code
		// without "/" is decoded whole. Any exception, including one from a null code, leaves msg
		// null.
		String[] parts = null;
		CinMessage msg = null;
		try {
			parts = code.split("/");
			byte[] data = CinBase64.decode(parts[parts.length-1]);
			msg = CinMessageReader.parse(data);
		} catch (Exception e) { }

		return msg;
	}
}
