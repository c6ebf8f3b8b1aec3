/*
 * Sends web IM accredit requests and reports the outcome to the main side under one key. Success
 * sends 1048579 with no bundle. Failure sends 1048580 with a bundle carrying the content string it
 * received.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.WebIMBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

public class WebIMWorker extends WebIMBroker implements
        WebIMBroker.WebIMBrokerListener
{
    private ContentResolver mCr;

    public WebIMWorker()
    {
        init(CoreContext.getInstance().mCinClient, this);
        mCr = CoreContext.getInstance().getContext().getContentResolver();
    }

    public void sendMessage(CinMessage msg)
    {
        // Casts to CinRequest, so a message of any other type throws ClassCastException.
        this.sendRequest(((CinRequest)msg));
    }

    @Override
    public void onWebIMAccreditOk()
    {
        CoreService.sendToMain("NOTIFY_WEBIM_ACCREDIT",
        1048579);
    }

    @Override
    public void onWebIMAccreditFailed(String content)
    {
        Bundle data = new Bundle();
        // The content string is passed through exactly as received.
        data.putString("content", content);
        CoreService.sendToMain("NOTIFY_WEBIM_ACCREDIT",
        1048580, data);
    }

}
