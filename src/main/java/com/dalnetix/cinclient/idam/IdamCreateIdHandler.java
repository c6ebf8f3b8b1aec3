/*
 * Builds a request that creates an IDAM ID. The query carries Base64 of the ID, mobile, email and
 * device id, plus a fixed key of "0". buildUrl fills both the inherited _url and _requestBody, so
 * a request from this handler has a body, unlike the other handlers here. The body is the
 * IdamDeviceInfo turned into a CinMessage and serialised, and success calls onCreateIdOk.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 注册一个IDAM ID
 *
 */
public class IdamCreateIdHandler extends BaseHttpHandler {

	public interface IdamCreateIdListener extends BaseHttpListener {
		public void onCreateIdOk();
	}

	public void buildUrl(String rd, String idamId, String deviceUnique,
			String mobile, String email, int lv, IdamDeviceInfo deviceInfo) {
		_url = String.format(
				"http://%s/createidamid?id=%s&key=%s&mo=%s&em=%s&dev=%s&lv=%d",
				rd, CinBase64.encode(idamId.getBytes()),
				CinBase64.encode("0".getBytes()),
				CinBase64.encode(mobile.getBytes()),
				CinBase64.encode(email.getBytes()),
				CinBase64.encode(deviceUnique.getBytes()), lv);
		// deviceInfo must be non-null, or toMessage throws NullPointerException before the body is
		// set.
		_requestBody = deviceInfo.toMessage().toBytes();
	}

	@Override
	public void handleOk(CinMessage msg) {
		// _listener must be an IdamCreateIdListener, or this cast throws ClassCastException.
		IdamCreateIdListener listener = (IdamCreateIdListener) _listener;
		listener.onCreateIdOk();
	}

	/**
	 * A plain holder of device and build properties. toMessage maps each field to a fixed header
	 * type, numbered 1 to 18 in declaration order.
	 */
	public static class IdamDeviceInfo {
		public String consumptionDeviceName;
		public String imei;
		public String imsi;
		public String androidId;
		public String mac;
		public String bluetoothAddress;
		public String osType;

		public String buildBoard;
		public String buildCpuAbi;
		public String buildDevice;
		public String buildHost;
		public String buildManufacturer;
		public String buildModel;
		public String buildProduct;
		public String buildType;
		public String buildUser;
		public String buildBootloader;
		public String buildSerial;
		
		/**
		 * Creates a message with method 1 and adds one header per field, so every result carries
		 * all 18 headers. The type of each header follows field order: imei is 2 and buildSerial
		 * is 18. Reordering or renumbering these lines changes the bytes sent as the request body.
		 */
		public CinMessage toMessage(){
			CinMessage msg = new CinMessage((byte) 1);
			msg.addHeader(new CinHeader((byte) 1, consumptionDeviceName));
			msg.addHeader(new CinHeader((byte) 2, imei));
			msg.addHeader(new CinHeader((byte) 3, imsi));
			msg.addHeader(new CinHeader((byte) 4, androidId));
			msg.addHeader(new CinHeader((byte) 5, mac));
			msg.addHeader(new CinHeader((byte) 6, bluetoothAddress));
			msg.addHeader(new CinHeader((byte) 7, osType));
			
			// Build properties continue the numbering at 8, directly after osType at 7.
			msg.addHeader(new CinHeader((byte) 8, buildBoard));
			msg.addHeader(new CinHeader((byte) 9, buildCpuAbi));
			msg.addHeader(new CinHeader((byte) 10, buildDevice));
			msg.addHeader(new CinHeader((byte) 11, buildHost));
			msg.addHeader(new CinHeader((byte) 12, buildManufacturer));
			msg.addHeader(new CinHeader((byte) 13, buildModel));
			msg.addHeader(new CinHeader((byte) 14, buildProduct));
			msg.addHeader(new CinHeader((byte) 15, buildType));
			msg.addHeader(new CinHeader((byte) 16, buildUser));
			msg.addHeader(new CinHeader((byte) 17, buildBootloader));
			msg.addHeader(new CinHeader((byte) 18, buildSerial));
			return msg;
		}
		
	}
}
