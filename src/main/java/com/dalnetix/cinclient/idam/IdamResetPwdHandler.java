/*
 * Builds the URL that resets an IDAM password and reports success through onResetPwdOk. It sends
 * the ID, current password, reset code, current public key code and device id, each
 * Base64-encoded.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 重设IDAM密码
 */
public class IdamResetPwdHandler extends BaseHttpHandler {

	public interface IdamCreateResetPwdListener extends BaseHttpListener {
		public void onResetPwdOk();
	}
	
	/**
	 * idamPwd and resetPwd are encoded exactly as given. The string arguments first go through the
	 * platform default charset. currentPublicKeyCode is sent under the name key.
	 */
	public void buildUrl(String rd, String idamId, byte[] idamPwd, byte[] resetPwd, String currentPublicKeyCode, String deviceUnique,  int lv){
		_url = String.format("http://%s/resetidampwd?id=%s&pwd=%s&otp=%s&key=%s&dev=%s&lv=%d", 
				rd, CinBase64.encode(idamId.getBytes()), 
				CinBase64.encode(idamPwd),
				CinBase64.encode(resetPwd),
				CinBase64.encode(currentPublicKeyCode.getBytes()),
				CinBase64.encode(deviceUnique.getBytes()),
				lv);
	}
	
	
	@Override
	public void handleOk(CinMessage msg) {
		IdamCreateResetPwdListener listener = (IdamCreateResetPwdListener) _listener;
		listener.onResetPwdOk();
	}

}
