/*
 * Builds the picture-code check URL and reports a successful check to the listener without passing
 * any data back.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;

/**
 * 
 * 检测图片验证码
 * 
 */
public class CheckRandomPicCodeHandler extends BaseHttpHandler {
	public interface CheckRandomPicCodeListener extends BaseHttpHandler.BaseHttpListener {
		public void onCheckPicCodeOK();
	}

	/**
	 * @param pid 服务器发给手机图片验证码的id
	 * @param pc 图片验证码
	 */
	public void buildUrl(String domain, String cid, String pid, String pc) {
		// Arguments fill the inherited format string's placeholders in order, domain, cid, pid,
		// pc, with all but the domain Base64-encoded.
		_url = String.format(URL_CHECK_RANDOM_PIC_CODE, domain,
				CinBase64.encode(cid.getBytes()),
				CinBase64.encode(pid.getBytes()),
				CinBase64.encode(pc.getBytes()));
	}

	@Override
	public void handleOk(CinMessage msg) {
        Trace.T();
		((CheckRandomPicCodeListener) _listener).onCheckPicCodeOK();
	}

}
