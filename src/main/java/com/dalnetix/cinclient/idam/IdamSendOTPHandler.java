/*
 * Builds the URL that asks for an OTP to be sent for an IDAM ID. A success reply calls onSendOTPOk
 * on the listener.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 发送OTP口令到手机
 *
 */
public class IdamSendOTPHandler extends BaseHttpHandler {
	public interface IdamSendOTPListener extends BaseHttpListener {
		public void onSendOTPOk();
	}
	

	/**
	 * key is encoded as its decimal text, so 3 becomes Base64 of "3". lv stays plain decimal in
	 * the query.
	 */
	public void buildUrl(String rd, String idamId, int key, String deviceUnique, int lv) {
		_url = String.format(
				"http://%s/sendidamotp?id=%s&key=%s&dev=%s&lv=%d",
				rd, CinBase64.encode(idamId.getBytes()),
				CinBase64.encode((key + "").getBytes()), CinBase64.encode(deviceUnique.getBytes()),
				lv);
	}

	@Override
	public void handleOk(CinMessage msg) {
		IdamSendOTPListener listener = (IdamSendOTPListener) _listener;
		listener.onSendOTPOk();
	}
}
