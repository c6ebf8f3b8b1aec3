/*
 * Asks the server for a user's last logon time. getLastLogonTime builds a method-11 request that
 * carries event 2 and the user id in header 2. The callbacks inherited from BaseBroker route the
 * reply here by that event. The result is delivered through the listener given to init, which is
 * cast to AskListener, so it must implement that interface.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class AskBroker extends BaseBroker {
	private static final byte EVENT_LAST_LOGON_TIME = 2;

	public static interface AskListener extends BaseBrokerListener {
		public void onAskResult(boolean isResultOk, long userId, boolean isNotMessage, long count, long timeValue);
	}

	public static CinRequest getLastLogonTime(long userId) {
		CinRequest request = getRequest((byte) 11,
				EVENT_LAST_LOGON_TIME);
		// user id header
		addHeader(request, (byte) 2, userId);
		return request;
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction transaction) {
		// Every kind of failure for this event reports false with zero count and time. The user id
		// is recovered from the original request, not from the response.
		int event = getEvent(transaction);
		switch (event) {
		case EVENT_LAST_LOGON_TIME:
			long userId = getLong(transaction.request(), (byte) 2);
			((AskListener) _listener).onAskResult(false, userId, false, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseOk(CinTransaction transaction, CinResponse response) {
		int event = getEvent(transaction);
		switch (event) {
		case EVENT_LAST_LOGON_TIME:
			// header 12 carries the logon time in minutes
			long logonTime = getLong(response, (byte) 12) * 60 * 1000;
			long userId = getLong(transaction.request(), (byte) 2);
			// header 6 carries the message count
			if (!response.containsHeader((byte) 6)) {
				((AskListener) _listener).onAskResult(true, userId, true, 0, logonTime);
			} else {
				long msgCount = getLong(response, (byte) 6);
				if (msgCount > 0l) {
					((AskListener) _listener).onAskResult(true, userId, false, msgCount, logonTime);
				} else {
					((AskListener) _listener).onAskResult(true, userId, false, 0, logonTime);
				}
			}
			break;
		default:
			break;
		}
	}
}
