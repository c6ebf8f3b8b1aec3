/*
 * Asks the server for the current user's rights through the broker and forwards the answer to the
 * main side. onGetPower reads each response body as its own message and collects every right's
 * name. For the right codes it knows, it also collects a fixed label. Both lists are sent in one
 * bundle, and a failure sends a notice without data.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.PowerBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

public class PowerWorker extends PowerBroker implements
		PowerBroker.PowerBrokerListener {

	public PowerWorker() {
		init(CoreContext.getInstance().mCinClient, this);
	}

	@Override
	public void onGetPower(CinTransaction transaction) {
		CinMessage responeMsg = transaction.response();
		ArrayList<CinBody> dataList = responeMsg.getBodys();
		ArrayList<String> rightNames = new ArrayList<String>();
		ArrayList<String> rightIds = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++) {
			CinBody body = dataList.get(i);
			CinMessage msg = CinHelper.parseMsgFromBody(body);
			// Header 22 holds the right code as a 64-bit value cut to int; header 18 holds its
			// name.
			int right = (int) msg.getHeader((byte) 22).getInt64();
			String rightName = msg.getHeader((byte) 18).getString();
			rightNames.add(rightName);
			// Unlisted codes add a name but no label, so the two lists can differ in length and
			// their positions need not match.
			switch (right) {
			case 100:
				rightIds.add("音频通话能力");
				break;
			case 105:
				rightIds.add("视频通话能力");
				break;
			case 107:
				rightIds.add("多人音视频通话能力");
				break;
			case 190:
				rightIds.add("通讯录可视范围");
				break;
			case 200:
				rightIds.add("创建群组能力");
				break;
			case 140:
				rightIds.add("发送文件能力");
				break;
			case 141:
				rightIds.add("发送图片");
				break;
			case 220:
				rightIds.add("主动关注公众号能力");
				break;
			case 221:
				rightIds.add("回复公众号能力");
				break;
			case 210:
				rightIds.add("显示朋友圈");
				break;
			case 211:
				rightIds.add("评论朋友圈");
				break;
			case 212:
				rightIds.add("分享状态能力");
				break;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("powers", rightNames);
		bundle.putStringArrayList("rightIds", rightIds);
		CoreService.sendToMain("NOTIFY_GET_USER_POWER", 1048579, bundle);
	}

	@Override
	public void onGetPowerFailed(CinTransaction transaction) {
		CoreService.sendToMain("NOTIFY_GET_USER_POWER", 1048580);
	}
	
	public void sendMessage(CinMessage message) {
		// The cast throws ClassCastException unless the message is a CinRequest.
		sendRequest((CinRequest) message);
	}

}
