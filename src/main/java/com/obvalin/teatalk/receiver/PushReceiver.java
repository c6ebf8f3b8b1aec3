package com.obvalin.teatalk.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.utils.PushUtils;
import com.huawei.android.pushagent.api.PushEventReceiver;

/**
 * Stores the Huawei push token in a static field. It is null until the first onToken and is
 * overwritten on each call.
 */
public class PushReceiver extends PushEventReceiver
{
	// 华为推送的token
	public static String PUSHTOKEN;

	@Override
	public void onToken(Context paramContext, String paramString, Bundle paramBundle)
	{
		PUSHTOKEN = paramString;
		Trace.T("demo huawei：" + PUSHTOKEN);
	}

	@Override
	public boolean onPushMsg(Context paramContext, byte[] paramArrayOfByte, Bundle paramBundle)
	{
		// Pass-through messages are ignored.
		return false;
	}

	@Override
	public void onEvent(Context paramContext, com.huawei.android.pushagent.PushReceiver.Event paramEvent, Bundle paramBundle)
	{
		super.onEvent(paramContext, paramEvent, paramBundle);
		if (com.huawei.android.pushagent.PushReceiver.Event.NOTIFICATION_OPENED.equals(paramEvent))
		{
			SharedPreferences prefs = paramContext.getSharedPreferences("abc_mi_config", Context.MODE_MULTI_PROCESS);
			String clazzName = prefs.getString("push_clazz_name", "");
			try
			{
				// A stored class name that cannot be loaded throws ClassNotFoundException, which
				// is logged, and no activity is started.
				Intent intent = new Intent(paramContext, Class.forName(clazzName));
				intent.putExtra("bankabc_sdk_notify_param", PushUtils.abcPushToListValue("", "msgList", ""));
				// NEW_TASK is needed because a receiver context is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				paramContext.startActivity(intent);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
}
