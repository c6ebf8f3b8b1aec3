/*
 * Builds one of three password-reset addresses, each sending Base64 text of double-MD5 hashes, and
 * tells the listener when a reset succeeds. The hash salts and the fields they land in differ by
 * builder, so each is described where it is built.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResetPwdHandler extends BaseHttpHandler {

	public interface ResetPwdHandlerListener extends BaseHttpListener {
		public void onResetPwdOk();
	}
	/**
	 * Both passwords are salted with the mobile number, which is not itself sent; rd carries the
	 * old hash and p the new, and the user is identified by userId.
	 */
	public void buildUrl(String host, String version, int localInfoVersion, String mobile, String userId, String oldPwd, String newpwd) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] tmp = digest.digest((oldPwd + mobile).getBytes());
		tmp = digest.digest(tmp);
		String oldhashPwd = CinBase64.encode(tmp);

		byte[] tmp1 = digest.digest((newpwd + mobile).getBytes());
		tmp1 = digest.digest(tmp1);
		String newhashPwd = CinBase64.encode(tmp1);		
		
		_url = String
				.format("http://%s/resetpwd?cver=android_%s&id=%s&rd=%s&p=%s&lv=%d",
						host, version,
						CinBase64.encode(userId.getBytes()),
						oldhashPwd,
						newhashPwd,
						localInfoVersion);
	}
	/**
	 * For the forgotten-password flow, id carries the double MD5 of smsCode + hasedPid, while na,
	 * pwd and cid carry mobile, newpwd and cid in Base64, with the new password unhashed.
	 */
	public void buildUrl4reset(String cid, String host, String mobile,
			String smsCode, String newpwd, String userId, int localInfoVersion, String hasedPid) throws NoSuchAlgorithmException {

		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] tmp = digest.digest((smsCode + hasedPid).getBytes());
		tmp = digest.digest(tmp);
		String oldhashPwd = CinBase64.encode(tmp);
		
		String tmpStr = String.format("http://%s/resetpwdbyforget?na=%s&id=%s&pwd=%s&cid=%s",
				host, mobile, oldhashPwd, newpwd, cid);
		_url = String.format("http://%s/resetpwdbyforget?na=%s&id=%s&pwd=%s&cid=%s",
				host, 
				CinBase64.encode(mobile.getBytes()),
				oldhashPwd, 
				CinBase64.encode(newpwd.getBytes()),
				CinBase64.encode(cid.getBytes()));
	}
	/**
	 * Here rd is the double MD5 of the mobile number alone and p is that of token + mobile; the
	 * user is again identified by userId.
	 */
	public void buildUrl(String host, String version, int localInfoVersion,
			String mobile, String userId, String token, String expireSeconds, 
			String smsCode, String newpwd)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] tmp = digest.digest((mobile).getBytes());
		tmp = digest.digest(tmp);
		String newhashPwd = CinBase64.encode(tmp);

		byte[] tmp1 = digest.digest((token + mobile).getBytes());
		tmp1 = digest.digest(tmp1);
		String oldhashPwd = CinBase64.encode(tmp1);
		
		_url = String
				.format("http://%s/resetpwd?cver=android_%s&id=%s&rd=%s&p=%s&lv=%d",
						host, version,
						CinBase64.encode(userId.getBytes()),
						newhashPwd,
						oldhashPwd,
						localInfoVersion);
	}
	
	/**
	 * A success carries no data to read; the listener is only told that the reset went through.
	 */
	@Override
	public void handleOk(CinMessage msg) {
		((ResetPwdHandlerListener)_listener).onResetPwdOk();
	}
}
