/*
 * Builds the query URL for an IDAM password change and stores it in the inherited _url field, then
 * on a successful reply casts the inherited _listener to IdamChangePwdListener and signals it;
 * buildUrl has to run first for _url to be set.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 修改IDAM密码
 *
 */
public class IdamChangePwdHandler extends BaseHttpHandler {

	public interface IdamChangePwdListener extends BaseHttpListener {
		public void onChangePwdOk();
	}
	
	/**
	 * The id, device and old password are Base64-encoded from their default-charset bytes, while
	 * lv is formatted as a decimal integer.
	 */
	public void buildUrl(String rd, String idamId, String deviceUnique, String oldPwd, String newPwd, int lv){
		_url = String.format("http://%s/changeidampwd?id=%s&dev=%s&opwd=%s&npwd=%s&lv=%d", 
				rd, CinBase64.encode(idamId.getBytes()),
				CinBase64.encode(deviceUnique.getBytes()), 
				CinBase64.encode(oldPwd.getBytes()),
				newPwd, lv);
	}
	
	@Override
	public void handleOk(CinMessage msg) {
		// Throws ClassCastException if the listener held by the base handler is not an
		// IdamChangePwdListener.
		IdamChangePwdListener listener = (IdamChangePwdListener) _listener;
		listener.onChangePwdOk();
	}
}
