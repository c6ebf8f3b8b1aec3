// Stand-in for the Meizu push SDK's MzPushMessageReceiver (a push service): the callbacks the app overrides, called
// from the broadcasts of the manifest's actions (extras: pushId; title, content, selfDefine, notifyId of a tapped
// notification; else message, platformExtra).
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /**
     * This receiver dispatches only four kinds of event: register feedback, unregister feedback,
     * notification taps and messages. The push-switch, tag, alias, arrival, deletion and
     * notification-builder callbacks are never called here, whereas the Meizu SDK calls them for
     * its own events.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.endsWith(".UNREGISTER.FEEDBACK")) {
            onUnRegisterStatus(context, new UnRegisterStatus());
        } else if (action.endsWith(".REGISTER.FEEDBACK")) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("pushId")));
        } else if (intent.hasExtra("notifyId")) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("selfDefine"), intent.getIntExtra("notifyId", 0)));
        } else {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("platformExtra"));
        }
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }
}
