/*
 * Registers a user under an IDAM ID: either buildUrl overload writes the request URL into the
 * inherited _url, the second one also carrying pid and pc values. A successful reply is unpacked
 * from byte-tagged headers and passed to IdamCreateIdListener.onCreateIdOk. A failure whose method
 * byte matches the verification case is reported through onCreateIdNeedVerifycation, and every
 * other failure goes to the base handling. Both paths cast the shared _listener, so it must
 * implement IdamCreateIdListener.
 */
package com.dalnetix.cinclient.idam;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

/**
 * 直接注册一个IDAM ID，然后可以绑定到一个用户到ＩＤＡＭ ID中
 *
 */
public class IdamRegisterUserHandler extends BaseHttpHandler {

	public interface IdamCreateIdListener extends BaseHttpListener {
		public void onCreateIdOk(long UId, String idamId, String idamPwd,
				long idamIdCreateTime);

		public void onCreateIdNeedVerifycation(String info, byte[] image);
	}

	/**
	 * The id, login (sent as rd) and device are Base64-encoded, idamPwd and nickName are inserted
	 * as given, and lv is formatted as a decimal integer.
	 */
	public void buildUrl(String rd, String idamId, String idamPwd,
			String login, String nickName, String deviceUnique, int lv) {
		_url = String
				.format("http://%s/registeruserbyidamid?id=%s&pwd=%s&rd=%s&na=%s&dev=%s&lv=%d",
						rd,
						CinBase64.encode(idamId.getBytes()), idamPwd,
						CinBase64.encode(login.getBytes()), nickName,
						CinBase64.encode(deviceUnique.getBytes()), lv);
	}

	/**
	 * Builds the same query as the other overload and appends pid and pc, each Base64-encoded from
	 * its default-charset bytes.
	 */
	public void buildUrl(String rd, String idamId, String idamPwd,
			String login, String nickName, String deviceUnique, String pid,
			String verifycationCode, int lv) {
		_url = String
				.format("http://%s/registeruserbyidamid?id=%s&pwd=%s&rd=%s&na=%s&dev=%s&pid=%s&pc=%s&lv=%d",
						rd,
						CinBase64.encode(idamId.getBytes()), idamPwd,
						CinBase64.encode(login.getBytes()), nickName,
						CinBase64.encode(deviceUnique.getBytes()),
						CinBase64.encode(pid.getBytes()),
						CinBase64.encode(verifycationCode.getBytes()), lv);
	}

	@Override
	public void handleOk(CinMessage msg) {

		IdamCreateIdListener listener = (IdamCreateIdListener) _listener;
		// Headers are read by byte tag, with 1 and 11 read as 64-bit values and 7 and 8 read as
		// strings; each getter is called directly on the result without a null check.
		CinHeader UIdHeader = msg.getHeader((byte) 1);
		long UId = UIdHeader.getInt64();

		CinHeader LoginHeader = msg.getHeader((byte) 7);
		String idamId = LoginHeader.getString();

		CinHeader PwdHeader = msg.getHeader((byte) 8);
		String idamPwd = PwdHeader.getString();

		CinHeader registerTimeHeader = msg.getHeader((byte) 11);
		long idamIdCreateTime = registerTimeHeader.getInt64();

		listener.onCreateIdOk(UId, idamId, idamPwd, idamIdCreateTime);
	}

	@Override
	protected boolean dealWithFailed(CinMessage msg) {
		// The null test comes first, so isMethod is only ever called on a non-null message.
		if (msg != null && msg.isMethod((byte) -122)) { // 需要验证码
			IdamCreateIdListener listener = (IdamCreateIdListener) _listener;
			// The prompt text comes from header 18, and the image bytes are taken from the message
			// body.
			String info = msg
					.getHeader((byte) 18)
					.getString();
			byte[] image = msg.getBody().getValue();

			listener.onCreateIdNeedVerifycation(info, image);
			// Returns false without calling super.dealWithFailed, so the generic failure path is
			// skipped for this case.
			return false;
		}
		// Null messages and all other methods fall through to the inherited failure handling.
		return super.dealWithFailed(msg);
	}
}
