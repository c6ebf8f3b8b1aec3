/*
 * Looks up user ids from phone numbers and user names. Each request entry is a nested message
 * holding a phone and a name header, either built by getUserId or collected from getBody. Response
 * bodies reach the listener unchanged, and the static getters decode single entries. Every failure
 * goes to onGetUserIdFailed, whatever its type.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.ArrayList;

/**
 * 通过手机号码，注册get-userid-interface
 */
public class GetUserIdBroker extends BaseBroker {
	public static final byte EVENT_GET_USERID = 7;
	private static final byte GET_USER_ID_BODY_ID = 2;
	private static final byte GET_USER_ID_BODY_PHONE = 1;
	/**
	 * Has the same value, 2, as GET_USER_ID_BODY_ID; the name is written in request entries, while
	 * the id is read from response entries.
	 */
	private static final byte GET_USER_ID_BODY_NAME = 2;
	private static final byte GET_ACTIVE_STATUS_BODY_ID = 3;

	/**
	 * 手机号+用户名的方式
	 * @param phone
	 * @param userName
	 * @param reg_info
	 */
	public static CinRequest getUserId(String phone, String userName, String reg_info) {
		// The single-entry form also sets header 10 to 1; the list form below does not.
		CinRequest req = getRequest((byte) 1, EVENT_GET_USERID);
		
		req.addHeader(new CinHeader((byte) 10, 1L));
		CinMessage phone_msg = new CinMessage((byte) 1);
		addHeader(phone_msg, GET_USER_ID_BODY_PHONE, phone);
		addHeader(phone_msg, GET_USER_ID_BODY_NAME, userName);
		
		req.addBody(phone_msg.toBytes());
		
		return req;
	}
	
	/**
	 * 各自手机号+用户名的方式，放入bodys里面
	 * @param bodys
	 * @param reg_info
	 */
	public static CinRequest getUserId(ArrayList<CinBody> bodys, String reg_info) {
		// Expects bodies built with getBody so that each one uses the same phone and name layout.
		CinRequest req = getRequest((byte) 1, EVENT_GET_USERID);
		req.addBodys(bodys);
		return req;
	}
	
	public static CinBody getBody(String phone, String userName) {
		CinMessage phone_msg = new CinMessage((byte) 1);
		addHeader(phone_msg, GET_USER_ID_BODY_PHONE, phone);
		addHeader(phone_msg, GET_USER_ID_BODY_NAME, userName);
		return new CinBody(phone_msg.toBytes());
	}
	
	@Override
	public void onRespNotOk(byte failedType, CinTransaction ta) {
		((GetUserIdListener)_listener).onGetUserIdFailed(ta);
	}
	
	@Override
	public void onResponseOk(CinTransaction ta, CinResponse resp) {
		((GetUserIdListener)_listener).onGetUserIdOk(ta, resp.getBodys());
	}

	public interface GetUserIdListener extends BaseBrokerListener {
		public void onGetUserIdOk(CinTransaction ta, ArrayList<CinBody> bodys);

		public void onGetUserIdFailed(CinTransaction ta);
	}
	
	public static String getMobileFromBody(CinMessage msg) {
		// Assumes the entry has header 1; it is read without a null check.
		return msg.getHeader(GET_USER_ID_BODY_PHONE).getString();
	}
	public static long getUserIdFromBody(CinMessage msg) {
		return msg.getHeader(GET_USER_ID_BODY_ID).getInt64();
	}
	public static int getActiveStatusFromBody(CinMessage msg) {
		// An entry without header 3 counts as status 1; otherwise the 64-bit value is narrowed to
		// int.
		if(!msg.containsHeader(GET_ACTIVE_STATUS_BODY_ID)) {
			return 1;
		}
		
		return (int)msg.getHeader(GET_ACTIVE_STATUS_BODY_ID).getInt64();
	}
	
}
