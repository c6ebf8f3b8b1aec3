/*
 * Relays online-status results from the status broker to the main side; the worker is its own
 * listener, bound to CoreContext's client, and each callback sends a success or failure code for
 * one of three notices. Changing the user's own status also updates the cached active account and
 * writes it to the database before the notice goes out.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.OnlineStatusBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.HashMap;

/**
 * 在线状态相关 .
 */
public class OnlineStatusWorker extends OnlineStatusBroker implements OnlineStatusBroker.OnlineStatusListener {

	/**
	 * Instantiates a new online status worker.
	 */
	public OnlineStatusWorker() {
		init(CoreContext.getInstance().mCinClient, this);
	}

	/**
	 * Send message.
	 *
	 * @param msg the msg
	 */
	public void sendMessage(CinMessage msg) {
		// The message must really be a CinRequest; any other CinMessage makes the cast throw
		// ClassCastException.
		sendRequest((CinRequest) msg);
	}

	/*************************************************************
	 * OnlineStatusListener implements.
	 *************************************************************/

	@Override
	public void onChangeSelfOnlineStatusOk(byte status) {
		// The active account is updated in memory and persisted before the main side is notified,
		// so the stored status already matches when the notice arrives.
		CoreContext.getInstance().mActiveUser.status = status;
		UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(), 
				CoreContext.getInstance().mActiveUser);
		
		Bundle pro = new Bundle();
		pro.putByte("status", status);
		CoreService.sendToMain("NOTIFY_CHANGE_SELF_ONLINE_STATUS", 1048579, pro);
		
	}

	@Override
	public void onChangeSelfOnlineStatusFailed() {
		CoreService.sendToMain("NOTIFY_CHANGE_SELF_ONLINE_STATUS", 1048580);
		
	}

	@Override
	public void onGetUsersOnlineStatusOk(HashMap<Long, Byte> statusMap) {
		Bundle pro = new Bundle();
		// The whole map of user id to status byte goes over as one serializable extra.
		pro.putSerializable("content", statusMap);
		CoreService.sendToMain("NOTIFY_GET_USERS_ONLINE_STATUS", 1048579, pro);
		
	}

	@Override
	public void onGetUsersOnlineStatusFailed() {
		CoreService.sendToMain("NOTIFY_GET_USERS_ONLINE_STATUS", 1048580);
		
	}

	@Override
	public void onNotifyOtherClientOk() {
		CoreService.sendToMain("NOTIFY_OTHER_CLIENT_ONLINE_STATUS", 1048579);
		
	}

	@Override
	public void onNotifyOtherClientFailed() {
		CoreService.sendToMain("NOTIFY_OTHER_CLIENT_ONLINE_STATUS", 1048580);
		
	}

	

}
