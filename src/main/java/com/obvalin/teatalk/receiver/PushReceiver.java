/*
 * Handles Huawei push agent callbacks. It keeps the latest token in a static field, and when a
 * notification is opened it launches the activity class saved in shared preferences with a
 * message-list parameter. Pushed payloads are not consumed.
 */
package com.obvalin.teatalk.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.utils.PushUtils;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class PushReceiver extends PushEventReceiver
{
	// 华为推送的token
	public static String PUSHTOKEN;

	@Override
	public void onToken(Context context, String token, Bundle extras)
	{
		PUSHTOKEN = token;
		Trace.T("demo huawei：" + PUSHTOKEN);
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle extras)
	{
		// Returning false leaves pushed messages unhandled here.
		return false;
	}

	@Override
	public void onEvent(Context context, com.huawei.android.pushagent.PushReceiver.Event event, Bundle extras)
	{
		super.onEvent(context, event, extras);
		if (com.huawei.android.pushagent.PushReceiver.Event.NOTIFICATION_OPENED.equals(event))
		{
			// MODE_MULTI_PROCESS lets a value written by another process be read; if the stored
			// name matches no class, Class.forName throws and nothing is launched.
			SharedPreferences prefs = context.getSharedPreferences("abc_mi_config", Context.MODE_MULTI_PROCESS);
			String clazzName = prefs.getString("push_clazz_name", "");
			try
			{
				Intent intent = new Intent(context, Class.forName(clazzName));
				intent.putExtra("bankabc_sdk_notify_param", PushUtils.abcPushToListValue("", "msgList", ""));
				// NEW_TASK is required to start an activity from a receiver context, and CLEAR_TOP
				// removes activities stacked above an existing instance of the target.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
}
