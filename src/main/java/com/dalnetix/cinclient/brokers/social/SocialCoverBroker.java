/*
 * Builds requests that set or fetch a profile cover, using type 98 with events 9 and 10, and
 * reports outcomes to a SocialCoverListener held in _listener. setCover nests the url and type as
 * headers 1 and 2 of an inner type-98 message sent as the body. On success, the handler parses
 * that same body back out of the request instead of reading the reply. getCover sends the user id
 * in header 2 and takes the cover from the reply body, tolerating absent headers.
 */
package com.dalnetix.cinclient.brokers.social;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

public class SocialCoverBroker extends BaseBroker {
	public final static byte EVENT_SET_COVER=(byte)9;
	public final static byte EVENT_GET_COVER=(byte)10;
	
	public interface SocialCoverListener extends BaseBrokerListener {
		public void onGetCoverOk(long userId, String coverUrl, int type);

		public void onGetCoverFailed(long userId, CinTransaction transaction);

		public void onSetCoverOk(String coverUrl, int type);

		public void onSetCoverFailed(CinTransaction transaction);

	}
	
	public static CinRequest setCover(String url, int type) {
		CinRequest request = getRequest((byte) 98,EVENT_SET_COVER);
		CinMessage msg=new CinMessage((byte) 98);			
		// Nothing here is a top-level header, unlike getCover: url and type exist only inside the
		// nested message serialized to bytes.
		msg.addHeader(new CinHeader((byte) 1,url));
		msg.addHeader(new CinHeader((byte) 2,type));
		request.addBody(msg.toBytes());

		return request;
	}
	
	public static CinRequest getCover(long userId) {
		CinRequest request = getRequest((byte) 98,EVENT_GET_COVER);
		addHeader(request,(byte) 2,userId);	
		return request;
	}
	
	
	@Override
	public void onResponseOk(CinTransaction transaction,
			CinResponse response) {
		switch(this.getEvent(transaction)){
		case EVENT_SET_COVER:
			// onSetCoverOk receives the values this client sent, parsed back from the request
			// body, not anything returned in the reply.
			CinMessage msg=CinHelper.parseMsgFromBody(transaction.request().getBody());
			String coverUrl=getString(msg,(byte) 1);
			int type=(int)getLong(msg,(byte) 2);
			SocialCoverListener l = (SocialCoverListener) _listener;
			l.onSetCoverOk(coverUrl, type);
			break;
		case EVENT_GET_COVER:
			long userId=getLong(transaction.request(),(byte) 2);
			msg=CinHelper.parseMsgFromBody(response.getBody());
			// Each header is null-checked, so a missing header 1 gives a null url and a missing
			// header 2 gives type 0. The int cast keeps only the low 32 bits of the 64-bit value.
			coverUrl = (msg.getHeader((byte) 1)!=null ? msg.getHeader((byte) 1).getString():null);
			type = (msg.getHeader((byte) 2)!=null ? (int)msg.getHeader((byte) 2).getInt64():0);
			SocialCoverListener l2 = (SocialCoverListener) _listener;
			l2.onGetCoverOk(userId,coverUrl, type);
			break;
		}
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction transaction) {
		switch(this.getEvent(transaction)){
		case EVENT_SET_COVER:
			SocialCoverListener l=(SocialCoverListener)_listener;
			l.onSetCoverFailed(transaction);
			break;
		case EVENT_GET_COVER:
			// The user id comes from the request's header 2 as written by getCover, so the failure
			// callback can name whose cover was not fetched.
			long userId=getLong(transaction.request(),(byte) 2);
			SocialCoverListener l2 = (SocialCoverListener) _listener;
			l2.onGetCoverFailed(userId, transaction);
			break;
		}
	}

	
	
	
}
