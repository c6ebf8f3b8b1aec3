// Stand-in for the Huawei push SDK's PushEventReceiver (a push service): the callbacks the app overrides, called from
// the broadcasts of the manifest's actions (extras: device_token, msg_data).
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.endsWith(".REGISTRATION")) {
            onToken(context, intent.getStringExtra("device_token"), intent.getExtras());
        } else if (action.endsWith(".RECEIVE")) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), intent.getExtras());
        } else if (action.endsWith(".CLICK")) {
            onEvent(context, PushReceiver.Event.NOTIFICATION_OPENED, intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
