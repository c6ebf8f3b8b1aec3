package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.ServiceBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * Acts as its own ServiceBroker and listener, bound to the shared client in the constructor. Each
 * callback first writes a server-confirmed value into the user settings held by CoreContext's
 * setting manager. It then tells the main side through CoreService.sendToMain, with either a plain
 * boolean or a code from Const.NOTIFY_TYPE.getResultType. Settings change only on success, except
 * the free-SMS quota, which is overwritten with -1 on failure.
 */
public class ServiceWorker extends ServiceBroker implements ServiceBroker.ServiceBrokerListener
{
	
	public ServiceWorker()
	{
		super();
		// CoreContext's mCinClient must exist at construction time, since init binds to it here.
		init(CoreContext.getInstance().mCinClient,this);
	}

	@Override
	public void onSetDndOk(long startTime,long interval)
	{
		// Start and interval are saved only in the OK callback, so the failure callback leaves the
		// previous do-not-disturb values untouched.
		CoreContext.getInstance().getSettingManager().getUserSetting().setDNDStart(startTime);
		CoreContext.getInstance().getSettingManager().getUserSetting().setDNDInterval(interval);
		CoreService.sendToMain("NOTIFY_SET_DND_RESULT", true);
	}

	@Override
	public void onSetDndFailed(String result, CinTransaction t)
	{
		CoreService.sendToMain("NOTIFY_SET_DND_RESULT", false);
	}

	@Override
	public void onSetLastSeenResult(boolean result, boolean isVisable, CinTransaction t)
	{
		if (result)
		{
			// The local setting follows the server only when the result is true. The notification
			// is sent either way and carries the flag.
			CoreContext.getInstance().getSettingManager().getUserSetting().setLastSeenVisiable(isVisable);
		}
		CoreService.sendToMain("NOTIFY_SET_LAST_SEEN_VISIABLE", result);
	}

	@Override
	public void onMessagePreviewResult(boolean result, boolean isPreview, CinTransaction t)
	{
		if (result)
		{
			CoreContext.getInstance().getSettingManager().getUserSetting().setMessagePreview(isPreview);
		}
		CoreService.sendToMain("NOTIFY_SET_MESSAGE_PREVIEW", result);
	}

	@Override
	public void onSetReceiveFriendResult(boolean result, boolean isRev, CinTransaction t)
	{
		if (result)
		{
			CoreContext.getInstance().getSettingManager().getUserSetting().setSocialContactNotifyAlert(isRev);
		}
		CoreService.sendToMain("NOTIFY_SET_SOCIAL_CONTACT_NOTIFY", result);
	}

	@Override
	public void onSetReceiveContentResult(boolean result, boolean isRev, CinTransaction t)
	{

		if (result)
		{
			CoreContext.getInstance().getSettingManager().getUserSetting().setSocialContentNotifyAlert(isRev);
		}
		CoreService.sendToMain("NOTIFY_SET_SOCIAL_CONTENT_NOTIFY", result);
	}

	@Override
	public void onInviteBySMSResult(boolean result, String pps, CinTransaction t)
	{
		Bundle data=new Bundle();
		// The pps is returned under "KEY" beside the result type. The email variant below does the
		// same.
		data.putString("KEY", pps);
		CoreService.sendToMain("NOTIFY_INVITE_BY_SMS", Const.NOTIFY_TYPE.getResultType(result),data);
	}

	@Override
	public void onInviteByEmailResult(boolean result, String pps, CinTransaction t)
	{
		Bundle data=new Bundle();
		data.putString("KEY", pps);
		CoreService.sendToMain("NOTIFY_INVITE_BY_EMAIL", Const.NOTIFY_TYPE.getResultType(result),data);
	}

	@Override
	public void onGetFreeSmsQuotaResult(boolean result, long dayQuota, long monthQuota, CinTransaction t)
	{
		// On failure the Bundle is sent empty. On success the day quota goes under "KEY" and the
		// month quota under "index".
		Bundle data=new Bundle();
		if (result)
		{
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(dayQuota);
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(monthQuota);
			data.putLong("KEY", dayQuota);
			data.putLong("index", monthQuota);
		}else
		{
			// Failure stores -1L for both quotas, so readers of the user setting see -1 instead of
			// the last known quota.
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(-1L);
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(-1L);
		}
		
		CoreService.sendToMain("NOTIFY_FREE_SMS_QUOTA", Const.NOTIFY_TYPE.getResultType(result),data);
		
	}

	@Override
	public void onGetSignKeyResult(boolean result, String key, CinTransaction t)
	{
		Bundle data=new Bundle();
		// The key is put even when the result is false, so it may be null then.
		data.putString("SIGNKEY", key);
		CoreService.sendToMain("NOTIFY_INVITE_BY_SIGNKEY", Const.NOTIFY_TYPE.getResultType(result),data);
	}


}
