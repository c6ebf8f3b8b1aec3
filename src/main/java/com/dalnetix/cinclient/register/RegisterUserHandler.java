/*
 * Builds the address for registering a user with an SMS code, or for a password check with the
 * same fields, and turns a successful reply into a user id, token and expiry for the listener.
 * Both builders salt the password with the SMS code and send only a Base64 of its twice-applied
 * MD5 digest, not the plain password.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegisterUserHandler extends BaseHttpHandler {

	public interface RegisterUserListener extends BaseHttpListener {
		/**
		 * 
		 * @param userId
		 * @param token
		 * @param expireHours
		 */
		public void onRegisterUserOK(long userId, String token,
				String expireHours);
	}

	public void buildUrl(String host, String version, String mobile,
			int localInfoVersion, String smsCode, String password,
			String deviceId, String userName, String IMEI,
			String IMEI_Device_Model, String IMEI_OS_Version)
			throws NoSuchAlgorithmException {
		// digest() resets the MessageDigest after each call, so the same instance can hash the
		// 16-byte first result again.
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] tmp = digest.digest((password + smsCode).getBytes());
		tmp = digest.digest(tmp);

		// rd = Base64(MD5(MD5(password + smsCode))); for example, password "abc" with code "1234"
		// hashes the string "abc1234".
		String hashPassword = CinBase64.encode(tmp);
		_url = String
				.format("http://%s/registeruserbytoken?cver=android_%s&id=%s&rd=%s&dev=%s&na=%s&lv=%d",
						host, version, CinBase64.encode(mobile.getBytes()),
						hashPassword, CinBase64.encode(deviceId.getBytes()),
						userName == null ? "" : CinBase64.encode(userName
								.getBytes()), localInfoVersion);
		// The IMEI and device model need at least two characters to be sent, while the OS version
		// needs only one; absent fields are left off the query.
		if (IMEI != null && IMEI.length() > 1) {
			_url += "&imei=";
			_url += CinBase64.encode(IMEI.getBytes());
		}
		if (IMEI_Device_Model != null && IMEI_Device_Model.length() > 1) {
			_url += "&dm=";
			_url += CinBase64.encode(IMEI_Device_Model.getBytes());
		}
		if (IMEI_OS_Version != null && IMEI_OS_Version.length() > 0) {
			_url += "&osv=";
			_url += CinBase64.encode(IMEI_OS_Version.getBytes());
		}
	}

	/**
	 * Same hashing and optional fields as buildUrl, but aimed at the checkpwd path.
	 */
	public void buildCheckPwdUrl(String host, String version, String mobile,
			int localInfoVersion, String smsCode, String password,
			String deviceId, String userName, String IMEI,
			String IMEI_Device_Model, String IMEI_OS_Version)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] tmp = digest.digest((password + smsCode).getBytes());
		tmp = digest.digest(tmp);
		String hashPassword = CinBase64.encode(tmp);
		_url = String
				.format("http://%s/checkpwd?cver=android_%s&id=%s&rd=%s&dev=%s&na=%s&lv=%d",
						host, version, CinBase64.encode(mobile.getBytes()),
						hashPassword, CinBase64.encode(deviceId.getBytes()),
						userName == null ? "" : CinBase64.encode(userName
								.getBytes()), localInfoVersion);
		if (IMEI != null && IMEI.length() > 1) {
			_url += "&imei=";
			_url += CinBase64.encode(IMEI.getBytes());
		}
		if (IMEI_Device_Model != null && IMEI_Device_Model.length() > 1) {
			_url += "&dm=";
			_url += CinBase64.encode(IMEI_Device_Model.getBytes());
		}
		if (IMEI_OS_Version != null && IMEI_OS_Version.length() > 0) {
			_url += "&osv=";
			_url += CinBase64.encode(IMEI_OS_Version.getBytes());
		}
	}

	@Override
	public void handleOk(CinMessage msg) {
		// The user id comes from the message's From field as a 64-bit number; headers 0x08 and
		// 0x07 become hex strings for the token and expiry, in that order.
		long s0 = msg.From.getInt64();
		String s1 = msg.getHeader((byte) 0x08).getHexString();

		String s2 = msg.getHeader((byte) 0x07).getHexString();

		((RegisterUserListener) _listener).onRegisterUserOK(s0, s1, s2);
	}
}
