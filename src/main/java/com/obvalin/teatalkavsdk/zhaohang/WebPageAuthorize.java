/*
 * Requests a web-page token. request builds a loose key-value body and posts it to a URL from the
 * common settings, and handleOk pulls fields out of the reply by string search instead of JSON
 * parsing. mResult is replaced on every request and shared by the failure listener and handleOk,
 * so an instance serves one request at a time.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.settings.CommonSetting;

import java.nio.ByteBuffer;

/** 网页前端授权获取令牌 */

public class WebPageAuthorize extends BaseHttpHandler {

	public interface IWebPageAuthorizeResult {

		public void onSuc(String token, String domain);

		public void onFailed(String msg);
	}

	IWebPageAuthorizeResult mResult;

	public void request(int convType, long groupId, long accountId, String groupName, String accountName,
			IWebPageAuthorizeResult wifiWebRequestResult) {
		mResult = wifiWebRequestResult;
		CommonSetting comset = RCSAppContext.getInstance()
				.getSettingManager().getCommonSetting();
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("{\n");
		String url = null;
		// convType 5 sends publicid with the web-page URL and 2 sends groupid with the group URL.
		// Any other type adds neither, leaving _url a single space. Example: type 2, groupId 9,
		// accountId 3, names g and a gives groupid:9, id:3, channelid:g, code:'a'.
		if (convType == 5) {
			sbBuffer.append("publicid:");
			sbBuffer.append(groupId);
			sbBuffer.append(",\n");

			url = comset.getWebPageAuthorizedUrl();

		} else if (convType == 2) {
			sbBuffer.append("groupid:");
			sbBuffer.append(groupId);
			sbBuffer.append(",\n");
			url = comset.getGroupAuthorizedUrl();
		}
		sbBuffer.append("id:").append(accountId).append(",\n");
		sbBuffer.append("channelid:").append(groupName).append(",\n");
		sbBuffer.append("code:'").append(accountName).append("'\n");
		sbBuffer.append("}");

		_url = url != null ? url : " ";
		_requestBody = sbBuffer.toString().getBytes();
		_userAgent = "CinMessage";

		setListener(new BaseHttpListener() {
			@Override
			public void onHandleFailed(String message) {
				mResult.onFailed(message);
			}
		});
		try {
			handlePost();
		} catch (Exception e) {
			mResult.onFailed("");
		}

	}

	/**
	 * Cuts the text between fromStr and the next toStr out of the buffer, so a later call cannot
	 * match it again. Example: data":" then " on {"data":"abc",...} returns abc. Returns null if
	 * either marker is missing, though by then fromStr has already been removed.
	 */
	private String spanByToken(StringBuffer buffer, String fromStr, String toStr) {
		int a = buffer.indexOf(fromStr);
		int b, c;
		if (a < 0) {
			return null;
		} else {
			buffer.delete(a, a + fromStr.length());
			c = a;
		}
		b = buffer.indexOf(toStr, c);
		if (b < 0) {
			return null;
		}
		String result = buffer.substring(a, b);
		buffer.delete(a, b + toStr.length());
		return result;
	}

	@Override
	public void handleOk(ByteBuffer buf) {
		// ({"data":"","message":“”,"token":""})
		StringBuffer jsonString = new StringBuffer(new String(buf.array()));
		// The data value becomes the token and the token value becomes the domain; if either is
		// missing, the message value, possibly null, goes to onFailed.
		String token = spanByToken(jsonString, "data\":\"", "\"");
		String domain = spanByToken(jsonString, "token\":\"", "\"");
		if (token == null || domain == null) {
			String msg = spanByToken(jsonString, "\"message\":\"", "\"");
			Trace.T("parse error data ");
			mResult.onFailed(msg);
		}else{
			mResult.onSuc(token, domain);
		}
	}

	@Override
	public void handleOk(CinMessage response) {

	}
}
