/*
 * Sends a user's message to a public account and reports the outcome. requestPublicSendMsg builds
 * a method-31 request with event 0x50, numbered headers and the text as its body. The handlers act
 * only on that event and call the inherited _listener as a PublicPPMessageBrokerListener.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class PublicPPMessageBroker extends BaseBroker {

	public static final byte EVENT_PUBLIC_SEND_MSG = (byte) 0x50;

	public static interface PublicPPMessageBrokerListener extends
			BaseBrokerListener {

		public void onRequestPublicSendMsgOk(CinTransaction trans, long publicId , long contactId);

		public void onRequestPublicSendMsgFailed(CinTransaction trans,
				String reason);
	}
	
	public static CinRequest requestPublicSendMsg(long accountId, byte[] contactId ,
			long publicId, byte[] reserveBody , long tagId  , long receiveFlag ,String msgBody)
	{
		CinRequest req = getRequest((byte) 31,
                EVENT_PUBLIC_SEND_MSG);
		addHeader(req, (byte) 1 , accountId);
		addHeader(req, (byte) 2, publicId);
		addHeader(req, (byte) 5, reserveBody);
		addHeader(req, (byte) 10, tagId);
		addHeader(req, (byte) 19, receiveFlag);
		req.addBody(new CinBody(msgBody));
		return req;
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		int event = getEvent(trans);
		if (event == EVENT_PUBLIC_SEND_MSG) {
			((PublicPPMessageBrokerListener) (_listener))
					.onRequestPublicSendMsgFailed(trans, getErrMsg(trans));
		}
	}

	/**
	 * On success the callback receives response headers 1 and 2 as its publicId and contactId
	 * arguments; the request is not consulted.
	 */
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {
		int event = getEvent(trans);
		if(event == EVENT_PUBLIC_SEND_MSG)
		{
			long accountId = resp.getHeader((byte) 1).getInt64();
			long contactId = resp.getHeader((byte) 2).getInt64();
			((PublicPPMessageBrokerListener) (_listener))
			.onRequestPublicSendMsgOk(trans ,accountId, contactId);
		}
	}
}
