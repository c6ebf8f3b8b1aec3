/*
 * Relays the result of an ask request to the main side. The constructor registers this broker as
 * its own listener on the shared client. onAskResult packs the outcome into a Bundle and sends it
 * as NOTIFY_USER_ASK.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.AskBroker;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

public class AskWorker extends com.dalnetix.cinclient.brokers.AskBroker implements AskBroker.AskListener
{
    public AskWorker()
    {
        init(CoreContext.getInstance().mCinClient, this);
    }

    @Override
    public void onAskResult(boolean isSucc, long from, boolean status, long datetime, long index)
    {
        Bundle bundle = new Bundle();
        // user_id is sent in both branches. Status, datetime and index go only with the success
        // code 1048579.
        bundle.putLong("user_id", from);
        if(isSucc){
            bundle.putBoolean("status", status);
            bundle.putLong("datetime", datetime);
            bundle.putLong("index", index);
            CoreService.sendToMain("NOTIFY_USER_ASK", 1048579, bundle);
        }else{
            CoreService.sendToMain("NOTIFY_USER_ASK", 1048580, bundle);
        }
    }

}
