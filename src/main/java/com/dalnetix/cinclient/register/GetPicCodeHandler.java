/*
 * Builds the address for fetching a picture verification code for one user and, on a successful
 * reply, hands the code id and image bytes to a GetPicCodeListener.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

public class GetPicCodeHandler extends BaseHttpHandler {

	public interface GetPicCodeListener extends BaseHttpListener {
		public void onGetPicCodeOK(String picCodeId, byte[] image);
	}

	public void buildUrl(String host, String version, String userId) {
		_url = String.format("http://%s/getpiccode?cver=android_%s&id=%s", host,
				version, CinBase64.encode(userId.getBytes()));
	}

	@Override
	public void handleOk(CinMessage msg) {
		// Header 0x01 carries the code id and the body carries the raw image.
		String picCodeId = msg.getHeader((byte) 0x01).getString();
		byte[] image = msg.getBody().getValue();
		((GetPicCodeListener) _listener).onGetPicCodeOK(picCodeId, image);
	}
}
