/*
 * Builds the GET URL that binds an IDAM ID to a user. The URL carries the IDAM ID, password, user
 * id, token hash and device id, each as Base64 of its bytes, plus lv as plain decimal. A success
 * reply calls onBindIdamIdOk.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 绑定IDAM ID到登录用户
 *
 */
public class IdamBindHandler extends BaseHttpHandler {
	public interface IdamBindIdamIdListener extends BaseHttpListener {
		public void onBindIdamIdOk();
	}

	/**
	 * userId is turned into decimal text before encoding, so 42 becomes Base64 of "42". Strings
	 * use the platform default charset, and a null string argument throws NullPointerException.
	 */
	public void buildUrl(String rd, String idamId, byte[] idamPwd, long userId,
			byte[] hash, String deviceUnique, int lv) {
		_url = String.format(
				"http://%s/bindidamid?id=%s&pwd=%s&uid=%s&token=%s&dev=%s&lv=%d",
				rd, CinBase64.encode(idamId.getBytes()),
				CinBase64.encode(idamPwd),
				CinBase64.encode((userId + "").getBytes()),
				CinBase64.encode(hash), CinBase64.encode(deviceUnique.getBytes()),
				lv);
	}

	@Override
	public void handleOk(CinMessage msg) {
		// _listener must be an IdamBindIdamIdListener, or this cast throws ClassCastException.
		IdamBindIdamIdListener listener = (IdamBindIdamIdListener) _listener;
		listener.onBindIdamIdOk();
	}
}
