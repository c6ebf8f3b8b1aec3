/*
 * Requests the public key for an IDAM ID, sending a fixed key of "1" with the ID and device id. On
 * success the key id is read from header 18 and the key from the reply body as a hex string. Both
 * values are handed to onGetPublicKeyOk.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 获取公钥
 *
 */
public class IdamGetPublicKeyHandler extends BaseHttpHandler {

	public interface IdamGetPublicKeyListener extends BaseHttpListener {
		public void onGetPublicKeyOk(int publicKeyId, String publicKey);
	}
	
	public void buildUrl(String rd, String idamId, String deviceUnique, int lv){
		_url = String.format("http://%s/getpublickeyforidam?id=%s&key=%s&dev=%s&lv=%d", 
				rd, CinBase64.encode(idamId.getBytes()), 
				CinBase64.encode("1".getBytes()),
				CinBase64.encode(deviceUnique.getBytes()),
				lv);
	}
	
	@Override
	public void handleOk(CinMessage msg) {
		IdamGetPublicKeyListener listener = (IdamGetPublicKeyListener) _listener;

		CinHeader publicKeyIdHeader = msg.getHeader((byte) 18);
		// The 64-bit header value is narrowed to int, keeping only its low 32 bits.
		int publicKeyId = (int) publicKeyIdHeader.getInt64();

		String publicKey = msg.getBody().getHexString();
		listener.onGetPublicKeyOk(publicKeyId, publicKey);
	}
}
