/*
 * Extracts a token from a response message's headers and passes it to a GetTokenListener.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class GetTokenHandler extends BaseHttpHandler {
	public interface GetTokenListener extends BaseHttpListener {
		public void onGetTokenOK(String token);
	}

	public void buildUrl(String host, String version, String mobile,
			int localInfoVersion, long currentPlatformVersion) {
	}

	@Override
	public void handleOk(CinMessage msg) {
		String token = null;
		// Every header is scanned; with several 0x53 headers the last one wins, and with none the
		// listener gets null.
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case 0x53:
				token = header.getString();
				break;
			default:
				break;
			}
		}
		((GetTokenListener) _listener).onGetTokenOK(token);
	}
}
