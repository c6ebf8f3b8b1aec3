/*
 * Checks whether an IDAM ID is available. buildUrl sets the query. A success reply calls
 * onIdVerifyOk. A failure whose method is -127 instead calls onIdNotAvaliable with the proposed
 * IDs read from headers of type 22.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证IDAM ID是否可用
 *
 */
public class IdamVerifyIdHandler extends BaseHttpHandler {

	public interface IdamVerifyIdListener extends BaseHttpListener {
		public void onIdVerifyOk();

		public void onIdNotAvaliable(List<String> proposedIds);
	}

	public void buildUrl(String normalUrl, String idamId, String deviceUnique,
			int lv) {
		_url = String.format("http://%s/verifyidamid?id=%s&dev=%s&lv=%d",
				normalUrl, CinBase64.encode(idamId.getBytes()),
				CinBase64.encode(deviceUnique.getBytes()), lv);
	}

	@Override
	protected boolean dealWithFailed(CinMessage msg) {
		// Only this failure case is handled here. A null message or any other method goes to the
		// base handling, and its result is returned.
		if (msg != null && msg.isMethod((byte) -127)) { // 重複
			IdamVerifyIdListener listener = (IdamVerifyIdListener) _listener;
			// Collects the string of every type-22 header in the order getHeaders returns them. If
			// there are none, the listener gets an empty list.
			List<String> ids = new ArrayList<String>();
			final List<CinHeader> nameHeaders = msg
					.getHeaders((byte) 22);
			for (CinHeader h : nameHeaders) {
				ids.add(h.getString());
			}

			listener.onIdNotAvaliable(ids);
			// The listener has already been told, so false is returned here instead of the base
			// result.
			return false;
		} else {
			return super.dealWithFailed(msg);
		}
	}

	@Override
	public void handleOk(CinMessage msg) {
		IdamVerifyIdListener listener = (IdamVerifyIdListener)_listener;
		listener.onIdVerifyOk();
	}
}
