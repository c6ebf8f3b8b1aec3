/*
 * Receives Vivo push callbacks and stores the registration id in the static vivoToken, which stays
 * empty until one is reported; pass-through messages only go to the base class.
 */
package com.obvalin.teatalk.receiver;

import android.content.Context;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver
{
    private static final String TAG = "VivoPushReceiver";
    public static String vivoToken = "";

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        vivoToken = regId;
    }
}
