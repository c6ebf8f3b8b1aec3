/*
 * Builds one of two addresses, one fetching a random picture code and one checking a user's answer
 * to it, and passes the id, code text and image from a successful reply to its listener.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

public class GetRandomPicCodeHandler extends BaseHttpHandler {

	public interface GetRandomPicCodeListener extends BaseHttpListener {
		public void onGetPicCodeOK(String picCodeId, String picCode,
				byte[] image);
	}

	public void buildUrl(String host, String version) {
		_url = String.format("http://%s/getrandompiccode?cver=android_%s",
				host, version);
	}

	/**
	 * Checking sends the user id, code id and typed code, each Base64-encoded from default-charset
	 * bytes; unlike the fetch, it carries no client version.
	 */
	public void buildUrl(String host, String userId, String picCodeId,
			String picCode) {
		_url = String
				.format("http://%s/checkgetrandompiccode?id=%s&pid=%s&pc=%s",
						host, CinBase64.encode(userId.getBytes()),
						CinBase64.encode(picCodeId.getBytes()),
						CinBase64.encode(picCode.getBytes()));
	}

	@Override
	public void handleOk(CinMessage msg) {
		// Headers 0x01 and 0x02 give the id and code text; the cast below fails unless the
		// listener is a GetRandomPicCodeListener.
		String picCodeId = msg.getHeader((byte) 0x01).getString();
		String picCode = msg.getHeader((byte) 0x02).getString();
		byte[] img = msg.getBody().getValue();
		((GetRandomPicCodeListener) _listener).onGetPicCodeOK(picCodeId,
				picCode, img);
	}
}
