/*
 * Builds the URL for resetting a forgotten password from a Base64-encoded account and password. It
 * passes the server's reply to a listener that takes an id, a server URL and a node key.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

public class ResetPwdByForgetHandler extends BaseHttpHandler {
	public static interface ResetPwdByForgetListener extends BaseHttpListener {
		public void onLoginOK(long id, String serverUrl, String nodeKey);
	}

	public void buildUrl(String account, String pwd) {
		_url = String.format("http://resetpwdbyforget ?id=%s&pwd=%s", CinBase64.encode(account.getBytes()), CinBase64.encode(pwd.getBytes()));
	}


	public void handleOk(CinMessage resp) {
		
		// The id comes from the From field, and headers 8 and 7 are read as hex strings. All three
		// go to onLoginOK in that order.
		long id = resp.From.getInt64(); 
        String serverUrl =  resp.getHeader((byte) 8).getHexString();  
        String nodeKey = resp.getHeader((byte) 7).getHexString(); 
        
        ((ResetPwdByForgetListener)_listener).onLoginOK(id, serverUrl, nodeKey);
	}

	
	@Override
	protected boolean dealWithFailed(CinMessage resp) {
		if (resp != null) {
			// Only method -127 forwards the body text, or null without a body, and returns false.
			// Other non-null responses report null and return true.
			if (resp.isMethod((byte) -127)) {
				((ResetPwdByForgetListener) _listener).onHandleFailed((resp.getBody() != null ? resp.getBody().getString() : null));
				return false;
			}
			((ResetPwdByForgetListener) _listener).onHandleFailed((String) null);
		}
		return true;
	}
}
