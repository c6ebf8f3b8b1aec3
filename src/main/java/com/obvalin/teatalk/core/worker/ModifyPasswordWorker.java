/*
 * Changes the account password over the shared CinClient: modifyPassword builds a request for
 * command 0x57 tagged with event EVENT_ModifyPassword, carrying the current password in header
 * 0x08 and the new one in header 0x12. The response callbacks read the new password back from that
 * request and send it to the main side under KEY, with one result code for success and another for
 * failure.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

public class ModifyPasswordWorker extends BaseBroker
{
	public static final int EVENT_ModifyPassword = 1;
	
	
	public ModifyPasswordWorker()
	{
		init(CoreContext.getInstance().mCinClient, null);
	}
	public static CinRequest modifyPassword(String password, String newPassword)
	{
		CinRequest req = BaseBroker.getRequest((byte) 0x57, EVENT_ModifyPassword);
		BaseBroker.addHeader(req, (byte) 0x08, password);
		BaseBroker.addHeader(req, (byte) 0x12, newPassword);
		return req;
	}
	@Override
	public void onRespNotOk(byte code, CinTransaction msg)
	{
		// Only transactions tagged with EVENT_ModifyPassword are handled; any other event is
		// ignored.
		int event = getEvent(msg);
		switch (event)
		{
		case EVENT_ModifyPassword:
			Bundle b = new Bundle();
			b.putString("KEY", getString(msg.request(), (byte) 0x12));
			CoreService.sendToMain("NOTIFY_MODIFY_PASSWORD", 1048580, b);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponseOk(CinTransaction msg, CinResponse resp)
	{
		int event = getEvent(msg);
		switch (event)
		{
		case EVENT_ModifyPassword:
			Bundle b = new Bundle();
			b.putString("KEY", getString(msg.request(), (byte) 0x12));
			CoreService.sendToMain("NOTIFY_MODIFY_PASSWORD", 1048579, b);
			break;
		default:
			break;
		}
	}
}
