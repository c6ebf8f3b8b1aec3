/*
 * Acts as its own RtmBroker and listener. The constructor binds it to the shared client,
 * sendMessage pushes requests out, and each callback packs its result into a Bundle and posts it
 * to the main side through CoreService.sendToMain with a notification name and a result code.
 * Create session, invite, enter session and packet count use 1048579 on success and 1048580 on
 * failure, while get status posts 1048577. Quit, switch, device and video-quality results send
 * nothing.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.RtmBroker;
import com.dalnetix.cinclient.entity.RtmUserInfo;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class RtmWorker extends RtmBroker implements RtmBroker.RtmListener
{
	public final static String TAG = RtmWorker.class.getSimpleName();
	public RtmWorker()
	{
		super();
		// Binding happens in the constructor, so CoreContext's mCinClient must already exist when
		// the worker is created, and sendMessage works only after this call.
		init(CoreContext.getInstance().mCinClient,this);
	}
	
	public void sendMessage(CinMessage msg)
	{
		// The message must be a CinRequest, or the cast throws.
		sendRequest((CinRequest) msg);
	}

	@Override
	public void onCreateSessionOK(String key, String codec)
	{
		Bundle data=new Bundle();
		data.putString("KEY", key);
		// The codec string is stored under the "address" key, not under its own name, so receivers
		// must read it from there.
		data.putString("address", codec);
		CoreService.sendToMain("NOTIFY_AV_CREATE_SESSION",1048579,data);
	}

	@Override
	public void onCreateSessionFailed()
	{
		CoreService.sendToMain("NOTIFY_AV_CREATE_SESSION",1048580,null);
	}

	@Override
	public void onInviteOk(String key, ArrayList<Long> ids)
	{
		Bundle data=new Bundle();
		data.putString("KEY", key);
		// The invited ids travel as a Serializable ArrayList under "INVITED_IDS". The failure
		// callback uses the same key and adds the black-contact flag.
		data.putSerializable("INVITED_IDS",ids);
		CoreService.sendToMain("NOTIFY_AV_INVITE_USER", 1048579,data);
		
	}

	@Override
	public void onInviteFailed(String key, boolean isBlackContact, ArrayList<Long> ids)
	{
		Bundle data=new Bundle();
		data.putString("KEY", key);
		data.putBoolean("is_blackcontact", isBlackContact);
		data.putSerializable("INVITED_IDS",ids);
		CoreService.sendToMain("NOTIFY_AV_INVITE_USER", 1048580,data);
	}

	@Override
	public void onGetStatusOk(String result, List<RtmUserInfo> list, String pps, long dateTime)
	{

		Bundle data=new Bundle();
		data.putString("KEY", result);
		data.putString("address", pps);
		// The list is copied into an ArrayList because putSerializable needs a Serializable type
		// and the List interface is not one. A null list would throw here.
		data.putSerializable("INVITED_IDS", new ArrayList<RtmUserInfo>(list));
		// The dateTime value is stored under the "group_id" key.
		data.putLong("group_id", dateTime);
		CoreService.sendToMain("NOTIFY_AV_GET_SESSION_INFO", 1048577,data);
	}

	@Override
	public void onGetSessionInfoFailed(String result)
	{
		Bundle data=new Bundle();
		data.putString("KEY", result);
		// On failure only the result string goes out, under "KEY".
		CoreService.sendToMain("NOTIFY_AV_GET_SESSION_INFO",1048580,data);
	}

	@Override
	public void onOnShowApplyResult(boolean result, String key, boolean isCall)
	{

		
	}

	@Override
	public void onEnterSessionResult(boolean result, String key)
	{
		FinLog.e(TAG, "RTM -> "+TAG+" >> onEnterSessionResult > key = "+key+" result = "+result);
		
		Bundle data=new Bundle();
		data.putString("KEY", key);
		// The enter result picks the code: 1048579 on true, 1048580 on false.
		CoreService.sendToMain("NOTIFY_SDK_ENTER_SESSION_RESULT", result?1048579:1048580,data);
	
	}

	@Override
	public void onQuitSessionResult(boolean result, String key)
	{

	}

	@Override
	public void onSwitchNeogotiationResult(boolean result, String key, boolean needSwitch)
	{

	}

	@Override
	public void onSwitchNeogtiationRespResult(boolean result, String key, boolean needSwitch)
	{
		
	}

	@Override
	public void onSwitchDeviceResult(boolean result, String key, boolean isVideo)
	{
		
	}

	@Override
	public void onKeepOrReturnResult(boolean result, String key, boolean isKeepSession)
	{

		Bundle data=new Bundle();
		data.putString("KEY", key);
		data.putBoolean("IS_KEEP_SESSION", isKeepSession);
		// Sent with code 1048577 on success and 1048580 on failure.
		CoreService.sendToMain("NOTIFY_AV_KEEP_RESTORE_SESSION", result?1048577:1048580,data);
	}

	@Override
	public void onSettingVideoQualityResult(boolean result)
	{

		
	}

	@Override
	public void onSentPackagecountResult(boolean result, String key)
	{
		Bundle data=new Bundle();
		data.putString("KEY", key);
		// Same code pair as enter session: 1048579 on success, 1048580 on failure.
		if(result)
			CoreService.sendToMain("NOTIFY_AV_SEND_PACKAGE_COUNT_RESULT",1048579,data);
		else
			CoreService.sendToMain("NOTIFY_AV_SEND_PACKAGE_COUNT_RESULT",1048580,data);
	}
}
