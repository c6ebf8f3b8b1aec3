/*
 * Builds the URL of a navigation request and turns the reply into server addresses plus a
 * GetNavInfo for a listener. buildUrl and buildUrl1 both write the inherited _url field and differ
 * only in using http or https. handleOk reads the From field and headers 0x07 and 0x08 from the
 * reply message. It builds a GetNavInfo from the same message and hands all four values to the
 * inherited _listener, cast to GetNavListener.
 */
package com.dalnetix.cinclient.register;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.RCSApplication;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.util.ArrayList;

public class GetNavHandler extends BaseHttpHandler {

	/**
	 * The first three arguments of onGetNavOK are taken in order from the reply's From field,
	 * header 0x07 and header 0x08.
	 */
	public interface GetNavListener extends BaseHttpListener {
		/**
		 * 
		 * @param PFServer
		 * @param server
		 * @param lcserver_HOST
		 * @param navInfo
		 *            请注意，navInfo 里的所有信息不保证所有服务都能达到。 在使用时请加入自己的保护流程。
		 */
		public void onGetNavOK(String PFServer, String server,
				String lcserver_HOST, GetNavInfo navInfo);
	}

	/**
	 * Each field is filled from the reply header whose type byte is noted above it. A field whose
	 * header is absent stays null, or 0 for currentRegionVersion.
	 */
	public static class GetNavInfo {
		// 0x0B pwdPattern 密码的复杂度模式
		public String pwdPattern;
		// 0x50 String publicListUrl 公众帐号列表
		public String publicListUrl;
		// 0x51 String newEnterpriseUrl 企业信箱
		public String newEnterpriseUrl;
		// 0x52 String newEnterprisePortraitUrl 易企通头像
		public String newEnterprisePortraitUrl;
		// 0x53 Stinrg tokenUrl
		public String tokenUrl;

		// 0xF9 群授权接入服务地址
		public String groupAuthorizeUrl;
		// 0xFD web授权接入服务地址
		public String webpathAuthorizeUrl;
		// 0x09 基本服务二维码
		public String baseQRUrl;
		// 0xFA 群历史消息检索接入服务地址
		public String groupHistoryMsgUrl;
		// 0x1B 版本
		public long currentRegionVersion = 0;
		// 0x0C 应用中心上报
		public String appCenterUrl;
		// 0x0D 频道上报
		public String channelUrl;
		// 0x15 * 下载日活数上报
		public String downloadUrl;
		// 0x16 * 下载明细提交
		public String downloadDetailUrl;
		// 0x17 邀请码分享
		public String invitationUrl;
		// 0x18 常见问题
		public String faqUrl;
		// 0x19 用户协议
		public String agreementUrl;
		// 0x1A 错误上报
		public String crashUrl;
		// 0x1C 历史消息接入点
		public String publicPlatformHistoryMessageUrl;

		/**
		 * Stays null unless currentRegionVersion is above 0 and the message has bodies; otherwise
		 * it holds every non-empty string header of the messages nested in the bodies.
		 */
		public ArrayList<String> currentRegions;

		public GetNavInfo(CinMessage msg) {
			for (CinHeader h : msg.getHeaders()) {
				// Type codes above 0x7F need the (byte) cast because a Java byte is signed, so
				// 0xF9 is matched as -7. Unknown types are ignored, and a repeated type overwrites
				// the earlier value, so the last one wins.
				switch (h.getType()) {
				case (byte) 0xF9:
					groupAuthorizeUrl = h.getString();
					break;
				case (byte) 0xFD:
					webpathAuthorizeUrl = h.getString();
					break;
				case 0x09:
					baseQRUrl = h.getString();
					break;
				case (byte) 0xFA:
					groupHistoryMsgUrl = h.getString();
					break;
				case 0x0B:
					pwdPattern = h.getString();
					break;
				case 0x0C:
					appCenterUrl = h.getString();
					break;
				case 0x0D:
					channelUrl = h.getString();
					break;
				case 0x1B:
					currentRegionVersion = h.getInt64();
					break;
				case 0x15:
					downloadUrl = h.getString();
					break;
				case 0x16:
					downloadDetailUrl = h.getString();
					break;
				case 0x17:
					invitationUrl = h.getString();
					break;
				case 0x18:
					faqUrl = h.getString();
					break;
				case 0x19:
					agreementUrl = h.getString();
					break;
				case 0x1A:
					crashUrl = h.getString();
					break;
				case 0x1c:
					publicPlatformHistoryMessageUrl = h.getString();
					break;
				// 0x50 String publicListUrl 公众帐号列表
				case 0x50:
					publicListUrl = h.getString();
					break;
				// 0x51 String newEnterpriseUrl 企业信箱
				case 0x51:
					newEnterpriseUrl = h.getString();
					break;
				// 0x52 String newEnterprisePortraitUrl 易企通头像
				case 0x52:
					newEnterprisePortraitUrl = h.getString();
					break;
				// 0x53 Stinrg tokenUrl
				case 0x53:
					tokenUrl = h.getString();
					break;
				default:
					break;
				}
			}

			// Runs after the header loop because it depends on currentRegionVersion taken from
			// header 0x1B. It skips null bodies, bodies that do not parse into a message with
			// headers, null headers and empty strings, and it does not check the header type.
			if (currentRegionVersion > 0 && msg.getBodys() != null) {
				currentRegions = new ArrayList<String>();
				for (CinBody body : msg.getBodys()) {
					if (body == null)
						continue;
					CinMessage tmp = CinHelper.parseMsgFromBody(body);
					if (tmp == null || tmp.getHeaders() == null)
						continue;
					for (CinHeader h : tmp.getHeaders()) {
						if (h == null)
							continue;
						String t = h.getString();
						if (t != null && t.length() > 0)
							currentRegions.add(t);
					}
				}
			}
		}
	}

	public void buildUrl(String host, String version, String userId,
			int localInfoVersion, long localRegionVersion) {
		Context context;
		if (SDKProfile.inst().isCheckUpdate()
				&& RCSApplication.getInstance() != null) {
			context = RCSApplication.getInstance().getApplicationContext();
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				try {
					pm.getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		if (userId != null && userId.length() > 0)
			_url = String
					.format("http://%s/nav/nav?cver=android_%s&id=%s&lv=%d&rver=%d",
							host, version, CinBase64.encode(userId.getBytes()),
							localInfoVersion, localRegionVersion);
		else
			_url = String.format(
					"http://%s/nav/nav?cver=android_%s&lv=%d&rver=%d", host,
					version, localInfoVersion, localRegionVersion);
	}

	public void buildUrl1(String host, String version, String userId,
			int localInfoVersion, long localRegionVersion) {
		if (SDKProfile.inst().isCheckUpdate()
				&& RCSApplication.getInstance() != null) {
			Context context = RCSApplication.getInstance()
					.getApplicationContext();
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				try {
					pm.getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		if (userId != null && userId.length() > 0)
			_url = String
					.format("https://%s/nav/nav?cver=android_%s&id=%s&lv=%d&rver=%d",
							host, version, CinBase64.encode(userId.getBytes()),
							localInfoVersion, localRegionVersion);
		else
			_url = String.format(
					"https://%s/nav/nav?cver=android_%s&lv=%d&rver=%d", host,
					version, localInfoVersion, localRegionVersion);
	}

	@Override
	public void handleOk(CinMessage msg) {
		// The From string becomes PFServer, header 0x07 becomes server and header 0x08 becomes
		// lcserver_HOST, following the parameter order of onGetNavOK.
		String s0 = msg.From.getString();
		String s1 = msg.getHeader((byte) 0x07).getString();
		String s2 = msg.getHeader((byte) 0x08).getString();
		// GetNavInfo walks the headers of the same message again, so the three values above are
		// also read by its switch only where their type codes match a case.
		GetNavInfo navInfo = new GetNavInfo(msg);
		((GetNavListener) _listener).onGetNavOK(s0, s1, s2, navInfo);
	}

}
