/*
 * Builds request addresses for an SMS code under several flows (register, password change,
 * forgotten password, bank registration) and routes replies to a GetSmsCodeListener. A success
 * yields the code, a failure reply of method 0x86 asks the user for a picture code, and method
 * 0x81 reports a wrong picture code. The picture id and answer from the 0x86 step go back in
 * through the seven-argument buildUrl.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

public class GetSmsCodeHandler extends BaseHttpHandler {
	public interface GetSmsCodeListener extends BaseHttpListener {
		public void onGetSmsCodeOK(String code);
		/**
		 * 需要输入图片验证码，上传PictureVerifyCodeItem的pictrueId和pictureCode
		 * @param picCodeId
		 * @param image
		 */
		public void onNeedVerifycation(String picCodeId, byte[] image);
		/**
		 * 校验图片验证码错误
		 * @param errorMsg from cintransation, may be null
		 */
		public void onPicCodeCheckError(String errorMsg);
	}

	/**
	 * isForUpdate picks the password-change path over the register path; the query fields are
	 * otherwise identical, with the mobile Base64-encoded and lv carrying localInfoVersion as a
	 * decimal.
	 */
	public void buildUrl(String host, String version, boolean isForUpdate,
			String mobile, int localInfoVersion) {
		_url = String
				.format(isForUpdate ? "http://%s/getrandomcodeforchangepwd?cver=android_%s&id=%s&lv=%d"
						: "http://%s/getrandomcodeforregister?cver=android_%s&id=%s&lv=%d",
						host, version, CinBase64.encode(mobile.getBytes()),
						localInfoVersion);
	}

	/**
	 * Both values are Base64-encoded; cid goes in as na and encodeId as cid.
	 */
	public void buildUrl(String host, String cid, String encodeId) {
		_url = String.format("http://%s/getrandomcodeforforget?na=%s&cid=%s",
				host, CinBase64.encode(cid.getBytes()), CinBase64.encode(encodeId.getBytes()));
	}
	/**
	 * The password is sent Base64-encoded in the cid field, not hashed.
	 */
	public void buildUrlForReg(String host, String mobile, String pwd) {
		_url = String.format("http://%s/getrandomcodeforbankregister?id=%s&cid=%s",
				host, CinBase64.encode(mobile.getBytes()), CinBase64.encode(pwd.getBytes()));
	}
	public void buildUrl(String host, String version, boolean isForUpdate,
			String mobile,
			int localInfoVersion, String picCodeId, String picCode) {
		_url = String
				.format(isForUpdate ? "http://%s/getrandomcodeforchangepwd?cver=android_%s&id=%s&lv=%d&pid=%s&pc=%s"
						: "http://%s/getrandomcodeforregister?cver=android_%s&id=%s&lv=%d&pid=%s&pc=%s",
						host, version, CinBase64.encode(mobile.getBytes()),
						localInfoVersion,
						CinBase64.encode(picCodeId.getBytes()),
						CinBase64.encode(picCode.getBytes()));
	}

	@Override
	public void handleOk(CinMessage msg) {
		// Header 0x17 is optional, so the listener may receive null.
		String smsCode = msg.containsHeader((byte) 0x17) ?  msg.getHeader((byte) 0x17).getString() : null;
		((GetSmsCodeListener) _listener).onGetSmsCodeOK(smsCode);
	}
	
	/**
	 * @return true, 处理不了，让它抛到上层，默认错误提示。faslse，已经处理了，上层就别处理了
	 */
	@Override
	protected boolean dealWithFailed(CinMessage msg) {
		// A null message skips both cases and returns true, leaving the error to the caller.
		if((msg != null)) {
			// This reply carries a new picture code, with its id in header 0x01 and the image in
			// the body.
			if(msg.isMethod((byte) 0x86)) {
				String picCodeId = msg.getHeader((byte) 0x01).getString();
				byte[] image = msg.getBody().getValue();			
				((GetSmsCodeListener) _listener).onNeedVerifycation(picCodeId, image);
				return false;
			}
			else if(msg.isMethod((byte)0x81)){
				((GetSmsCodeListener) _listener).onPicCodeCheckError(msg.getBody() != null ? msg.getBody().getString() : null);
				return false;
			}
		}
		return true;
	}
}
