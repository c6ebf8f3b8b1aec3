/*
 * Builds favorite-contact upload and download requests of type 26 and reports their results to a
 * FavoriteContactListener as a success flag plus either a qid or the response bodies.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;

/**
 * 收藏联系人的broker
 */
public class FavoriteContactBroker extends BaseBroker {
	// event
	public static final byte EVENT_UPLOAD = 3;
	public static final byte EVENT_DOWNLOAD = 4;

	/**
	 * Appends the caller's bodies as given; the returned request still has to be sent by the
	 * caller.
	 */
	public static CinRequest upload(ArrayList<CinBody> bodys) {
		CinRequest req = getRequest((byte) 26,
				EVENT_UPLOAD);

		req.addBodys(bodys);
		return req;

	}

	public static CinRequest download() {

		return getRequest((byte) 26, EVENT_DOWNLOAD);

	}
	/**
	 * On failure, upload reports qid 0 and download reports null bodies; any other event is
	 * ignored.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction ta) {
		int event = getEvent(ta);
		
		if(event == EVENT_UPLOAD) {
			((FavoriteContactListener)_listener).onUploadResult(false, 0);
		}
		else if(event == EVENT_DOWNLOAD) {
			((FavoriteContactListener)_listener).onDownloadResult(false, null);
		}
		
	}

	@Override
	public void onResponseOk(CinTransaction ta, CinResponse resp) {

		int event = getEvent(ta);
		if(event == EVENT_UPLOAD) {
			// The qid comes from response header 21.
			long qid = getLong(resp, (byte) 21);
			((FavoriteContactListener)_listener).onUploadResult(true, qid);
		}
		else if(event == EVENT_DOWNLOAD) {
			((FavoriteContactListener)_listener).onDownloadResult(true, resp.getBodys());
		}
	
	}
	

	public interface FavoriteContactListener extends BaseBrokerListener {
		public void onUploadResult(boolean result, long qid);
		public void onDownloadResult(boolean result, ArrayList<CinBody> bodys);
	}
}
