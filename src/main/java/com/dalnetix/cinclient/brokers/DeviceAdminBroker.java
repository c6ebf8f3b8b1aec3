/*
 * Builds device-management requests and routes their replies to a DeviceAdminListener. The
 * requests cover a device info query, kicking other devices, and checking and approving a QR-code
 * login. Replies are sorted first by the method byte the request was built with (7, 15 or 1) and
 * then by event, so a new event needs a branch under the matching method in both handlers. Some
 * success values go back to the listener from the sent request, not the response: the kick notice,
 * and the QR session and secret. parseDeviceList separately turns raw message bytes into
 * DeviceInfo objects.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.DeviceInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdminBroker extends BaseBroker {

	public static final byte EVENT_CLIENT_DEVICE_INFO =2;
	public static final byte EVENT_KICK_OTHER_DEVICES = 8;
	public static final byte EVENT_SERVICE_QRCODE_CHECK = 12;
	public static final byte EVENT_SERVICE_QRCODE_ALLOW_LOGON = 13;
	
	
	public static CinRequest takeClientInfo(long mates)
	{
		CinRequest req = getRequest((byte) 15, EVENT_CLIENT_DEVICE_INFO);
		addHeader(req, (byte) 2, mates);
		return req;
	}
	public static CinRequest kickOtherDevice(String notif)
	{
		CinRequest req = getRequest((byte) 7, EVENT_KICK_OTHER_DEVICES);
		addHeader(req, (byte) 20, notif);
		return req;
	}
	public static CinRequest checkCredentialFromQRCode(String token,String session,String secretkey)
	{
		CinRequest req = getRequest((byte) 1, EVENT_SERVICE_QRCODE_CHECK);
		addHeader(req, (byte) 18, session);
		addHeader(req, (byte) 22, secretkey);
		// The token is sent as a byte array built by CinHelper, while the session and secret key
		// are sent as string headers 18 and 22.
		addHeader(req, (byte) 9, CinHelper.toByteArray(token));
		
		return req;
	}
	public static CinRequest allowLogon(String session,String secret)
	{
		CinRequest req = getRequest((byte) 1, EVENT_SERVICE_QRCODE_ALLOW_LOGON);
		addHeader(req, (byte) 18, session);
		addHeader(req, (byte) 22, secret);
		
		return req;
	}
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {
		// A reply produces no callback if its request method is none of 7, 15 or 1, or if its
		// event matches no branch.
		if(trans.request().isMethod((byte) 7))
		{
			if(trans.request().isEvent(EVENT_KICK_OTHER_DEVICES)){
				String notif = getString(trans.request(), (byte) 20);
				((DeviceAdminListener)_listener).onKickOtherDeviceOk(notif);
			}
		}else if(trans.request().isMethod((byte) 15)){
			if(trans.request().isEvent(EVENT_CLIENT_DEVICE_INFO)){
				((DeviceAdminListener)_listener).onTakeClientInfoOk(resp.toBytes());
			}
		}else if(trans.request().isMethod((byte) 1))
		{
			switch(getEvent(trans)){
			case EVENT_SERVICE_QRCODE_CHECK:
				// Session and secret are the values this client sent in the request, not values
				// returned by the server.
				String session = trans.request().getHeader((byte) 18).getString();
				String secret = trans.request().getHeader((byte) 22).getString();
				((DeviceAdminListener)_listener).onQRRegCheckOk(session, secret);
				break;
			case EVENT_SERVICE_QRCODE_ALLOW_LOGON:
				((DeviceAdminListener)_listener).onQRRegAllowOk();
				break;
			}
		}
	}
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		if(trans.request().isMethod((byte) 7))
		{
			if(trans.request().isEvent(EVENT_KICK_OTHER_DEVICES)){
				((DeviceAdminListener)_listener).onKickOtherDeviceFailed(getErrMsg(trans),trans);
			}
		}else if(trans.request().isMethod((byte) 15)){
			if(trans.request().isEvent(EVENT_CLIENT_DEVICE_INFO)){
				((DeviceAdminListener)_listener).onTakeClientInfoFailed();
			}
		}else if(trans.request().isMethod((byte) 1))
		{
			switch(getEvent(trans)){
			case EVENT_SERVICE_QRCODE_CHECK:
				// The response may be null, so it is checked before its code is read. Code 0x81
				// goes to the already-scanned callback. Any other code, or no response at all,
				// goes to the plain failure callback.
				if(trans.response()!=null && trans.response().isResponseCode((byte)0x81))
					((DeviceAdminListener)_listener).onQRRegCheckAleadyScanned();
				else
					((DeviceAdminListener)_listener).onQRRegCheckFailed();
				break;
			case EVENT_SERVICE_QRCODE_ALLOW_LOGON:
				((DeviceAdminListener)_listener).onQRRegAllowFailed();
				break;
			}
		}
	}
	
	public static List<DeviceInfo> parseDeviceList(byte[] data)
	{
		// Each body of the parsed message becomes one DeviceInfo, in body order, and a message
		// with no bodies yields an empty list.
		CinMessage msg = CinMessageReader.parse(data);
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		
		for(CinBody body:msg.getBodys()){
			DeviceInfo info = new DeviceInfo();
			info.parseFromBody(body);
			list.add(info);
		}
		return list;
	}

	public interface DeviceAdminListener extends BaseBrokerListener{
		void onTakeClientInfoOk(byte[] imInfoClient);
		void onTakeClientInfoFailed();
		
		void onKickOtherDeviceOk(String notif);
		void onKickOtherDeviceFailed(String errMsg,CinTransaction trans);
		
		void onQRRegCheckOk(String session,String secret);
		void onQRRegCheckFailed();
		void onQRRegCheckAleadyScanned();
		void onQRRegAllowOk();
		void onQRRegAllowFailed();
	}
}
