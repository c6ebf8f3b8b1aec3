package com.obvalin.teatalk.model.chat;

import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;

public class SessionFactory {

	/**
	 * Same as the full form with no number and version 0.
	 */
	public static RCSSession createSession(long peerId, int type) {
		return createSession(peerId, null, type, 0);
	}

	/**
	 * A version of 0 or less leaves mMaxVersion at 0. A null or empty number leaves the mobile
	 * number unset.
	 */
	public static RCSSession createSession(long peerId,
			String peerNumber, int type, long version) {

		Trace.T(peerId + " " + type);
		RCSSession session = new RCSSession(peerId, type);
		if (version > 0) {
			session.setMaxVersion(version);
		}
		if (!TextUtils.isEmpty(peerNumber)) {
			session.setMobileNumber(peerNumber);
		}
		return session;
	}
}
